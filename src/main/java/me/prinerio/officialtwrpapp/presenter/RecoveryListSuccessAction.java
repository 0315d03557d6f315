/*
 * Success callback for RecoveryListPresenter.loadDevices; call routes the list via static
 * handleRecoveries into private onRecoveriesLoaded, which maps raw titles to entries and shows
 * names with "&amp;" turned into "&".
 */
package me.prinerio.officialtwrpapp.presenter;

import java.util.List;

import me.prinerio.officialtwrpapp.model.AppInfo;
import rx.functions.Action1;

/**
 * On recovery list loaded
 */
public final class RecoveryListSuccessAction implements Action1<List<AppInfo>> {
    public final RecoveryListPresenter presenter;

    public RecoveryListSuccessAction(RecoveryListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(List<AppInfo> appInfoList) {
        RecoveryListPresenter.handleRecoveries(presenter, appInfoList);
    }
}
