/*
 * Binds the download screen's layout to the fragment. The constructor fills five view fields and
 * wires the back and flash buttons to the fragment's click handlers. unbind clears those fields
 * and detaches both listeners. The result label is looked up as optional, unlike the other four
 * views.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.twrpapp.R;

public class SubscriberDownloadFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value then marks the binding as already released.
   */
  private SubscriberDownloadFragment target;

  private View backButtonView;

  private View flashButtonView;

  public SubscriberDownloadFragment_ViewBinding(final SubscriberDownloadFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSubscriberDownloadLinearLayout = Utils.findRequiredViewAsType(source, R.id.subscriber_download_layout, "field 'mSubscriberDownloadLinearLayout'", LinearLayout.class);
    // Optional lookup: the field becomes null instead of throwing when the layout lacks this id.
    target.mResultTextView = Utils.findOptionalViewAsType(source, R.id.subscriber_download_result_label, "field 'mResultTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subscriber_download_back_button, "field 'mBackButton' and method 'onSubscriberDownloadBackClicked'");
    target.mBackButton = Utils.castView(view, R.id.subscriber_download_back_button, "field 'mBackButton'", Button.class);
    backButtonView = view;
    // Each click goes to the fragment's back handler, which asks the host to go back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubscriberDownloadBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscriber_download_flash_button, "field 'mFlashButton' and method 'onSubscriberDownloadFlashClicked'");
    target.mFlashButton = Utils.castView(view, R.id.subscriber_download_flash_button, "field 'mFlashButton'", Button.class);
    flashButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubscriberDownloadFlashClicked();
      }
    });
    // A missing view, or one that is not an EmptyLayout, throws here.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.subscriber_download_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    SubscriberDownloadFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubscriberDownloadLinearLayout = null;
    target.mResultTextView = null;
    target.mBackButton = null;
    target.mFlashButton = null;
    target.mEmptyLayout = null;

    // Only the two buttons received listeners, so only those two are detached.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    flashButtonView.setOnClickListener(null);
    flashButtonView = null;
  }
}
