package me.prinerio.officialtwrpapp.views;

import android.content.Context;

import me.prinerio.officialtwrpapp.model.signal.OperatorList;

public interface SettingsView extends BaseView {
    void showProgress();

    void hideProgress();

    void showEmpty();

    Context getContext();

    void setConfirmListener(ConfirmListener deviceListener);

    void setInstaller(OperatorList operatorList);

    interface ConfirmListener {
        void onConfirm();
    }
}
