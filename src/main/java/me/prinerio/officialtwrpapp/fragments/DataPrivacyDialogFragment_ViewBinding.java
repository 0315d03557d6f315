/*
 * Wires DataPrivacyDialogFragment's views and OK click: the constructor looks up the WebView,
 * progress bar and button in the inflated layout and stores them in the fragment's fields, and
 * unbind reverses this. ButterKnife.bind in the fragment creates this object and returns it as the
 * Unbinder.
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

public class DataPrivacyDialogFragment_ViewBinding implements Unbinder {
  private DataPrivacyDialogFragment target;

  private View termsOkView;

  public DataPrivacyDialogFragment_ViewBinding(final DataPrivacyDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.terms_dialog_webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.terms_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.terms_dialog_ok, "field 'mAcceptButton' and method 'onTermsOk'");
    target.mAcceptButton = Utils.castView(view, R.id.terms_dialog_ok, "field 'mAcceptButton'", Button.class);
    // The button is kept here so unbind can remove the listener set on it.
    termsOkView = view;
    // The debouncing listener ignores repeat clicks arriving in quick succession, so rapid taps do
    // not call onTermsOk several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTermsOk();
      }
    });
  }

  @Override
  public void unbind() {
    DataPrivacyDialogFragment target = this.target;
    // A second unbind throws instead of passing silently; nulling target first marks the binding
    // as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mAcceptButton = null;

    termsOkView.setOnClickListener(null);
    termsOkView = null;
  }
}
