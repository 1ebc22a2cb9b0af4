package com.app.scope;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Abstract activity that looks up the {@link ScreenScope} for this Activity,
 * creates and registers a new one if none exists, and attaches the Activity to it.
 */

public abstract class ScopedActivity extends AppCompatActivity implements Named {
    private ScreenScope screenScope;

    /**
     * A scope returned by find(this) is reused. Only when none comes back is a new one created and
     * registered. The Activity is attached in both cases.
     */
    private void initScope() {

        screenScope = ScreenScope.find(this);

        if (screenScope == null) {
            screenScope = createPersistentScreenScope();
            screenScope.register(this);
        }

        screenScope.attach((Activity) this);
    }

    /**
     * Create the {@link ScreenScope} for this screen.
     *
     * @return The ScreenScope for this screen
     */
    protected ScreenScope createPersistentScreenScope() {
        return new ScreenScope();
    }

    public ScreenScope getPersistentScreenScope() {
        return screenScope;
    }

    /**
     * Valid only after onCreate has run initScope. Before that, screenScope is null and this
     * throws NullPointerException.
     */
    public boolean isScreenRecreated() {
        return screenScope.isRecreated();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses calling isScreenRecreated after their own
        // super.onCreate find the scope set.
        initScope();
    }
}
