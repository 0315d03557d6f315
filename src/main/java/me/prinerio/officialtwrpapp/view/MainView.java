/*
 * Declares the operations a main screen exposes: switching among screens, showing messages,
 * consent and terms, opening URLs, toggling the drawer and back navigation, and starting
 * downloads, installs, flashes and purchases. Its methods only declare, so what each one does
 * rests entirely with the implementing class.
 */
package me.prinerio.officialtwrpapp.view;

import android.content.Context;

public interface MainView {

    void showBackupImage();

    void showDevices();

    void showNewAppVersion();

    void installRecovery(String url, Context context);

    void onConsentAccepted();

    void showTerms();

    void showNetworkStatistics();

    void showWaitMessage(String message);

    void openUrl(String url);

    void setFlashBackAllowed(boolean allowed);

    void showFlash();

    void startVersionCheck();

    void showSubscriptionDetails();

    void showFlashPartition(String command, String waitMessage, String successMessage,
                            String failMessage);

    void showDownload(String deviceTitle, String folder);

    void purchaseSubscription(String sku);

    void onDownloadResult(int result, String fileName);

    void showConsent();

    void setDrawerEnabled(boolean enabled);

    void showHome();

    void showDataPrivacy();

    void showLegalInformation();

    void showDeviceVariants(String deviceTitle, String folder);

    void goBack();

    void onTermsAccepted();
}
