/*
 * Sets the service field that checkVersion reads to fetch the download list.
 */
package me.prinerio.officialtwrpapp.presenter;

import me.prinerio.officialtwrpapp.api.DownloadListService;

public final class VersionCheckPresenter_Injector {
  public static void injectService(VersionCheckPresenter instance, DownloadListService service) {
    instance.service = service;
  }
}
