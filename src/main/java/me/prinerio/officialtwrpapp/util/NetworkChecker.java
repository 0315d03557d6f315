/*
 * Wraps the ConnectivityManager its creator passes in and reports offline when the system has no
 * active network or that network is not connected.
 */
package me.prinerio.officialtwrpapp.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device is online, from the connectivity service it wraps.
 */
public class NetworkChecker {
    private final ConnectivityManager connectivityManager;

    public NetworkChecker(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * True when there is no active network or the active one is not connected.
     */
    public boolean isNotConnected() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork == null || !activeNetwork.isConnected();
    }
}
