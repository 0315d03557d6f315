/*
 * Sets the repository field that RecoveryListPresenter.loadDevices fetches the app list from; set
 * it before loadDevices runs.
 */
package me.prinerio.officialtwrpapp.presenter;

import me.prinerio.officialtwrpapp.api.AppListService;

public final class RecoveryListPresenter_Injector {
  public static void injectRepository(RecoveryListPresenter instance, AppListService repository) {
    instance.repository = repository;
  }
}
