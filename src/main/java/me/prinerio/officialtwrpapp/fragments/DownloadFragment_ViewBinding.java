/*
 * Connects a DownloadFragment to its inflated layout by looking up four required views by id and
 * storing them in the fragment's fields. The list view also gets an item click listener that
 * forwards only the position to onDownloadItemClicked. unbind reverses all of this and can run
 * only once.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.twrpapp.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  /**
   * Kept so unbind can remove the item click listener.
   */
  private View deviceListView;

  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    target.mDevicesLinearLayout = Utils.findRequiredViewAsType(source, R.id.device_container_layout, "field 'mDevicesLinearLayout'", LinearLayout.class);
    target.mDeviceEditText = Utils.findRequiredViewAsType(source, R.id.device_search_input, "field 'mDeviceEditText'", EditText.class);
    View view;
    // One lookup serves both the list field and its click handler.
    view = Utils.findRequiredView(source, R.id.device_list, "field 'mDownloadsListView' and method 'onDownloadItemClicked'");
    target.mDownloadsListView = Utils.castView(view, R.id.device_list, "field 'mDownloadsListView'", ListView.class);
    deviceListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onDownloadItemClicked(position);
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.device_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    DownloadFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDevicesLinearLayout = null;
    target.mDeviceEditText = null;
    target.mDownloadsListView = null;
    target.mEmptyLayout = null;

    ((AdapterView<?>) deviceListView).setOnItemClickListener(null);
    deviceListView = null;
  }
}
