/*
 * Shows the full device list supplied through the DeviceView interface, filters it by the search
 * text, and sends a chosen device either to the variants screen or to downloads. onAttach checks
 * that the host is MainView and injects the presenter; onViewCreated attaches the fragment to the
 * presenter and, when no names are held yet, asks the callback set through setListener to load
 * them, otherwise redraws the kept list. Results arrive as setDevices, a title-to-info map used on
 * clicks, and showDeviceNames, the visible titles, or as showError with a retry that calls
 * loadDevices again. The presenter is detached in onDestroyView before the views are unbound.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Map;

import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.officialtwrpapp.model.AppInfo;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.presenter.RecoveryListPresenter;
import me.prinerio.officialtwrpapp.util.UiUtils;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.views.DeviceView;
import me.prinerio.twrpapp.R;

public class DevicesFragment extends Fragment implements DeviceView {

  @BindView(R.id.device_list) ListView mDeviceListView;
  @BindView(R.id.device_empty_layout) EmptyLayout mEmptyLayout;
  @BindView(R.id.device_container_layout) LinearLayout mDevicesLinearLayout;

  private MainView navigation;
  /**
   * Outlives the view, so a recreated view reuses these names instead of loading again.
   */
  private ArrayList<String> devices;
  private ArrayAdapter<String> adapter;
  /**
   * Keyed by device title; a title may be stored with an escaped ampersand.
   */
  private Map<String, AppInfo> devicesMap;
  /**
   * Last search text, null until the user types with a list present.
   */
  private String filterText;

  private final String TAG = DevicesFragment.class.getSimpleName();
  private Unbinder unbinder;

  /**
   * Filled by the injector in onAttach; nothing else here assigns it.
   */
  RecoveryListPresenter presenter;
  /**
   * Set through setListener and used without a null check in onViewCreated and on retry, so it
   * must be set before the view is created.
   */
  private Callback callback;

  public void onTryAgainClicked(View view) {
    callback.loadDevices();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(R.string.devices_title);
    presenter.attachView(this);
    mEmptyLayout.setOnTryAgainClickListener(this::onTryAgainClicked);
    // Null means no list has arrived yet, so a load is requested instead of drawing.
    if (devices == null) {
      callback.loadDevices();
      return;
    }
    showDeviceNames(devices);
  }

  @Override public void showProgress() {
    mEmptyLayout.setVisibility(View.VISIBLE);
    mEmptyLayout.showProgress();
  }

  /**
   * Leaves the empty layout showing a fetch error with retry; showDeviceNames hides that layout on
   * success.
   */
  @Override public void showError() {
    mEmptyLayout.setErrorText(getString(R.string.err_failed_to_fetch));
    mEmptyLayout.showRetry();
  }

  /**
   * Only stores the map for lookups on click; the visible list arrives through showDeviceNames.
   */
  @Override public void setDevices(Map<String, AppInfo> devices) {
    this.devicesMap = devices;
  }

  @Override public void showDeviceNames(ArrayList<String> files) {
    this.devices = files;
    mEmptyLayout.setVisibility(View.GONE);
    mDevicesLinearLayout.setVisibility(View.VISIBLE);
    adapter = new ArrayAdapter<>(getActivity(), R.layout.device_list_item, R.id.device_name, files);
    // A filter typed before this list arrived is applied to the new adapter, so text such as "pix"
    // stays in effect after a reload.
    if (!TextUtils.isEmpty(filterText)) {
      adapter.getFilter().filter(filterText);
    }
    mDeviceListView.setAdapter(adapter);
  }

  @Override public void setListener(Callback callback) {
    this.callback = callback;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MainView) {
      navigation = (MainView) context;
    } else {
      throw new RuntimeException("The context must implement MainNavigation");
    }
    InjectorProvider.getDevicesInjector(context).inject(this);
  }

  @OnItemClick(R.id.device_list) public void onDeviceItemClicked(int position) {
    // Rejects positions outside the map's size before the title is read from the adapter.
    if (position < 0 || position >= devicesMap.size()) {
      Log.e(TAG, "Invalid device position: " + position);
      return;
    }
    // The title comes from the adapter, so with a filter active it is the row the user actually
    // tapped.
    String deviceTitle = adapter.getItem(position);
    if (deviceTitle == null) return;
    AppInfo info = devicesMap.get(deviceTitle);
    if (info == null) {
      // Titles may be stored with an HTML-escaped ampersand
      if (!deviceTitle.contains("&")) {
        Log.e(TAG, "Failed to find device title: " + deviceTitle);
        return;
      }
      // For example "A & B" is looked up again as "A &amp; B".
      String replaceAndTitle = deviceTitle.replaceAll("&", "&amp;");
      info = devicesMap.get(replaceAndTitle);
      if (info == null) {
        Log.e(TAG, "Failed to find device title [" + deviceTitle + "] and [" + replaceAndTitle + "]");
        return;
      }
    }
    // A '|' marks a title/folder list that DeviceVariantsFragment parses; a single folder goes
    // straight to downloads.
    if (info.dlFolder.contains("|")) {
      Log.i(TAG, "This device has multiple variants");
      UiUtils.hideKeyboard(getActivity());
      navigation.showDeviceVariants(deviceTitle, info.dlFolder);
    } else {
      navigation.showDownload(deviceTitle, info.dlFolder);
    }
  }

  @OnTextChanged(value = R.id.device_search_input,
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) public void searchDevice(
      CharSequence s) {
    // Typing before the first list arrives does nothing, and the text is not saved in filterText
    // either.
    if (adapter == null) return;
    adapter.getFilter().filter(s);
    // Saved so showDeviceNames can apply it to the next adapter.
    filterText = s.toString();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_device_list, container, false);
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The presenter is detached while the views are still bound, before unbind clears them.
    presenter.detachView();
    unbinder.unbind();
  }
}
