/*
 * Lets the user pick a storage folder and a file name, then hands a dump command for the boot or
 * recovery partition to the host's flash screen. onAttach injects the preferences and, when root
 * is allowed, loads saved partition details or starts a background scan. updateButtonVisibility
 * then shows the button of each found partition or an error label; the scan task reruns it, and so
 * does every resume. selectFolder, showFolderChooser and onFolderSelected fill backupFolder. Each
 * backup button sanitizes the name, asks for confirmation, and passes backupFolder and the name to
 * backupPartition.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.File;

import javax.inject.Inject;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.officialtwrpapp.util.RecoveryPartitionFinder;
import me.prinerio.officialtwrpapp.util.StoragePaths;
import me.prinerio.officialtwrpapp.util.TwrpPartition;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.twrpapp.R;

/**
 * Screen that writes the boot or recovery partition to an image file in a folder chosen on
 * storage. Partition state is loaded on attach only when the allow-root preference is set and
 * true.
 */
public class BackupImageFragment extends Fragment {

    @Inject
    BooleanPreference allowFlashingBoot;
    /**
     * Holds the stored scan version; scanPartitions rescans when the finder reports a version
     * string that sorts after it.
     */
    @Inject
    StringPreference partitionScanVersion;

    /**
     * Gates all partition work: onAttach scans only when it is set and true, and otherwise
     * updateButtonVisibility shows the root error.
     */
    @Inject
    BooleanPreference allowRoot;
    @BindView(R.id.backupimage_select_folder_button)
    TextView mSelectFolderButton;
    @BindView(R.id.backupimage_selected_folder_text)
    TextView mSelectedFolderText;
    @BindView(R.id.backupimage_file_text)
    EditText mFilenameText;
    @BindView(R.id.backup_boot_button)
    Button mBackupBootButton;
    @BindView(R.id.backup_recovery_button)
    Button mBackupRecoveryButton;
    @BindView(R.id.backupimage_error_label)
    TextView mErrorText;

    private Unbinder unbinder;
    private MainView navigation;
    /**
     * Root of the folder chooser, reset to "/sdcard" on each selectFolder call; also the fallback
     * when the chooser returns no single folder.
     */
    private String defaultFolder = "/sdcard";
    /**
     * Destination folder passed to buildDumpCommand and shown in mSelectedFolderText.
     */
    private String backupFolder = "/sdcard";

    /**
     * Both stay null until scanPartitions builds them, and updateButtonVisibility treats null as
     * not loaded yet.
     */
    private TwrpPartition recoveryPartition;
    private TwrpPartition bootPartition;

    private static final String TAG = BackupImageFragment.class.getSimpleName();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; on a grant the folder chooser opens at once, so the
        // pending folder choice continues without another tap.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            showFolderChooser();
        }
    }

    private void backupPartition(TwrpPartition partition) {
        // buildDumpCommand gets the activity and view along with the folder and the raw file name
        // text; an empty result means no backup starts.
        String command = partition.buildDumpCommand(getActivity(),
                getView(),
                backupFolder,
                mFilenameText.getText().toString());
        if (!command.isEmpty()) {
            // Back navigation is turned off before the flash screen shows; refreshState turns it
            // on again when this fragment resumes.
            navigation.setFlashBackAllowed(false);
            Log.i(TAG, "Going to back up partition: " + command);
            navigation.showFlashPartition(command,
                    getString(R.string.backing_up_wait),
                    getString(R.string.backup_success),
                    getString(R.string.backup_fail));
        }
    }

    private void showFolderChooser() {
        // Single-directory mode, so onFolderSelected expects at most one path, rooted at whatever
        // selectFolder left in defaultFolder.
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.DIR_SELECT;
        properties.root = new File(defaultFolder);
        final FilePickerDialog dialog = new FilePickerDialog(getActivity(), properties);
        // The selection goes to a BackupPermissionCallback that is given this fragment.
        dialog.setDialogSelectionListener(new BackupPermissionCallback(this));
        dialog.show();
    }

    @OnClick(R.id.backupimage_select_folder_button)
    public void selectFolder() {
        // When this returns false nothing opens here; if a grant later arrives,
        // onRequestPermissionsResult opens the chooser instead.
        if (TwrpUtils.checkStoragePermission(getActivity(), getView()))
        {
            defaultFolder = "/sdcard"; // Default chooser location
            final String[] storageDirs = StoragePaths.getExternalStorageDirs(getContext());
            // With one storage directory or none the device list is skipped and the chooser opens
            // at "/sdcard".
            if (storageDirs.length > 1) {
                // Start a device chooser dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.select_storage_dialog_header));
                final ListView deviceList = new ListView(getContext());
                deviceList.setAdapter(new ArrayAdapter<>(getContext(), R.layout.device_list_item,
                        R.id.device_name, storageDirs));
                builder.setView(deviceList);
                final Dialog selectDeviceDialog = builder.create();
                deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped storage directory replaces "/sdcard" as the chooser root,
                        // e.g. position 1 of two entries roots the chooser at the second
                        // directory.
                        defaultFolder = storageDirs[position];
                        selectDeviceDialog.dismiss();
                        showFolderChooser();
                    }
                });
                selectDeviceDialog.show();
            } else {
                showFolderChooser();
            }
        }
    }

    public void onFolderSelected(String[] paths) {
        // Several paths show an error and fall back to defaultFolder, and an empty array falls
        // back without a message; after choosing the second storage device, either case yields
        // that device's root.
        if (paths.length > 1) {
            TwrpUtils.showSnackbar(getView(), getString(R.string.err_select_1_file));
            backupFolder = defaultFolder;
        } else if (paths.length == 0) {
            backupFolder = defaultFolder;
        } else {
            backupFolder = paths[0];
        }

        mSelectedFolderText.setText(backupFolder);
    }

    @OnClick(R.id.backup_boot_button)
    public void onBackupBootClicked() {
        // Sanitizing first means the confirmation message shows the same name that backupPartition
        // later reads from the field.
        sanitizeFilename(mFilenameText);
        DialogUtils.showTwoButtonDialog(getActivity(),
                R.string.dialog_backup_title,
                getString(R.string.dialog_backup_message,
                        mFilenameText.getText().toString(),
                        getString(R.string.boot)),
                R.string.dialog_okay,
                R.string.dialog_cancel,
                new BackupImageActionListener(this),
                BackupImageDismissListener.INSTANCE);
    }

    /**
     * Both dialog arguments are unused; bootPartition is non-null only after scanPartitions has
     * run.
     */
    public void onBootBackupConfirmed(DialogInterface dialog, int whichButton) {
        // Back up boot partition
        backupPartition(bootPartition);
    }

    @OnClick(R.id.backup_recovery_button)
    public void onBackupRecoveryClicked() {
        sanitizeFilename(mFilenameText);
        DialogUtils.showTwoButtonDialog(getActivity(),
                R.string.dialog_backup_title,
                getString(R.string.dialog_backup_message,
                        mFilenameText.getText().toString(),
                        getString(R.string.recovery)),
                R.string.dialog_okay,
                R.string.dialog_cancel,
                new BackupImageCancelListener(this),
                BackupImageConfirmListener.INSTANCE);
    }

    public void onRecoveryBackupConfirmed(DialogInterface dialog, int whichButton) {
        // Back up recovery partition
        backupPartition(recoveryPartition);
    }

    /**
     * A blank name is replaced by the default name resource and nothing else is checked. Otherwise
     * only the first character decides whether the pattern matches; on a mismatch one invalid
     * character is removed, the rest trimmed and the cursor put at the end, e.g. "#boot" becomes
     * "boot".
     */
    private void sanitizeFilename(EditText mFilenameText) {
        if (mFilenameText.getText().toString().trim().isEmpty()) {
            mFilenameText.setText(R.string.backupimage_default_filename);
            return;
        }

        String inputText = mFilenameText.getText().toString();
        if (!inputText.matches("[a-zA-Z0-9-_ ].*")) {
            inputText = stripInvalidCharacters(inputText);
            inputText = inputText.trim();
            mFilenameText.setText(inputText);
            mFilenameText.setSelection(inputText.length());
        }
    }

    /**
     * Both helpers only dismiss the given dialog and ignore the button index; they are static and
     * package-visible, with a dialog click callback's signature.
     */
    static void closeDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    // Removes the first character outside the allowed set
    private String stripInvalidCharacters(String filename) {
        // Example: "ab#c#" hits '#' at i = 2 and returns "ab" + substring(3) = "abc#"; the ++i
        // steps past the removed character.
        for(int i = 0; i < filename.length(); ++i) {
            String character = String.valueOf(filename.charAt(i));
            if (!character.matches("[a-zA-Z0-9-_ ]*")) {
                return filename.substring(0, i) + filename.substring(++i);
            }
        }
        return filename;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.app_name);
    }

    /**
     * Runs the partition finder off the main thread and reports its error text back on the main
     * thread.
     */
    private class PartitionScanTask extends AsyncTask<Void, Void, String> {
        private Context context;

        PartitionScanTask() {
            // The context is captured when the task is built on the main thread, so both steps
            // keep using it after the fragment detaches.
            context = getActivity();
        }

        @Override
        protected String doInBackground(Void... params) {
            // First, check for the partitions
            RecoveryPartitionFinder finder = new RecoveryPartitionFinder();
            // Returns an error message; an empty string means no error to show.
            return finder.findPartitions(context);
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            if (!error.isEmpty()) {
                // Show error
                Log.e(TAG, error);
                TwrpUtils.showSnackbar(getView(), error);
            }
            // Saved partition details are re-read so the found flags reflect the scan before the
            // buttons update. The task's context is used, as the fragment may have been detached.
            if (recoveryPartition != null) {
                recoveryPartition.readPrefs(context);
            }
            if (bootPartition != null) {
                bootPartition.readPrefs(context);
            }
            // scanPartitions already set both partition fields, so this call does not start
            // another scan.
            updateButtonVisibility();
        }
    }

    /**
     * Each call replaces both partition objects and reloads their saved state. A scan starts when
     * neither is found in preferences, or when the finder's version string sorts after the stored
     * one, e.g. "2" against "1" gives compareTo 1. Otherwise the saved details are used as they
     * are.
     */
    private void scanPartitions() {
        // Load the partitions
        recoveryPartition = new TwrpPartition();
        recoveryPartition.name = "recovery";
        recoveryPartition.readPrefs(getActivity());

        bootPartition = new TwrpPartition();
        bootPartition.name = "boot";
        bootPartition.readPrefs(getActivity());
        if (!recoveryPartition.found && !bootPartition.found) {
            // Scan
            new PartitionScanTask().execute();
        } else {
            // Check version
            RecoveryPartitionFinder finder = new RecoveryPartitionFinder();
            String version = finder.getVersion();
            if (version.compareTo(partitionScanVersion.get()) > 0) {
                // Scan
                Log.i(TAG, "Newer partition scan version detected, starting scan of partitions");
                new PartitionScanTask().execute();
            }
        }
    }

    /**
     * The error label is shown when the allow-root preference is missing, unset or false. On the
     * first call with it true, the partitions are loaded and the method returns.
     */
    private void updateButtonVisibility() {
        // The null check also covers a call made before injection.
        if (allowRoot == null || !allowRoot.isSet() || !allowRoot.get()) {
            // Show error
            if (mErrorText == null) {
                Log.e(TAG, "mErrorText is null");
            } else {
                mErrorText.setText(getString(R.string.backupimage_root_error));
            }
        } else {
            // Scan partitions if we haven't done so yet
            if (recoveryPartition == null) {
                // Partitions stored earlier are shown at once. Without them a scan task starts;
                // the return leaves the buttons unchanged and the task calls this method again.
                scanPartitions();
                if (!recoveryPartition.found && !bootPartition.found) return;
            }

            if (bootPartition == null) {
                scanPartitions();
                if (!recoveryPartition.found && !bootPartition.found) return;
            }

            // When at least one partition is found, the error label is hidden and each found
            // partition's button is shown; a missing partition's button is left as it was.
            if (recoveryPartition.found || bootPartition.found) {
                if (mErrorText != null) {
                    mErrorText.setVisibility(View.GONE);
                }
                if (mBackupRecoveryButton == null) {
                    Log.e(TAG, "mBackupRecoveryButton is null during setRootViews");
                    // Returning here also leaves the boot button untouched.
                    return;
                }
                if (recoveryPartition.found) {
                    mBackupRecoveryButton.setVisibility(View.VISIBLE);
                }
                if (mBackupBootButton == null) {
                    Log.e(TAG, "mBackupBootButton is null during setRootViews");
                } else if (bootPartition.found) {
                    mBackupBootButton.setVisibility(View.VISIBLE);
                }
                // Skips the final step, so the error label stays hidden.
                return;
            } else {
                // Show error
                if (mErrorText == null) {
                    Log.e(TAG, "mErrorText is null");
                } else {
                    mErrorText.setText(R.string.backupimage_scan_error);
                }
            }
        }

        // Make error visible if it was hidden
        if (mErrorText != null) {
            mErrorText.setVisibility(View.VISIBLE);
        }
    }

    private void refreshState() {
        navigation.setFlashBackAllowed(true);
        // An empty backupFolder resets both folders to "/sdcard"; otherwise the last choice
        // survives across resumes.
        if (backupFolder.isEmpty()) {
            defaultFolder = "/sdcard";
            backupFolder = "/sdcard";
        }
        // Show selected folder
        mSelectedFolderText.setText(backupFolder);

        // May start the first scan if allowRoot became true after attach, since recoveryPartition
        // is still null then.
        updateButtonVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflated = inflater.inflate(R.layout.fragment_backup_image, container, false);
        // The unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, inflated);
        return inflated;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, turning back navigation on again after backupPartition turned it
        // off.
        refreshState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainView, which drives the flash screen and back
        // control; any other host fails here.
        if (context instanceof MainView) {
            navigation = (MainView) context;
        } else {
            throw new RuntimeException("The context must implement MainNavigation");
        }

        // Injection must come before the preference read below, or allowRoot would still
        // be null.
        InjectorProvider.getAppComponent(context).inject(this);
        // Without root the partitions stay null, and updateButtonVisibility shows the root error
        // instead.
        if (allowRoot.isSet() && allowRoot.get()) {
            scanPartitions();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
