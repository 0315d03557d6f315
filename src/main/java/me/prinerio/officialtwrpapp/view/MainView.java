package me.prinerio.officialtwrpapp.view;

import android.content.Context;

/**
 * Screen operations a presenter drives on the main view. Methods only state intent; the
 * implementing view decides how each message, dialog or state is shown.
 */
public interface MainView {

    void showDownloadFinished();

    void showMainScreen();

    void showInstallComplete();

    void installRecovery(String filePath, Context context);

    void dismissDialog();

    void showLoading();

    void hideProgress();

    void showMessage(String error);

    void setDeviceName(String deviceName);

    void setRefreshing(boolean isRefreshing);

    void clearList();

    void showEmptyState();

    void refreshView();

    void showRecoveryInfo(String filename, String devicecode, String md5sum,
                          String changelog);

    void showConfirmation(String boot, String info);

    void showFileName(String filename);

    void showProgressMessage(int maxValue, String string);

    void showEmptyMessage();

    void setButtonsEnabled(boolean isEnabled);

    void showUpdateAvailable();

    void hideKeyboard();

    void showRebootOptions();

    void showVersionDialog(String changelog, String downloadUrl);

    void showNoInternet();

    void onTermsAccepted();
}
