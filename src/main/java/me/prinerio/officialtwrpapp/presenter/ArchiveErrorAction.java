/*
 * Error callback for ArchivePresenter's download-list request; call goes through static
 * handleArchiveError because onArchiveError is private, and the view then shows its error.
 */
package me.prinerio.officialtwrpapp.presenter;

import rx.functions.Action1;

/**
 * On archive error
 */
public final class ArchiveErrorAction implements Action1<Throwable> {
    public final ArchivePresenter presenter;

    public ArchiveErrorAction(ArchivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable throwable) {
        ArchivePresenter.handleArchiveError(presenter, throwable);
    }
}
