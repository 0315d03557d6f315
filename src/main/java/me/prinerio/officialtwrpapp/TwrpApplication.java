/*
 * Builds the app's dependency graph once per process and starts the statistics SDK at launch when
 * the saved consent preference is on. FirstTimeFragment, AutoStart and MainActivity reach the same
 * SDK start through enableStatistics.
 */
package me.prinerio.officialtwrpapp;

import android.app.Application;

import com.alvonia.insight.InsightCore;

import me.prinerio.officialtwrpapp.di.AppComponent;
import me.prinerio.officialtwrpapp.di.AppComponentImpl;
import me.prinerio.officialtwrpapp.di.AppModule;

/**
 * The Application. It holds the AppComponent that the injectors build on, and starts the
 * statistics SDK once the user has chosen statistics.
 */
public class TwrpApplication extends Application {

	private AppComponent appComponent;

	@Override
	public void onCreate() {
		super.onCreate();
		// The component must exist before anything injects from it, so it is built first; the
		// consent check below already reads a preference through it.
		appComponent = AppComponentImpl.builder().setAppModule(new AppModule(this)).build();
		// Statistics chosen in an earlier run start again with the app.
		if (appComponent.getEnabledInsightcoreGdpr().get()) {
			enableStatistics();
		}
	}

	public AppComponent getAppComponent() {
		return appComponent;
	}

	/**
	 * Starts the statistics SDK. FirstTimeFragment calls it when statistics are chosen, AutoStart
	 * after a boot.
	 */
	public void enableStatistics() {
		InsightCore.init(this);
	}

	/**
	 * MainActivity calls this once the consent dialog's location permissions are granted.
	 */
	public void onStatsPermissionGranted() {
		enableStatistics();
	}
}
