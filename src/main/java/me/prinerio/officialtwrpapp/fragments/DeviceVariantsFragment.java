/*
 * Lists the variants of one device, parsed from the folder string passed in as an argument, and
 * forwards the chosen variant's title and folder to MainView.showDownload. newInstance stores the
 * device title and folder string in the arguments; onAttach reads them back and keeps the host as
 * navigation, throwing if either is missing. onCreateView then binds the views, shows the device
 * title in a disabled search box and fills the list. A click indexes into downloadFolders, which
 * stays aligned with the adapter's titles.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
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

import java.util.ArrayList;

import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

public class DeviceVariantsFragment extends Fragment {

  @BindView(R.id.device_list) ListView mDeviceListView;
  @BindView(R.id.device_search_input) EditText mDeviceEditText;
  @BindView(R.id.device_container_layout) LinearLayout mDevicesLinearLayout;

  /**
   * Host activity, set in onAttach; receives the chosen variant.
   */
  private MainView navigation;
  private ArrayAdapter<String> adapter;
  /**
   * Folders in the same order as the adapter's titles, so a click position selects both.
   */
  private ArrayList<String> downloadFolders;

  private String deviceTitle;
  private String downloadFolder;

  private final String TAG = DeviceVariantsFragment.class.getSimpleName();
  private Unbinder unbinder;

  /**
   * Both keys are required; onAttach throws when either is absent.
   */
  public static DeviceVariantsFragment newInstance(String deviceTitle, String folder) {
    Bundle args = new Bundle();
    args.putString("device_title", deviceTitle);
    args.putString("download_folder", folder);
    DeviceVariantsFragment fragment = new DeviceVariantsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void setupDeviceList() {
    // The folder string alternates variant titles and their folders, separated by '|'
    String[] files = downloadFolder.split("\\|");
    // For example "A|a/|B &amp; C|b/" gives titles [A, B & C] and folders [a/, b/]. The two lists
    // stay index-aligned.
    downloadFolders = new ArrayList<>(files.length / 2);
    // Sized for one title per title/folder pair.
    ArrayList<String> list = new ArrayList<>(files.length / 2);
    for (int i = 0; i < files.length; i += 2) {
      // A trailing title with no folder, for example "A|a/|B" split into three entries, is logged
      // and dropped so both lists keep the same length.
      if (files.length <= i + 1) {
        Log.e(TAG, "sub device list error: " + downloadFolder);
        break;
      }
      // Only the displayed title is unescaped; the folder entry is passed on unchanged.
      list.add(files[i].replaceAll("&amp;", "&"));
      downloadFolders.add(files[i + 1]);
    }
    // The adapter shows the titles and later resolves a click position back to a title.
    adapter = new ArrayAdapter<>(getActivity(), R.layout.device_list_item, R.id.device_name, list);
    mDeviceListView.setAdapter(adapter);
  }

  private void showSelectedDevice() {
    mDevicesLinearLayout.setVisibility(View.VISIBLE);
    mDeviceEditText.setText(deviceTitle);
    // Here the search box only displays the parent device, so it is disabled to stop edits.
    mDeviceEditText.setEnabled(false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(R.string.device_variants_title);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MainView) {
      navigation = (MainView) context;
      // Arguments are read here, before onCreateView runs setupDeviceList, which needs
      // downloadFolder.
      if (getArguments() != null && getArguments().containsKey("device_title") && getArguments().containsKey("download_folder")) {
        deviceTitle = getArguments().getString("device_title");
        downloadFolder = getArguments().getString("download_folder");
      } else {
        throw new RuntimeException("Argument must be set prior to using it");
      }
    } else {
      throw new RuntimeException("The context must implement MainNavigation");
    }
  }

  @OnItemClick(R.id.device_list) public void onDeviceItemClicked(int position) {
    // Guards downloadFolders.get against an index outside the list.
    if (position < 0 || position >= downloadFolders.size()) {
      Log.e(TAG, "Invalid device position: " + position);
      return;
    }
    navigation.showDownload(adapter.getItem(position), downloadFolders.get(position));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_device_list, container, false);
    unbinder = ButterKnife.bind(this, v);
    // Both steps use the bound views, so they must follow ButterKnife.bind.
    showSelectedDevice();
    setupDeviceList();
    return v;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
