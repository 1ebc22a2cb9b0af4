/*
 * Inflates every layout file in src/main/res/layout under AppTheme, attaching each to a fresh
 * FrameLayout, and fails with the name of any layout that throws.
 */
package tech.almevio.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import tech.almevio.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The tree's own layouts (R.layout also holds the support libraries' ones); <merge> ones need a parent.
        String[] files = new File("src/main/res/layout").list();
        // The path is relative to the working directory, so the test must run from the module
        // folder; the assertion also fails if the folder holds no files.
        assertTrue(files.length > 0);
        for (String file : files) {
            // Strips ".xml" so that the name matches the R.layout field; getField throws
            // NoSuchFieldException for an unmatched name, which propagates through throws
            // Exception.
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                // Attaching to a parent lets <merge> layouts inflate.
                assertNotNull(inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), true));
            } catch (RuntimeException e) {
                // Wraps the failure so the report names the layout that failed.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
