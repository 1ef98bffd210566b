/*
 * Reads the active network afresh from the system connectivity service on each call.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: -1 none, 1 Wi-Fi, 0 mobile or other.
 */
public class NetworkUtil {
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return -1;
        }
        // Any type other than Wi-Fi, mobile or Ethernet alike, gives 0.
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
