/*
 * Assigns GraphFragment's seven view fields from its inflated layout when constructed, and sets
 * them all back to null on unbind. No listeners are installed here; the retry action is wired by
 * the fragment itself in onViewCreated.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.officialtwrpapp.custom.GraphHeader;
import me.prinerio.twrpapp.R;

public class GraphFragment_ViewBinding implements Unbinder {
  private GraphFragment target;

  @UiThread
  public GraphFragment_ViewBinding(GraphFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing ID or a view of another type fails the construction with
    // an exception naming the field from the quoted description.
    target.mDownloadContainer = Utils.findRequiredViewAsType(source, R.id.graph_download_container, "field 'mDownloadContainer'", LinearLayout.class);
    target.mDataAvailabilityContainer = Utils.findRequiredViewAsType(source, R.id.graph_data_availability_container, "field 'mDataAvailabilityContainer'", LinearLayout.class);
    target.mSignalContainer = Utils.findRequiredViewAsType(source, R.id.graph_signal_container, "field 'mSignalContainer'", LinearLayout.class);
    target.mDownloadHeader = Utils.findRequiredViewAsType(source, R.id.graph_header_download, "field 'mDownloadHeader'", GraphHeader.class);
    target.mAvailabilityHeader = Utils.findRequiredViewAsType(source, R.id.graph_header_data_availability, "field 'mAvailabilityHeader'", GraphHeader.class);
    target.mSignalHeader = Utils.findRequiredViewAsType(source, R.id.graph_header_signal, "field 'mSignalHeader'", GraphHeader.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.graph_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // GraphFragment calls unbind in onDestroyView; any later call into showProgress, showError or
    // showOperators before a new bind finds these fields null.
    target.mDownloadContainer = null;
    target.mDataAvailabilityContainer = null;
    target.mSignalContainer = null;
    target.mDownloadHeader = null;
    target.mAvailabilityHeader = null;
    target.mSignalHeader = null;
    target.mEmptyLayout = null;
  }
}
