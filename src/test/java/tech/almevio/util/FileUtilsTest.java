/*
 * Robolectric tests of FileUtils.browseFile: a file with a pdf extension in the app's files folder
 * gets an ACTION_VIEW activity whose data is a content URI of the tech.almevio.provider authority,
 * while a path with no extension starts no activity and getFileExtensionFromPath gives null for an
 * empty path.
 */
package tech.almevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

import tech.almevio.testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void browseFileOpensDownloadedFileThroughTheProvider() throws Exception {
        Launch.newProcess();
        // The file is created so it exists on disk, and its ".pdf" extension is what the second
        // test shows browseFile needs before it starts anything.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        file.createNewFile();
        FileUtils.browseFile(RuntimeEnvironment.getApplication(), file.getPath());
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The shadow hands back the next recorded start and removes it, or null when nothing was
        // started, which the second test relies on.
        Intent intent = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("tech.almevio.provider", intent.getData().getAuthority());
    }

    @Test
    public void fileWithoutExtensionOpensNothing() {
        FileUtils.browseFile(RuntimeEnvironment.getApplication(), "/data/file");
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(FileUtils.getFileExtensionFromPath(""));
    }
}
