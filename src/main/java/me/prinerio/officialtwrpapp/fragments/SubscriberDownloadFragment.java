/*
 * Screen that waits for a download and then offers to flash the downloaded recovery image. It
 * starts in a loading state with the navigation drawer disabled. onDownloadResult then reveals the
 * result and re-enables navigation. When the download succeeded, root is allowed and a recovery
 * partition was found, it also shows a flash button. Flashing goes through a confirmation dialog,
 * builds a command from the partition details read from preferences, and hands that command to the
 * host's flash screen. onAttach requires the host activity to implement MainView.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.officialtwrpapp.util.TwrpPartition;
import me.prinerio.officialtwrpapp.views.BaseView;
import me.prinerio.twrpapp.R;

public class SubscriberDownloadFragment extends Fragment implements BaseView {

    private static final String TAG = SubscriberDownloadFragment.class.getSimpleName();

    private Unbinder unbinder;
    @BindView(R.id.subscriber_download_layout)
    LinearLayout mSubscriberDownloadLinearLayout;
    @BindView(R.id.subscriber_download_result_label)
    TextView mResultTextView;
    @BindView(R.id.subscriber_download_back_button)
    Button mBackButton;
    @BindView(R.id.subscriber_download_flash_button)
    Button mFlashButton;
    @BindView(R.id.subscriber_download_empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * Injected in onAttach; if it is null, onDownloadResult treats root as not allowed.
     */
    BooleanPreference allowRoot;
    /**
     * Set by onDownloadResult; used in the flash dialog text and in the flash command.
     */
    private String recoveryFileName;
    /**
     * Built by onDownloadResult; null until then.
     */
    private TwrpPartition recoveryDevice;

    /**
     * The host activity, cast in onAttach; used for navigation, the drawer and the flash-back
     * state.
     */
    private MainView mainNavigation;

    /**
     * Shaped as a DialogInterface.OnClickListener so it can be passed as a method reference for
     * the cancel button.
     */
    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Start task to flash Recovery device
     */
    private void flashRecovery(TwrpPartition recoveryDevice) {
        String flashCommand =
                recoveryDevice.buildFlashCommand(getActivity(), getView(), recoveryFileName);

        // On an empty command, the method returns before changing back-navigation or showing any
        // screen.
        if (flashCommand.isEmpty()) {
            return;
        }
        // Back navigation is turned off before the flash screen opens; within this class, only
        // onDownloadResult turns it back on.
        mainNavigation.setFlashBackAllowed(false);

        // The three strings are the wait, success and failure messages for the flash screen.
        mainNavigation.showFlashPartition(flashCommand, getString(R.string.flashing_wait),
                getString(R.string.flash_success), getString(R.string.flash_fail));
    }

    @Override
    public void onPause(){
        super.onPause();

    }

    /**
     * A code of 0 means success and 1 failure, as the branches below show; any other code updates
     * the layout but leaves the result text unchanged.
     */
    public void onDownloadResult(int code, String fileName){
        this.recoveryFileName = fileName;
        //get recovery info
        recoveryDevice = new TwrpPartition();
        // The name is set before readPrefs reads the stored details for that partition.
        recoveryDevice.name = "recovery";
        recoveryDevice.readPrefs(getActivity());
        if (recoveryDevice == null){
            Log.i(TAG, "recovery device is null");
        }
        if (recoveryDevice.found == false){
            Log.i(TAG, "recovery device not found");
        }
        //update UI
        mEmptyLayout.setVisibility(View.GONE);
        // Loading ends whatever the code: the waiting layout is hidden, the drawer and back
        // navigation are re-enabled, and the result layout is shown.
        mainNavigation.setFlashBackAllowed(true);
        mainNavigation.setDrawerEnabled(true);
        mSubscriberDownloadLinearLayout.setVisibility(View.VISIBLE);

        if (code == 0){ //success
            mResultTextView.setText(getString(R.string.subscriberdownload_download_successful));
            // The flash button appears only when allowRoot is injected, set and true, and the
            // recovery partition was found; otherwise its visibility is left unchanged.
            if (allowRoot != null && allowRoot.isSet() && allowRoot.get() == true){
                //check recovery partition
                if (recoveryDevice != null && recoveryDevice.found == true){
                    //show flash button
                    mFlashButton.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (code == 1){ //error
            mResultTextView.setText(getString(R.string.subscriberdownload_download_failed));
        }
    }

    /**
     * Positive-button handler; its dialog and which arguments are unused.
     */
    public void onFlashConfirmed(DialogInterface dialog, int which) {
        flashRecovery(recoveryDevice);
    }

    public void setWaitMessage(String message) {
        // Text is applied only while the loading layout is visible, so calls made after
        // onDownloadResult have no effect.
        if (mEmptyLayout.getVisibility() == View.VISIBLE) {
            mEmptyLayout.setWaitText(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.app_name);
    }

    public void showLoading() {

        // Shows the progress layout and locks the drawer until onDownloadResult unlocks it.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.showProgress();
        mainNavigation.setDrawerEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // you must implement callbacks
        if (!(context instanceof MainView)) {
            throw new RuntimeException("The context must implement MainNavigation");
        }
        mainNavigation = ((MainView) context);
        // Injection runs after the host check, so a wrong host throws before any field is filled.
        InjectorProvider.getAppComponent(context).injectSubscriberDownloadFragment(this);
    }

    // Click events

    @OnClick(R.id.subscriber_download_back_button)
    public void onSubscriberDownloadBackClicked() {

        mainNavigation.goBack();
    }

    @OnClick(R.id.subscriber_download_flash_button)
    public void onSubscriberDownloadFlashClicked() {

        // The message includes the file name and the recovery label; OK leads to flashRecovery,
        // while cancel only dismisses.
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_flash_title,
                getString(R.string.dialog_flash_message, recoveryFileName, getString(R.string.recovery)),
                R.string.dialog_okay, R.string.dialog_cancel,
                this::onFlashConfirmed,
                SubscriberDownloadFragment::dismissDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subscriber_download, container, false);
        // The Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);

        // showLoading must come before setWaitMessage, because the message is applied only while
        // the loading layout is visible.
        showLoading();
        setWaitMessage(getString(R.string.subscriberdownload_downloading));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calling this a second time throws.
        unbinder.unbind();
    }
}
