/*
 * Keeps one shared instance that reports whether the device's active network is both available and
 * connected, and remembers the last answer in bConnect.
 */
package com.peltatro.mobileapp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ISOnline {
    boolean bConnect = false;
    ConnectivityManager connectivityManager;
    private static ISOnline isOnline = new ISOnline();
    static Context context;

    /**
     * Stores ctx in a static field on every call and replaces any earlier one, but isOnline uses
     * its own argument instead.
     */
    public static ISOnline getInstance(Context ctx) {
        context = ctx;
        return isOnline;
    }

    public boolean isOnline(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            bConnect = netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
            return bConnect;
        } catch (Exception e) {
            e.printStackTrace();
            return bConnect;
        }
    }
}
