/*
 * Static setter that puts an ArchivePresenter straight into a DownloadFragment's package-visible
 * downloadPresenter field, replacing any earlier value.
 */
package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.presenter.ArchivePresenter;

public final class DownloadFieldInjector {
    public static void injectDownloadPresenter(DownloadFragment downloadFragment, ArchivePresenter archivePresenter) {
        downloadFragment.downloadPresenter = archivePresenter;
    }
}
