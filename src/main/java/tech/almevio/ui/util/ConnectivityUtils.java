package tech.almevio.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from ConnectivityManager.
 */
public final class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name (for example "WIFI" or "MOBILE"), or "NONE" when offline.
     */
    public static String getConnectionTypeAsString(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
