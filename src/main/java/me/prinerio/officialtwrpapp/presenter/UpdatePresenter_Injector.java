package me.prinerio.officialtwrpapp.presenter;

import me.prinerio.officialtwrpapp.api.ChangelogService;
import me.prinerio.officialtwrpapp.settings.StringPreference;
import me.prinerio.officialtwrpapp.util.NetworkChecker;

/**
 * All three fields must be set before loadOperators runs; its request and callbacks read each of them.
 */
public final class UpdatePresenter_Injector {
  public static void injectApi(UpdatePresenter instance, ChangelogService api) {
    instance.updateApi = api;
  }

  public static void injectMccUpdateTimestamp(UpdatePresenter instance,
      StringPreference mccUpdateTimestamp) {
    instance.mccUpdateTimestamp = mccUpdateTimestamp;
  }

  public static void injectNetworkMonitor(UpdatePresenter instance, NetworkChecker networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }
}
