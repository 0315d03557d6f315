/*
 * View contract for settings: it shows progress, errors, a no-SIM state and an operator list, and
 * asks its ConfirmListener to load operators.
 */
package me.prinerio.officialtwrpapp.views;

import android.content.Context;

import me.prinerio.officialtwrpapp.model.signal.OperatorList;

public interface SettingsView extends BaseView {
    void showProgress();

    void showError();

    void showNoSim();

    Context getContext();

    void setConfirmListener(ConfirmListener listener);

    void showOperators(OperatorList operatorList);

    interface ConfirmListener {
        void loadOperators();
    }
}
