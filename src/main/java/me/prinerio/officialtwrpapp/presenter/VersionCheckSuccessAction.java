/*
 * Success callback for VersionCheckPresenter.checkVersion; call routes the list via static
 * handleVersionList to onVersionList, which reports the first name lacking .tar and .zip, or logs
 * when none exists.
 */
package me.prinerio.officialtwrpapp.presenter;

import java.util.List;

import me.prinerio.officialtwrpapp.model.DownloadInfo;
import rx.functions.Action1;

/**
 * Handles version list
 */
public final class VersionCheckSuccessAction implements Action1<List<DownloadInfo>> {
    public final VersionCheckPresenter presenter;

    public VersionCheckSuccessAction(VersionCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(List<DownloadInfo> list) {
        VersionCheckPresenter.handleVersionList(presenter, list);
    }
}
