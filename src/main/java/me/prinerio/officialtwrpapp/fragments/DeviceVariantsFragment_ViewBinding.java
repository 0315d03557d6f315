/*
 * Binds DeviceVariantsFragment's container layout, search box and variant list to its fields and
 * routes list item clicks to onDeviceItemClicked with only the position. unbind clears those
 * fields and the item listener, and can run only once.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class DeviceVariantsFragment_ViewBinding implements Unbinder {
  private DeviceVariantsFragment target;

  /**
   * Kept so unbind can detach the item listener from the same view.
   */
  private View deviceListView;

  public DeviceVariantsFragment_ViewBinding(final DeviceVariantsFragment target, View source) {
    this.target = target;

    View view;
    target.mDevicesLinearLayout = Utils.findRequiredViewAsType(source, R.id.device_container_layout, "field 'mDevicesLinearLayout'", LinearLayout.class);
    target.mDeviceEditText = Utils.findRequiredViewAsType(source, R.id.device_search_input, "field 'mDeviceEditText'", EditText.class);
    // The list view is looked up once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.device_list, "field 'mDeviceListView' and method 'onDeviceItemClicked'");
    target.mDeviceListView = Utils.castView(view, R.id.device_list, "field 'mDeviceListView'", ListView.class);
    deviceListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id
      ) {
        // Only the position is passed; the fragment resolves title and folder from its own adapter
        // and list.
        target.onDeviceItemClicked(position);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceVariantsFragment target = this.target;
    // Unbinding twice throws; target is nulled first to mark the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDevicesLinearLayout = null;
    target.mDeviceEditText = null;
    target.mDeviceListView = null;

    ((AdapterView<?>) deviceListView).setOnItemClickListener(null);
    deviceListView = null;
  }
}
