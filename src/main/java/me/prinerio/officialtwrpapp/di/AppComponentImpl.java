/*
 * Implements AppComponent by calling static provider helpers directly, and each getter walks its
 * chain from module to provider. For example, the app list Retrofit needs an OkHttpClient, which
 * needs a Cache, which needs the application from AppModule. Nothing is stored between calls, so
 * every getter and every injection runs its chain again. The private inject helpers set each
 * target's fields through per-class setter helpers. Instances come only from the nested builder,
 * which requires an AppModule and creates the other two modules itself.
 */
package me.prinerio.officialtwrpapp.di;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.activities.MainActivityInjector;
import me.prinerio.officialtwrpapp.network.modules.ApiRetrofitProvider;
import me.prinerio.officialtwrpapp.network.modules.CacheProvider;
import me.prinerio.officialtwrpapp.network.modules.CallAdapterFactoryProvider;
import me.prinerio.officialtwrpapp.network.modules.CdnRetrofitProvider;
import me.prinerio.officialtwrpapp.network.modules.ConverterFactoryProvider;
import me.prinerio.officialtwrpapp.network.modules.DlRetrofitProvider;
import me.prinerio.officialtwrpapp.network.modules.GsonProvider;
import me.prinerio.officialtwrpapp.network.modules.LoggingInterceptorProvider;
import me.prinerio.officialtwrpapp.network.modules.NetworkModule;
import me.prinerio.officialtwrpapp.network.modules.OkHttpClientProvider;
import me.prinerio.officialtwrpapp.settings.AllowFlashingBootProvider;
import me.prinerio.officialtwrpapp.settings.AllowRootProvider;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.EnabledInsightcoreGdprProvider;
import me.prinerio.officialtwrpapp.settings.EnabledInsightcoreProvider;
import me.prinerio.officialtwrpapp.settings.GrantUsageStatsProvider;
import me.prinerio.officialtwrpapp.settings.MccUpdateTimestampProvider;
import me.prinerio.officialtwrpapp.settings.PartitionScanVerProvider;
import me.prinerio.officialtwrpapp.settings.PlayStoreEmailProvider;
import me.prinerio.officialtwrpapp.settings.RanBeforeProvider;
import me.prinerio.officialtwrpapp.settings.SettingsModule;
import me.prinerio.officialtwrpapp.settings.SharedPreferencesProvider;
import me.prinerio.officialtwrpapp.settings.StringPreference;
import me.prinerio.officialtwrpapp.settings.SubscriptionEndDateProvider;
import me.prinerio.officialtwrpapp.fragments.BackupImageFieldInjector;
import me.prinerio.officialtwrpapp.fragments.BackupImageFragment;
import me.prinerio.officialtwrpapp.fragments.FlashFragment;
import me.prinerio.officialtwrpapp.fragments.FlashFragmentSetters;
import me.prinerio.officialtwrpapp.fragments.HomeFragment;
import me.prinerio.officialtwrpapp.fragments.HomeFragmentSetter;
import me.prinerio.officialtwrpapp.fragments.RebootFragment;
import me.prinerio.officialtwrpapp.fragments.RebootFragmentSetter;
import me.prinerio.officialtwrpapp.fragments.SubscriberDownloadFragment;
import me.prinerio.officialtwrpapp.fragments.SubscriberDownloadFragmentSetter;
import me.prinerio.officialtwrpapp.receivers.AutoStart;
import me.prinerio.officialtwrpapp.receivers.AutoStartFields;
import me.prinerio.officialtwrpapp.util.NetworkChecker;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
  /**
   * Source of the preference keys and defaults and of the SharedPreferences file, used by every
   * settings getter.
   */
  private final SettingsModule settingsModule;

  /**
   * Supplies the application object and the connectivity service.
   */
  private final AppModule appModule;

  /**
   * Configures the HTTP stack that all three Retrofit getters are built from.
   */
  private final NetworkModule networkModule;

  /**
   * Private, so instances come only through AppComponentBuilder.build, which has already checked
   * or defaulted all three modules.
   */
  private AppComponentImpl(NetworkModule networkModuleParam, SettingsModule settingsModuleParam,
      AppModule appModuleParam) {
    this.settingsModule = settingsModuleParam;
    this.appModule = appModuleParam;
    this.networkModule = networkModuleParam;

  }

  /**
   * Built by the CDN provider from a client, a converter factory fed with a Gson instance and a
   * call-adapter factory, and each of these is resolved again on this call.
   */
  @Override
  public Retrofit getOperatorListRetrofit() {
    return CdnRetrofitProvider.provideCdnRetrofit(networkModule, provideOkHttpClient(), provideConverterFactory(), CallAdapterFactoryProvider.provideCallAdapterFactory(networkModule));
  }

  /**
   * Same inputs as the operator list Retrofit; only the final provider differs.
   */
  @Override
  public Retrofit getDownloadListRetrofit() {
    return DlRetrofitProvider.provideDlRetrofit(networkModule, provideOkHttpClient(), provideConverterFactory(), CallAdapterFactoryProvider.provideCallAdapterFactory(networkModule));
  }

  /**
   * Same inputs again, passed through the API provider for the app list.
   */
  @Override
  public Retrofit getAppListRetrofit() {
    return ApiRetrofitProvider.provideRetrofit(networkModule, provideOkHttpClient(), provideConverterFactory(), CallAdapterFactoryProvider.provideCallAdapterFactory(networkModule));
  }

  /**
   * The ConnectivityManager is looked up first because the network checker is built around it, and
   * either step throws if its module returns null.
   */
  @Override
  public NetworkChecker getNetworkMonitor() {
    return NetworkMonitorProvider.provideNetworkMonitor(appModule, ConnectivityManagerProvider.provideConnectivityManager(appModule));
  }

  @Override
  public BooleanPreference getAllowRoot() {
    return AllowRootProvider.provideAllowRoot(settingsModule, providePreferences());
  }

  @Override
  public BooleanPreference getAllowFlashingBoot() {
    return AllowFlashingBootProvider.provideAllowFlashingBoot(settingsModule, providePreferences());
  }

  @Override
  public BooleanPreference getEnabledInsightcoreGdpr() {
    return EnabledInsightcoreGdprProvider.provideEnabledInsightcoreGdpr(settingsModule, providePreferences());
  }

  @Override
  public BooleanPreference getGrantUsageStats() {
    return GrantUsageStatsProvider.provideGrantUsageStats(settingsModule, providePreferences());
  }

  /**
   * Not declared in AppComponent, so only holders of AppComponentImpl and the injectors below
   * reach it.
   */
  public BooleanPreference getEnabledInsightcore() {
    return EnabledInsightcoreProvider.provideEnabledInsightcore(settingsModule, providePreferences());
  }

  @Override
  public StringPreference getMccUpdateTimestamp() {
    return MccUpdateTimestampProvider.provideMccUpdateTimestamp(settingsModule, providePreferences());
  }

  @Override
  public BooleanPreference getRanBefore() {
    return RanBeforeProvider.provideRanBefore(settingsModule, providePreferences());
  }

  /**
   * Called from inside every provideOkHttpClient call, so each Retrofit getter asks CacheProvider
   * again.
   */
  private Cache provideHttpCache() {
    return CacheProvider.provideCache(networkModule, ApplicationProvider.provideApplication(appModule));
  }

  /**
   * Combines the cache with a logging interceptor; each Retrofit getter calls this once.
   */
  private OkHttpClient provideOkHttpClient() {
    return OkHttpClientProvider.provideOkHttpClient(networkModule, provideHttpCache(), LoggingInterceptorProvider.provideLoggingInterceptor(networkModule));
  }

  private Converter.Factory provideConverterFactory() {
    return ConverterFactoryProvider.provideConverterFactory(networkModule, GsonProvider.provideGson());
  }

  /**
   * Every preference getter goes through here, so all wrappers read and write the one file chosen
   * by SettingsModule.
   */
  private SharedPreferences providePreferences() {
    return SharedPreferencesProvider.provideSharedPreferencesInstance(settingsModule, ApplicationProvider.provideApplication(appModule));
  }

  /**
   * The public inject methods only delegate, and they drop the instance the private helpers
   * return.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivityMembers(mainActivity);
  }

  @Override
  public void injectAutoStart(AutoStart receiver) {
    injectAutoStartMembers(receiver);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragmentMembers(homeFragment);
  }

  @Override
  public void inject(FlashFragment flashFragment) {
    injectFlashFragmentMembers(flashFragment);
  }

  @Override
  public void inject(RebootFragment rebootFragment) {
    injectRebootFragmentMembers(rebootFragment);
  }

  @Override
  public void injectSubscriberDownloadFragment(SubscriberDownloadFragment subscriberDownloadFragment) {
    injectSubscriberDownloadFragmentMembers(subscriberDownloadFragment);
  }

  @Override
  public void inject(BackupImageFragment backupImageFragment) {
    injectBackupImageFragmentMembers(backupImageFragment);
  }

  /**
   * The boot receiver gets both Insightcore flags, and the non-GDPR one comes from the getter that
   * AppComponent does not expose.
   */
  private AutoStart injectAutoStartMembers(AutoStart instance) {
    AutoStartFields.setEnabledInsightcore(instance, getEnabledInsightcore());
    AutoStartFields.setEnabledInsightcoreGdpr(instance, getEnabledInsightcoreGdpr());
    return instance;
  }

  /**
   * The backup fragment gets the root and boot-flashing flags plus the stored partition scan
   * version string.
   */
  private BackupImageFragment injectBackupImageFragmentMembers(BackupImageFragment instance) {
    BackupImageFieldInjector.injectAllowRoot(instance, getAllowRoot());
    BackupImageFieldInjector.injectAllowFlashingBoot(instance, getAllowFlashingBoot());
    BackupImageFieldInjector.injectPartitionScanVersion(instance, providePartitionScanVer());
    return instance;
  }

  /**
   * Reads as "0" when nothing has been stored under its key.
   */
  private StringPreference providePartitionScanVer() {
    return PartitionScanVerProvider.providePartitionScanVer(settingsModule, providePreferences());
  }

  /**
   * The flash fragment receives the widest set: both permission flags, usage stats, the GDPR flag
   * and the partition scan version.
   */
  private FlashFragment injectFlashFragmentMembers(FlashFragment instance) {
    FlashFragmentSetters.setAllowRoot(instance, getAllowRoot());
    FlashFragmentSetters.setAllowFlashingBoot(instance, getAllowFlashingBoot());
    FlashFragmentSetters.setGrantUsageStats(instance, getGrantUsageStats());
    FlashFragmentSetters.setEnabledInsightcoreGdpr(instance, getEnabledInsightcoreGdpr());
    FlashFragmentSetters.setPartitionScanVersion(instance, providePartitionScanVer());
    return instance;
  }

  private HomeFragment injectHomeFragmentMembers(HomeFragment instance) {
    HomeFragmentSetter.setEnabledInsightcoreGdpr(instance, getEnabledInsightcoreGdpr());
    return instance;
  }

  /**
   * The main activity gets seven wrappers. Each is a new object over the same store, so a write
   * through one shows up in reads through another.
   */
  private MainActivity injectMainActivityMembers(MainActivity instance) {
    MainActivityInjector.injectRanBefore(instance, getRanBefore());
    MainActivityInjector.injectAllowRoot(instance, getAllowRoot());
    MainActivityInjector.injectGrantUsageStats(instance, getGrantUsageStats());
    MainActivityInjector.injectEnabledInsightcore(instance, getEnabledInsightcore());
    MainActivityInjector.injectEnabledInsightcoreGdpr(instance, getEnabledInsightcoreGdpr());
    MainActivityInjector.injectPlayEmail(instance, providePlayStoreEmail());
    MainActivityInjector.injectSubscriptionStatus(instance, provideSubscriptionEndDate());
    return instance;
  }

  /**
   * Like the subscription end date below, it reads as "0" until a value is stored.
   */
  private StringPreference providePlayStoreEmail() {
    return PlayStoreEmailProvider.providePlayStoreEmail(settingsModule, providePreferences());
  }

  private StringPreference provideSubscriptionEndDate() {
    return SubscriptionEndDateProvider.provideSubscriptionEndDate(settingsModule, providePreferences());
  }

  /**
   * The reboot and subscriber download fragments need only the root flag.
   */
  private RebootFragment injectRebootFragmentMembers(RebootFragment instance) {
    RebootFragmentSetter.setAllowRoot(instance, getAllowRoot());
    return instance;
  }

  private SubscriberDownloadFragment injectSubscriberDownloadFragmentMembers(
      SubscriberDownloadFragment instance) {
    SubscriberDownloadFragmentSetter.setAllowRoot(instance, getAllowRoot());
    return instance;
  }

  /**
   * The only way to get a component; callers must call setAppModule before build.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    private NetworkModule networkModule;

    private SettingsModule settingsModule;

    private AppModule appModule;

    private AppComponentBuilder() {
    }

    /**
     * Rejects null at once with a NullPointerException instead of failing later in build.
     */
    public AppComponentBuilder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws IllegalStateException if setAppModule was never called.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The builder has no setters for these two modules, so they are always null here and build
      // always creates default instances.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      return new AppComponentImpl(networkModule, settingsModule, appModule);
    }
  }
}
