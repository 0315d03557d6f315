/*
 * Success callback for ArchivePresenter.onSelected; call routes the list via static
 * handleArchiveList into private onArchiveLoaded, which shows all names and reports the first
 * lacking .tar and .zip.
 */
package me.prinerio.officialtwrpapp.presenter;

import java.util.List;

import me.prinerio.officialtwrpapp.model.DownloadInfo;
import rx.functions.Action1;

/**
 * Method used to handle archive list
 */
public final class ArchiveSuccessAction implements Action1<List<DownloadInfo>> {
    public final ArchivePresenter presenter;

    public ArchiveSuccessAction(ArchivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(List<DownloadInfo> list) {
        ArchivePresenter.handleArchiveList(presenter, list);
    }
}
