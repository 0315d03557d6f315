/*
 * Error callback for VersionCheckPresenter.checkVersion; call routes the Throwable via static
 * handleError to onError, which does nothing, so a failed check stays silent.
 */
package me.prinerio.officialtwrpapp.presenter;

import rx.functions.Action1;

/**
 * Handles check error
 */
public final class VersionCheckErrorAction implements Action1<Throwable> {
    public final VersionCheckPresenter presenter;

    public VersionCheckErrorAction(VersionCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable throwable) {
        VersionCheckPresenter.handleError(presenter, throwable);
    }
}
