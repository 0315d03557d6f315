/*
 * Narrow injector that fills the dependencies of a VersionCheckPresenter.
 */
package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.presenter.VersionCheckPresenter;

public interface DownloadInjector {

    void inject(VersionCheckPresenter versionCheckPresenter);
}
