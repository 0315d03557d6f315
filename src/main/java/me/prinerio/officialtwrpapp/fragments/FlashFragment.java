/*
 * Drives the flash screen. On attach it injects the preferences, may schedule a version check and,
 * when root is allowed, loads saved partition data or starts a background partition scan. Each
 * resume refreshes the selected-device text and calls setRootViews, which reveals the recovery,
 * boot and file controls once a partition has been found. Picking a file goes through an optional
 * storage chooser, then a file picker limited to .img files, and stores the path in selectedFile.
 * The flash buttons check selectedFile, ask for confirmation, then build a command from the
 * matching partition and pass it to the hosting MainView.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import java.io.File;

import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.receivers.CheckVersionReceiver;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;
import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.officialtwrpapp.util.RecoveryPartitionFinder;
import me.prinerio.officialtwrpapp.util.StoragePaths;
import me.prinerio.officialtwrpapp.util.TwrpPartition;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

/**
 * Displays the flash screen
 */

public class FlashFragment extends Fragment {

    /**
     * Tag used for every log line written by this fragment and its scan task.
     */
    private static final String TAG = FlashFragment.class.getSimpleName();

    /**
     * ButterKnife fills these in onCreateView and sets them to null again in onDestroyView, so
     * they can only be used between those two calls.
     */
    @BindView(R.id.flash_select_file_button)
    TextView mSelectFileButton;
    @BindView(R.id.flash_selected_device_label)
    TextView mSelectedDeviceLabelTextView;
    @BindView(R.id.flash_selected_device_text)
    TextView mSelectedDeviceTextView;
    @BindView(R.id.flash_file_label)
    TextView mFileToFlashLabelTextView;
    @BindView(R.id.flash_file_text)
    TextView mFileToFlashTextView;
    /**
     * May be missing from the layout, and the binding then leaves it null.
     */
    @Nullable
    @BindView(R.id.flash_latest_version_label)
    TextView mLatestVersionLabelTextView;
    /**
     * Optional like the label above, so it is null when the layout has no such view.
     */
    @Nullable
    @BindView(R.id.flash_latest_version_text)
    TextView mLatestVersionTextView;
    @BindView(R.id.download_twrp_button)
    Button mDownloadTWRPButton;
    @BindView(R.id.flash_recovery_button)
    Button mFlashRecoveryButton;
    @BindView(R.id.flash_boot_button)
    Button mFlashBootButton;
    /**
     * The binding looks this button up without requiring it, and wires resetLastVersion only when
     * the view exists.
     */
    @BindView(R.id.flash_reset_last_version_button)
    Button mResetLastVersionButton;

    /**
     * These are filled by injection in onAttach and are null until then. allowRoot and
     * allowFlashingBoot gate the flash buttons in setRootViews. partitionScanVersion holds the
     * finder version saved after the last partition scan.
     */
    BooleanPreference allowRoot;
    BooleanPreference allowFlashingBoot;
    BooleanPreference grantUsageStats;
    BooleanPreference enabledInsightcoreGdpr;
    StringPreference partitionScanVersion;

    /**
     * Returned by ButterKnife.bind; calling unbind in onDestroyView clears all bound view fields
     * and their click listeners.
     */
    private Unbinder unbinder;
    /**
     * Only scanPartitions creates these, so they stay null while root is not allowed; each one
     * loads its saved state through readPrefs.
     */
    private TwrpPartition recoveryPartition, bootPartition;
    /**
     * selectedFile holds the chosen image path, or an empty string when none is chosen;
     * storageDirectory is the root folder handed to the file picker.
     */
    private String selectedFile, storageDirectory;
    /**
     * The hosting context, cast in onAttach. Every screen change and every flash request goes
     * through it.
     */
    private MainView navigation;

    @Override
    public void onAttach(final Context context) {
        // The order matters here: navigation must be set before startVersionCheck, which calls it,
        // and injection must run before allowRoot is read. A context that does not implement
        // MainView makes attachment fail with a RuntimeException.
        super.onAttach(context);
        if (context instanceof MainView)
            navigation = (MainView) context;
        else {
            throw new RuntimeException("The context must implement MainNavigation");
        }

        InjectorProvider.getAppComponent(context).inject(this);

        // Check for new TWRP release
        startVersionCheck();
        // get is only read once the preference reports it is set, so an unset preference counts as
        // no root and no scan starts.
        if (allowRoot.isSet() && allowRoot.get()) {
            scanPartitions();
        }
    }

    @OnClick(R.id.download_twrp_button)
    public void onDownloadTWRPClicked() {
        // Nothing happens when no device code name has been saved; otherwise the download screen
        // opens for the saved device.
        String codeName = new PrefsFileStore().readPrefsFile(getActivity(), getString(R.string.pref_selected_device));

        if (!TextUtils.isEmpty(codeName)) {
            navigation.showDownload(codeName, codeName);
        }

    }

    @OnClick(R.id.flash_select_device_button)
    public void selectDevice() {
        navigation.showDevices();
    }

    @OnClick(R.id.flash_recovery_button)
    public void onFlashRecoveryClicked() {
        // With no file chosen, only a snackbar appears. With a file, the dialog names that file
        // and the recovery target, and only the OK button leads on to flashing, while Cancel just
        // dismisses the dialog.
        if (TextUtils.isEmpty(selectedFile)) {
            TwrpUtils.showSnackbar(getView(), getString(R.string.err_select_file));
        } else {
            // Open flash dialog to confirm
            DialogUtils.showTwoButtonDialog(
                    getActivity(),
                    R.string.dialog_flash_title,
                    getString(R.string.dialog_flash_message, selectedFile, getString(R.string.recovery)),
                    R.string.dialog_okay,
                    R.string.dialog_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onConfirmFlashRecovery(dialogInterface, i);
                        }
                    },
                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Relies on recoveryPartition having been set by scanPartitions; setRootViews makes the
     * recovery button visible only after that has happened.
     */
    public void onConfirmFlashRecovery(DialogInterface dialog, int which) {
        flashPartition(recoveryPartition);
    }

    @OnClick(R.id.flash_boot_button)
    public void onFlashBootClicked() {
        // Same flow as onFlashRecoveryClicked, except that the dialog names the boot target.
        if (TextUtils.isEmpty(selectedFile)) {
            TwrpUtils.showSnackbar(getView(), getString(R.string.err_select_file));
        } else {
            // Open flash dialog to confirm
            DialogUtils.showTwoButtonDialog(
                    getActivity(),
                    R.string.dialog_flash_title,
                    getString(R.string.dialog_flash_message, selectedFile, getString(R.string.boot)),
                    R.string.dialog_okay,
                    R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onConfirmFlashBoot(dialogInterface, i);
                        }
                    },
                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Flashes the selected image to bootPartition, whose button needs both a found partition and
     * allowFlashingBoot.
     */
    public void onConfirmFlashBoot(DialogInterface dialog, int which) {
        flashPartition(bootPartition);
    }

    private void flashPartition(TwrpPartition partition) {
        // If buildFlashCommand returns an empty command, the method stops here and navigation
        // stays as it was.
        String command = partition.buildFlashCommand(getActivity(), getView(), selectedFile);
        if (!command.isEmpty()) {
            // Back navigation is turned off before the flashing screen is shown; refreshDeviceInfo
            // turns it back on the next time this fragment resumes.
            navigation.setFlashBackAllowed(false);
            navigation.showFlashPartition(command, getString(R.string.flashing_wait), getString(R.string.flash_success), getString(R.string.flash_fail));
        }
    }

    @OnClick(R.id.flash_select_file_button)
    public void selectFile() {
        // Nothing happens unless checkStoragePermission returns true. onRequestPermissionsResult
        // calls this method again once the permission is granted.
        if (TwrpUtils.checkStoragePermission(getActivity(), getView())) {

            // The picker opens at this default when zero or one storage directory is listed, even
            // if the single listed directory is a different path.
            storageDirectory = "/sdcard";

            /*
             * This code obtains the mounted external storage directories.
             * If only one directory is found, the file picker opens immediately.
             * If more than one directory is found, a dialog pops up asking the user to choose.
             */


            final String[] storageDirs = StoragePaths.getExternalStorageDirs(FlashFragment.this.getContext());

            if (storageDirs.length > 1) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(FlashFragment.this.getContext());
                dlgAlert.setTitle(getString(R.string.select_storage_dialog_header));

                ListView storageListView = new ListView(FlashFragment.this.getContext());

                // Each storage path is shown as one row, using the device list item layout and its
                // device_name text view.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(FlashFragment.this.getContext(), R.layout.device_list_item, R.id.device_name, storageDirs);
                storageListView.setAdapter(arrayAdapter);
                dlgAlert.setView(storageListView);

                // The dialog is created before the row listener is set, so that the listener can
                // dismiss it.
                final Dialog dialog = dlgAlert.create();

                storageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The tapped row becomes the picker root; for example, tapping the second
                        // of two rows uses storageDirs[1].
                        FlashFragment.this.storageDirectory = storageDirs[i];
                        dialog.dismiss();
                        openFileChooser();
                    }
                });

                dialog.show();
            } else {
                openFileChooser();
            }
        }
    }

    private void openFileChooser() {
        // The picker is set up for a single file, starting at storageDirectory and showing only
        // .img files.
        DialogProperties options = new DialogProperties();
        options.selection_mode = DialogConfigs.SINGLE_MODE;
        options.selection_type = DialogConfigs.FILE_SELECT;
        options.root = new File(storageDirectory);
        options.extensions = new String[]{".img"};

        FilePickerDialog filePickerDialog = new FilePickerDialog(FlashFragment.this.getActivity(), options);
        filePickerDialog.setDialogSelectionListener(selectedFiles -> {

            // selectedFiles[0] will be the path to the selected image or "" if none selected
            if (selectedFiles.length != 1) {
                TwrpUtils.showSnackbar(getView(), getString(R.string.err_select_1_file));
            } else {
                Log.i(TAG, "Selected image: [" + selectedFiles[0] + "]");
            }
            // Any count other than one, zero included, clears selectedFile to an empty string and
            // shows the no-file text, so the flash buttons then refuse with a snackbar.
            selectedFile = (selectedFiles.length != 1) ? "" : selectedFiles[0];
            mFileToFlashTextView.setText(
                    (selectedFiles.length != 1) ? getString(R.string.flash_no_file_selected) : selectedFiles[0]
            );
        });

        filePickerDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only when the first result is granted, by running selectFile again; a denial or
        // an empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            selectFile();
        }
    }

    @OnClick(R.id.flash_reset_last_version_button)
    @Optional
    public void resetLastVersion() {
        Log.i(TAG, "DEBUG: resetting version to 'debug' for testing");
        new PrefsFileStore().writePrefsFile(getActivity(), getString(R.string.pref_latest_version), getString(R.string.latest_version_debug));
        mLatestVersionTextView.setText(R.string.latest_version_debug);
    }

    private void startVersionCheck() {
        // Runs only when both a device code name and a saved latest version exist; otherwise it
        // just returns or logs.
        String deviceCodeName = new PrefsFileStore().readPrefsFile(getActivity(), getString(R.string.pref_selected_device));
        if (!TextUtils.isEmpty(deviceCodeName)) {
            String latestVersion = new PrefsFileStore().readPrefsFile(getActivity(), getString(R.string.pref_latest_version));
            if (TextUtils.isEmpty(latestVersion)) {
                Log.i(TAG, "No known latest version so not starting version check alarm");
            } else {
                Log.i(TAG, "Latest known version is " + latestVersion);

                // Cancel any alarms to avoid duplicates, then start a new alarm
                CheckVersionReceiver checkVersionReceiver = new CheckVersionReceiver();
                checkVersionReceiver.cancelAlarm(getActivity());
                checkVersionReceiver.setAlarm(getActivity());

                Log.i(TAG, "Checking for new version -- initial app start");
                // Besides the repeating alarm, this asks the host to run one check right away.
                navigation.startVersionCheck();
            }
        }
    }

    private void scanPartitions() {
        // Both partition objects are rebuilt from the saved preferences on every call.
        recoveryPartition = new TwrpPartition();
        recoveryPartition.name = "recovery";
        recoveryPartition.readPrefs(getActivity());
        bootPartition = new TwrpPartition();
        bootPartition.name = "boot";
        bootPartition.readPrefs(getActivity());

        // Neither partition being found means no saved scan result exists, so a scan starts.
        if (!recoveryPartition.found && !bootPartition.found) {
            // Partition lookup has not run yet
            Log.i(TAG, "Starting scan of partitions");
            (new PartitionScanTask()).execute();
        } else {
            RecoveryPartitionFinder recoveryPartitionFinder = new RecoveryPartitionFinder();
            // A positive compareTo result means the finder's current version sorts after the
            // version saved with the last scan, so the scan runs again; an equal result keeps the
            // saved data.
            int result = recoveryPartitionFinder.getVersion().compareTo(partitionScanVersion.get());
            if (result > 0) {
                // Partitions were scanned with an older version. Scan again.
                Log.i(TAG, "Newer partition scan version detected, starting scan of partitions");
                (new PartitionScanTask()).execute();
            }

        }
    }

    /**
     * Runs the finder off the main thread and returns its message, which is empty when there is no
     * error to report.
     */
    private class PartitionScanTask extends AsyncTask<Void, Void, String> {
        /**
         * Captured when scanPartitions creates the task, so the task keeps the activity from that
         * moment.
         */
        private Context context = FlashFragment.this.getActivity();

        @Override
        protected String doInBackground(Void... params) {
            return new RecoveryPartitionFinder().findPartitions(context);
        }

        @Override
        protected void onPostExecute(String errorMessage) {
            super.onPostExecute(errorMessage);

            // A non-empty message is logged and shown, but the steps below still run, so the
            // finder version is saved even after an error.
            if (!errorMessage.isEmpty()) {
                Log.e(TAG, errorMessage);
                TwrpUtils.showSnackbar(FlashFragment.this.getView(), errorMessage);
            }
            // Re-reads the saved partition data so the fields reflect the finished scan. The
            // task's context is used, as the fragment may have been detached meanwhile.
            if (recoveryPartition != null)
                recoveryPartition.readPrefs(context);
            if (bootPartition != null)
                bootPartition.readPrefs(context);
            RecoveryPartitionFinder recoveryPartitionFinder = new RecoveryPartitionFinder();
            // Saving the finder version here means scanPartitions will not scan again until that
            // version compares greater.
            partitionScanVersion.set(recoveryPartitionFinder.getVersion());
            // Applies the fresh results to the buttons; if the views were unbound meanwhile,
            // setRootViews logs and returns.
            setRootViews();

        }
    }

    /**
     * Runs only with root. Buttons are only ever made visible here, never hidden. The boot button
     * also needs allowFlashingBoot set and true. A missing view logs and returns, leaving the views
     * after it untouched.
     */
    private void setRootViews() {
        if (allowRoot != null && allowRoot.isSet() && allowRoot.get()) {
            // Null partitions mean scanPartitions never ran, so the else branch starts it, and the
            // scan task calls this method again when it finishes.
            if (recoveryPartition != null && bootPartition != null) {
                // When neither partition was found, no view is changed.
                if (recoveryPartition.found || bootPartition.found) {
                    if (mFlashRecoveryButton != null) {
                        if (recoveryPartition.found)
                            mFlashRecoveryButton.setVisibility(View.VISIBLE);
                    } else {
                        Log.e(TAG, "mFlashRecoveryButton is null during setRootViews");
                        return;
                    }

                    if (mFlashBootButton != null) {
                        if (bootPartition.found && allowFlashingBoot != null && allowFlashingBoot.isSet() && allowFlashingBoot.get())
                            mFlashBootButton.setVisibility(View.VISIBLE);
                    } else {
                        Log.e(TAG, "mFlashBootButton is null during setRootViews");
                        return;
                    }

                    if (mSelectFileButton != null)
                        mSelectFileButton.setVisibility((recoveryPartition.found | bootPartition.found) ? View.VISIBLE : View.INVISIBLE);
                    else {
                        Log.e(TAG, "mSelectFileButton is null during setRootViews");
                        return;
                    }
                    if (mFileToFlashLabelTextView != null)
                        mFileToFlashLabelTextView.setVisibility((recoveryPartition.found | bootPartition.found) ? View.VISIBLE : View.INVISIBLE);
                    else {
                        Log.e(TAG, "mFileToFlashLabelTextView is null during setRootViews");
                        return;
                    }
                    if (mFileToFlashTextView != null)
                        mFileToFlashTextView.setVisibility((recoveryPartition.found | bootPartition.found) ? View.VISIBLE : View.INVISIBLE);
                    else
                        Log.e(TAG, "mFileToFlashTextView is null during setRootViews");
                }
            } else {
                scanPartitions();
            }
        }
    }

    private void refreshDeviceInfo() {
        // Re-enables back navigation, which flashPartition turned off. Then it shows the saved
        // device code name or the no-device text.
        navigation.setFlashBackAllowed(true);
        String deviceCodeName = new PrefsFileStore().readPrefsFile(getActivity(), getString(R.string.pref_selected_device));
        mSelectedDeviceTextView.setText(TextUtils.isEmpty(deviceCodeName) ? getString(R.string.no_device_selected_text) : deviceCodeName);
        // The download button is only ever shown here, never hidden again.
        if (!TextUtils.isEmpty(deviceCodeName))
            mDownloadTWRPButton.setVisibility(View.VISIBLE);
        setRootViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens here; the matching unbind is in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_flash, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.app_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes back, so a device chosen on another screen shows up
        // here.
        refreshDeviceInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, so a scan that finishes later finds null buttons
        // in setRootViews.
        unbinder.unbind();
    }
}
