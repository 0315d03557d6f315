/*
 * Binds DevicesFragment's container, device list and empty layout to its fields, routes list item
 * clicks to onDeviceItemClicked and passes the search box's text to searchDevice after each
 * change. The search box is looked up only to attach the watcher and is not stored in the
 * fragment. unbind clears the fields, removes both listeners and can run only once.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.twrpapp.R;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  /**
   * Kept so unbind can remove the item listener from the same view.
   */
  private View deviceListView;

  private View searchInputView;

  /**
   * Held so unbind can remove this exact watcher, since removal matches by instance.
   */
  private TextWatcher searchInputTextWatcher;

  public DevicesFragment_ViewBinding(final DevicesFragment target, View source) {
    this.target = target;

    View view;
    target.mDevicesLinearLayout = Utils.findRequiredViewAsType(source, R.id.device_container_layout, "field 'mDevicesLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_list, "field 'mDeviceListView' and method 'onDeviceItemClicked'");
    target.mDeviceListView = Utils.castView(view, R.id.device_list, "field 'mDeviceListView'", ListView.class);
    deviceListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id
      ) {
        target.onDeviceItemClicked(position);
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.device_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    // Looked up only as a listener target, so the fragment has no field for the search box.
    view = Utils.findRequiredView(source, R.id.device_search_input, "method 'searchDevice'");
    searchInputView = view;
    // Only afterTextChanged does work, matching the AFTER_TEXT_CHANGED callback on searchDevice;
    // the other two methods are required by TextWatcher.
    searchInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // castParam checks that the Editable is a CharSequence, which it is by type, and passes it
        // on unchanged.
        target.searchDevice(Utils.castParam(s, "afterTextChanged", 0, "searchDevice", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(searchInputTextWatcher);
  }

  @Override
  public void unbind() {
    DevicesFragment target = this.target;
    // A second unbind throws; target is nulled first to mark the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDevicesLinearLayout = null;
    target.mDeviceListView = null;
    target.mEmptyLayout = null;

    ((AdapterView<?>) deviceListView).setOnItemClickListener(null);
    deviceListView = null;
    ((TextView) searchInputView).removeTextChangedListener(searchInputTextWatcher);
    searchInputTextWatcher = null;
    searchInputView = null;
  }
}
