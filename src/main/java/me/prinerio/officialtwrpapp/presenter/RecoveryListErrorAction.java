/*
 * Error callback for RecoveryListPresenter.loadDevices; call routes the Throwable via static
 * handleLoadError to the private onLoadError, which shows the view's error.
 */
package me.prinerio.officialtwrpapp.presenter;

import rx.functions.Action1;

/**
 * On recovery load error
 */
public final class RecoveryListErrorAction implements Action1<Throwable> {
    public final RecoveryListPresenter presenter;

    public RecoveryListErrorAction(RecoveryListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable throwable) {
        RecoveryListPresenter.handleLoadError(presenter, throwable);
    }
}
