/*
 * Sets the package-private repository field that ArchivePresenter.onSelected fetches from; it must
 * run before any selection.
 */
package me.prinerio.officialtwrpapp.presenter;

import me.prinerio.officialtwrpapp.api.DownloadListService;

public final class ArchivePresenter_Injector {
  public static void injectRepository(ArchivePresenter instance,
      DownloadListService repository) {
    instance.repository = repository;
  }
}
