/*
 * Shows the release files for one device and lets the user pick one to download or install. The
 * device title and folder come from the arguments set by newInstance, and onAttach insists on both
 * and on a MainView host before injecting the presenter. onViewCreated attaches this fragment as
 * the presenter's view and passes the folder to the selection listener, so setSelectionListener
 * must have run by then. The presenter then calls showLoading, showError, showVersions,
 * setLatestVersion and saveLatestVersion to drive the empty layout and list. Tapping a row opens a
 * dialog whose OK builds a URL from the folder and the row text and hands it to the host.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import java.util.List;

import javax.inject.Inject;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.officialtwrpapp.presenter.ArchivePresenter;
import me.prinerio.officialtwrpapp.receivers.CheckVersionReceiver;
import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.officialtwrpapp.views.VersionView;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

public class DownloadFragment extends Fragment implements VersionView {

	private static final String TAG = DownloadFragment.class.getSimpleName();

	/**
	 * The four bound views are set by the ViewBinding in onCreateView and nulled by unbind in
	 * onDestroyView, so they are usable only between those calls.
	 */
	@BindView(R.id.device_search_input)
	EditText mDeviceEditText;
	@BindView(R.id.device_container_layout)
	LinearLayout mDevicesLinearLayout;
	@BindView(R.id.device_list)
	ListView mDownloadsListView;
	@BindView(R.id.device_empty_layout) EmptyLayout mEmptyLayout;

	/**
	 * Created anew by each showVersions call; its items are the release names that, joined to
	 * downloadFolder, give download URLs.
	 */
	private ArrayAdapter<String> adapter;
	private MainView navigation;
	private Unbinder unbinder;
	@Inject ArchivePresenter downloadPresenter;
	/**
	 * Receives downloadFolder both when the view is created and when the user taps retry.
	 */
	private VersionView.SelectionListener viewPresenter;
	private String deviceTitle;
	private String downloadFolder;
	private String latestVersion;

	public DownloadFragment() {
	}

	/**
	 * The keys must match the ones onAttach reads; a fragment built without this method throws on
	 * attach.
	 */
	public static DownloadFragment newInstance(String title, String file) {
		Bundle args = new Bundle();
		args.putString("device_title", title);
		args.putString("download_folder", file);

		DownloadFragment fragment = new DownloadFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().setTitle(R.string.device_download_image_title);
		downloadPresenter.attachView(this);
		// Starts the fetch for this device; the presenter answers through the VersionView
		// callbacks below.
		viewPresenter.onSelected(downloadFolder);
		mEmptyLayout.setOnTryAgainClickListener(this::onTryAgainClicked);
	}

	public void onDownloadConfirmed(int position, DialogInterface dialogInterface, int which) {
		// The host serves both as the navigator and as the Context for the install, since onAttach
		// cast the attached context to MainView.
		navigation.installRecovery(TwrpUtils.buildDownloadUrl(downloadFolder, adapter.getItem(position)), (Context) navigation);
		dialogInterface.dismiss();
	}

	public void onDownloadQueued(int position, DialogInterface dialogInterface, int which) {
		// Opens the built URL, then shows the flash screen; used when the access level is zero.
		navigation.openUrl(TwrpUtils.buildDownloadUrl(downloadFolder, adapter.getItem(position)));
		navigation.showFlash();
		dialogInterface.dismiss();
	}

	private void showDeviceInput() {
		mDevicesLinearLayout.setVisibility(View.VISIBLE);
		mDeviceEditText.setText(deviceTitle);
		mDeviceEditText.setEnabled(false);
	}

	/**
	 * Static with the dialog listener's signature, so it can be passed as a method reference for
	 * the cancel button.
	 */
	static void dismissDialog(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		if (!(context instanceof MainView)) {
			throw new RuntimeException("The context must implement MainNavigation");
		}
		navigation = (MainView) context;
		// Both keys must be present, or attach fails; a key stored with a null value still passes
		// this check.
		if (getArguments() != null && getArguments().containsKey("device_title") && getArguments().containsKey("download_folder")) {
			deviceTitle = getArguments().getString("device_title");
			downloadFolder = getArguments().getString("download_folder");
		} else
			throw new RuntimeException("Argument must be set prior to using it");

		// Injection runs last, after the host and arguments have been checked.
		InjectorProvider.getDownloadInjector(context).inject(this);
	}

	@Override public void setSelectionListener(SelectionListener viewPresenter) {
		this.viewPresenter = viewPresenter;
	}

	/**
	 * Retry refetches the same folder, with no other state reset.
	 */
	public void onTryAgainClicked(View view) {
		viewPresenter.onSelected(downloadFolder);
	}

	@OnItemClick(R.id.device_list) public void onDownloadItemClicked(int position) {
		// Guards against a position outside the adapter, logging it and doing nothing.
		if (position < 0 || position >= adapter.getCount()) {
			Log.e(TAG, "Invalid device position: " + position);
			return;
		}

		// A nonzero access level shows the subscriber message and installs through
		// onDownloadConfirmed; zero shows the plain message and opens the URL through
		// onDownloadQueued. Cancel only dismisses in both cases.
		if (MainActivity.getAccessLevel() != 0x0000) {
			DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_download_title,
					getString(R.string.dialog_download_subscriber_message), R.string.dialog_okay, R.string.dialog_cancel,
					(dialog, which) -> onDownloadConfirmed(position, dialog, which), DownloadFragment::dismissDialog);
		} else {
			DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_download_title,
					getString(R.string.dialog_download_message), R.string.dialog_okay, R.string.dialog_cancel,
					(DialogInterface dialog, int which) -> onDownloadQueued(position, dialog, which),
					DownloadFragment::dismissDialog);
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_list, container, false);
		// Binding must come before showDeviceInput, which uses the bound views.
		unbinder = ButterKnife.bind(this, view);
		showDeviceInput();
		return view;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Pairs with attachView in onViewCreated, and runs before unbind nulls the views.
		downloadPresenter.detachView();
		unbinder.unbind();
	}

	@Override public void showLoading() {
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.showProgress();
	}

	@Override public void showError() {
		// Visibility is left as showLoading set it; only the content switches to error text and a
		// retry button.
		mEmptyLayout.setErrorText(getString(R.string.err_failed_to_fetch));
		mEmptyLayout.showRetry();
	}

	/**
	 * This persists the selected folder and latestVersion, which stays null unless setLatestVersion
	 * ran first.
	 */
	@Override public void saveLatestVersion() {

		//write latestVersion
		new PrefsFileStore().writePrefsFile(getActivity(), getString(R.string.pref_selected_device), downloadFolder);
		new PrefsFileStore().writePrefsFile(getActivity(), getString(R.string.pref_latest_version), latestVersion);
		Log.i(TAG, "Latest ver is: " + latestVersion);


		// The existing alarm is cancelled before a new one is set, so the check is rescheduled.
		Log.i(TAG, "DownloadFragment canceling and restarting version check alarm");
		CheckVersionReceiver checkVer = new CheckVersionReceiver();
		checkVer.cancelAlarm(getActivity());
		checkVer.setAlarm(getActivity());
	}

	@Override public void showVersions(List<String> latestRelease) {
		// Hides the empty layout and shows the list container; an empty list yields an empty list
		// view.
		mEmptyLayout.setVisibility(View.GONE);
		mDevicesLinearLayout.setVisibility(View.VISIBLE);
		adapter =
				new ArrayAdapter<>(getActivity(), R.layout.device_list_item, R.id.device_name, latestRelease);
		mDownloadsListView.setAdapter(adapter);
	}
	@Override public void setLatestVersion(String message) {
		// Kept only for saveLatestVersion to persist.
		latestVersion = message;
	}

}
