/*
 * Reports whether the device currently has a connected network, using the connectivity system
 * service.
 */
package ralbetix.com.pricecat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Returns true when the device has a connected network.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as when there is no default network, counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
