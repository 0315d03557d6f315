/*
 * Shows a newly available version read from a preferences file and lets the user either download
 * it or stop notifications for it. showNewVersion runs from onCreateView after binding and fills
 * the text. downloadNewVersion builds a download URL for the selected device and, depending on the
 * access level, offers either an in-app install or openUrl. Each button records newVersion as the
 * latest version and calls goBack on the MainView host that onAttach requires, though the download
 * button first returns early when no version was read.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.receivers.CheckVersionReceiver;
import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.twrpapp.R;

public class NewVersionFragment extends Fragment {
	private final static String TAG = NewVersionFragment.class.getSimpleName();
	private MainView navigation;

	private String newVersion;

	@BindView(R.id.new_version_text) TextView mNewVersionTextView;

	/**
	 * Matches DialogInterface.OnClickListener, so a method reference to it serves as the cancel
	 * button's listener.
	 */
	static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void showNewVersion() {
		final PrefsFileStore prefsFileStore = new PrefsFileStore();
		// newVersion is kept in a field because the button handlers and the dialog callbacks read
		// it later. If the read is null or empty, the error text is shown and downloadNewVersion
		// returns early without a dialog.
		newVersion = prefsFileStore.readPrefsFile(requireActivity(), getString(R.string.pref_new_version));
		if (!TextUtils.isEmpty(newVersion)) {
			Log.i(TAG, "read of new version is " + newVersion);

			mNewVersionTextView.setText(newVersion);
		} else {
			Log.i(TAG, "read of new version is empty");
			mNewVersionTextView.setText(getString(R.string.err_no_update_filename));
		}
	}

	/**
	 * The cast works because onAttach only accepts a Context that is a MainView.
	 */
	void startDownload(String deviceName, DialogInterface dialog, int id) {
		String url = TwrpUtils.buildDownloadUrl(deviceName, newVersion);

		navigation.installRecovery(url, (Context) navigation);
		dialog.dismiss();
	}

	/**
	 * Sends the same URL that startDownload builds to openUrl and shows the flash screen.
	 */
	void openDownloadPage(String deviceName, DialogInterface dialog, int id) {
		String url = TwrpUtils.buildDownloadUrl(deviceName, newVersion);
		navigation.openUrl(url);
		navigation.showFlash();
		dialog.dismiss();
	}

	@OnClick(R.id.new_version_download_button)
	public void downloadNewVersion() {
		if (TextUtils.isEmpty(newVersion)) {
			Log.e(TAG, "Error getting device download folder");
			return;
		}

		PrefsFileStore fileStore = new PrefsFileStore();
		String mDevice = fileStore.readPrefsFile(requireActivity(), getString(R.string.pref_selected_device));

		// This is written before the dialog opens, so the version counts as the latest one even if
		// the user cancels.
		fileStore.writePrefsFile(requireActivity(), getResources().getString(R.string.pref_latest_version), newVersion);
		int accessLevel = MainActivity.getAccessLevel();
		// Any nonzero access level offers the install through startDownload, and zero offers
		// openDownloadPage instead. Both use the mDevice value read above.
		if (accessLevel != 0) {
			DialogUtils.showTwoButtonDialog(requireActivity(), R.string.dialog_download_title, getString(
					R.string.dialog_download_subscriber_message), R.string.dialog_okay, R.string.dialog_cancel,
					(dialog, which) -> startDownload(mDevice, dialog, which), NewVersionFragment::dismissDialog);
		} else {
			DialogUtils.showTwoButtonDialog(requireActivity(), R.string.dialog_download_title, getString(
					R.string.dialog_download_message), R.string.dialog_okay, R.string.dialog_cancel,
					(dialog, which) -> openDownloadPage(mDevice, dialog, which), NewVersionFragment::dismissDialog);
		}
		// goBack is called as soon as showTwoButtonDialog returns, before the user picks a button.
		navigation.goBack();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MainView) {
			navigation = (MainView) context;
		} else {
			throw new RuntimeException("The context must implement MainNavigation");
		}
	}

	@OnClick(R.id.new_version_no_notification_button)
	public void setNoNotification() {
		Log.i(TAG, "User requested no more notifications for " + newVersion);
		// This is the same write that downloadNewVersion makes, so the shown version counts as
		// seen without a download.
		new PrefsFileStore().writePrefsFile(requireActivity(), getResources().getString(R.string.pref_latest_version), newVersion);
		CheckVersionReceiver mAlarm = new CheckVersionReceiver();
		mAlarm.cancelAlarm(requireActivity());
		mAlarm.setAlarm(requireActivity());
		navigation.goBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_new_version, container, false);
		// Binding must come before showNewVersion, which writes to mNewVersionTextView.
		ButterKnife.bind(this, view);

		showNewVersion();

		return view;
	}
}
