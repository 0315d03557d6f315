/*
 * Supplies Android system objects to the component, all taken from one application Context.
 */
package me.prinerio.officialtwrpapp.di;

import android.content.Context;
import android.net.ConnectivityManager;

import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.officialtwrpapp.util.NetworkChecker;

public class AppModule {

    private final Context context;

    /**
     * Keeps the application context rather than the passed one, and that context must be a
     * TwrpApplication for getApplication to work.
     */
    public AppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    NetworkChecker createNetworkMonitor(ConnectivityManager connectivityManager) {
        return new NetworkChecker(connectivityManager);
    }

    /**
     * A context of any other type fails here with ClassCastException.
     */
    TwrpApplication getApplication() {
        return (TwrpApplication) context;
    }
}
