/*
 * Keeps one lazily built injector per fragment type in static fields, so every caller in the
 * process shares the same instance. Each getter builds its injector on its first call from the
 * AppComponent of the context's application. After that it returns the cached injector and ignores
 * the context passed. Until reset runs, a new AppComponent is not seen by injectors that are
 * already built.
 */
package me.prinerio.officialtwrpapp.di;

import android.content.Context;

import me.prinerio.officialtwrpapp.TwrpApplication;

// Class to provide dependency injectors.

public class InjectorProvider
{

	/**
	 * Static caches; null means the injector is not yet built or was cleared by reset.
	 */
	private static DownloadInjector2 m_oDownloadInjector;
	private static FirstTimeInjector m_oFirstTimeInjector;
	private static SettingsInjector m_oSettingsInjector;
	private static SubscriptionMainInjector m_oSubscriptionMainInjector;
	private static GraphInjector m_oGraphInjector;
	private static DevicesInjector m_oDevicesInjector;

	//region Injectors
	public static void reset()
	{
		// Drops the cached version check, first-time, settings, subscription, graph,
		// download and devices injectors. Each getter rebuilds its injector on the next call.
		m_oVersionCheckInjector = null;
		m_oFirstTimeInjector = null;
		m_oSettingsInjector = null;
		m_oSubscriptionMainInjector = null;
		m_oGraphInjector = null;
		m_oDownloadInjector = null;
		m_oDevicesInjector = null;
	}

	public static AppComponent getAppComponent( Context oContext )
	{
		// Goes through the application context, so any Context from the app works. A
		// ClassCastException follows if the application is not a TwrpApplication.
		return ( (TwrpApplication) oContext.getApplicationContext() ).getAppComponent();
	}

	/**
	 * Declared after reset but still cleared by it; holds the injector that DownloadComponentImpl
	 * builds.
	 */
	private static DownloadInjector m_oVersionCheckInjector;

	public static DownloadInjector getVersionCheckInjector( Context oContext )
	{
		// Only a call that finds this cache null reads the context. Later calls return the stored
		// injector whatever context they pass.
		if ( m_oVersionCheckInjector == null ) {
			DownloadComponentImpl.DownloadComponentBuilder oBuilder = DownloadComponentImpl.builder();
			oBuilder.setAppComponent( getAppComponent( oContext ) );
			m_oVersionCheckInjector = oBuilder.build();
		}
		return m_oVersionCheckInjector;
	}

	public static DevicesInjector getDevicesInjector( Context oContext )
	{
		if ( m_oDevicesInjector == null ) {
			// Same lazy pattern as above; this builder also creates a default ApiModule inside
			// build.
			DaggerDevicesInjector.DevicesBuilder oBuilder = DaggerDevicesInjector.builder();
			oBuilder.setAppComponent( getAppComponent( oContext ) );
			m_oDevicesInjector = oBuilder.build();
		}
		return m_oDevicesInjector;
	}

	public static DownloadInjector2 getDownloadInjector( Context oContext )
	{
		if ( m_oDownloadInjector == null ) {
			DaggerDownloadInjector.DownloadBuilder oBuilder = DaggerDownloadInjector.builder();
			oBuilder.setAppComponent( getAppComponent( oContext ) );
			m_oDownloadInjector = oBuilder.build();
		}
		return m_oDownloadInjector;
	}

	public static FirstTimeInjector getFirstTimeInjector( Context oContext )
	{
		if ( m_oFirstTimeInjector == null ) {
			DaggerFirstTimeInjector.FirstTimeBuilder oBuilder = DaggerFirstTimeInjector.builder();
			oBuilder.setAppComponent( getAppComponent( oContext ) );
			m_oFirstTimeInjector = oBuilder.build();
		}
		return m_oFirstTimeInjector;
	}

	public static GraphInjector getGraphInjector( Context oContext )
	{
		if ( m_oGraphInjector == null ) {
			DaggerGraphInjector.GraphBuilder oBuilder = DaggerGraphInjector.builder();
			oBuilder.setAppComponent( getAppComponent( oContext ) );
			m_oGraphInjector = oBuilder.build();
		}
		return m_oGraphInjector;
	}

	public static SettingsInjector getSettingsInjector( Context oContext )
	{
		if ( m_oSettingsInjector == null ) {
			DaggerSettingsInjector.SettingsBuilder oBuilder = DaggerSettingsInjector.builder();
			oBuilder.setAppComponent( getAppComponent( oContext ) );
			m_oSettingsInjector = oBuilder.build();
		}
		return m_oSettingsInjector;
	}

	public static SubscriptionMainInjector getSubscriptionMainInjector( Context oContext )
	{
		if ( m_oSubscriptionMainInjector == null ) {
			DaggerSubscriptionMainInjector.SubscriptionMainBuilder oBuilder = DaggerSubscriptionMainInjector.builder();
			oBuilder.setAppComponent( getAppComponent( oContext ) );
			m_oSubscriptionMainInjector = oBuilder.build();
		}
		return m_oSubscriptionMainInjector;
	}
	//endregion Injectors
}
