// Stand-in for the Chromium engine (not served): a window bound to an activity.
package org.chromium.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityWindowAndroid extends WindowAndroid {
    public ActivityWindowAndroid(Context context) {
        super(context);
    }

    @Override
    protected Activity getActivity() {
        Context context = mContext;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
