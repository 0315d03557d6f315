/*
 * Binds the dialog's web view, progress bar and OK button to the fragment's fields and routes OK
 * clicks to onOk. unbind clears those fields and the listener, and throws if called a second time.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class SubscriptionDetailsDialogFragment_ViewBinding implements Unbinder {
  private SubscriptionDetailsDialogFragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's field has been nulled.
   */
  private View okButtonView;

  public SubscriptionDetailsDialogFragment_ViewBinding(
      final SubscriptionDetailsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.subscriptiondetails_dialog_webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.subscriptiondetails_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The error message names both the field and onOk, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.subscriptiondetails_dialog_ok, "field 'mOkButton' and method 'onOk'");
    target.mOkButton = Utils.castView(view, R.id.subscriptiondetails_dialog_ok, "field 'mOkButton'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOk();
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionDetailsDialogFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mOkButton = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
