/*
 * Dependency-injection contract for the app: it exposes three Retrofit instances, a network
 * checker and the stored settings wrappers, and fills the fields of the main activity, the
 * fragments and the boot receiver. A consumer either pulls an object through a getter or passes
 * itself to an inject method.
 */
package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;
import me.prinerio.officialtwrpapp.fragments.BackupImageFragment;
import me.prinerio.officialtwrpapp.fragments.FlashFragment;
import me.prinerio.officialtwrpapp.fragments.HomeFragment;
import me.prinerio.officialtwrpapp.fragments.RebootFragment;
import me.prinerio.officialtwrpapp.fragments.SubscriberDownloadFragment;
import me.prinerio.officialtwrpapp.receivers.AutoStart;
import me.prinerio.officialtwrpapp.util.NetworkChecker;

import retrofit2.Retrofit;

public interface AppComponent {

    /**
     * The three Retrofit getters are built from the same chain of client, converter and
     * call-adapter providers, and they differ only in the final provider.
     */
    Retrofit getOperatorListRetrofit();

    Retrofit getDownloadListRetrofit();

    Retrofit getAppListRetrofit();

    NetworkChecker getNetworkMonitor();

    BooleanPreference getAllowRoot();

    BooleanPreference getAllowFlashingBoot();

    BooleanPreference getEnabledInsightcoreGdpr();

    BooleanPreference getGrantUsageStats();

    BooleanPreference getRanBefore();

    StringPreference getMccUpdateTimestamp();

    void inject(MainActivity mainActivity);

    void injectAutoStart(AutoStart autoStart);

    void inject(HomeFragment homeFragment);

    void inject(FlashFragment flashFragment);

    void inject(RebootFragment rebootFragment);

    void injectSubscriberDownloadFragment(SubscriberDownloadFragment subscriberDownloadFragment);

    void inject(BackupImageFragment backupImageFragment);
}
