/*
 * Sets LegalFragment.mWebView from the inflated layout when ButterKnife.bind runs, and nulls it on
 * unbind; a second unbind throws.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class LegalFragment_ViewBinding implements Unbinder {
  private LegalFragment target;

  public LegalFragment_ViewBinding(LegalFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    LegalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // LegalFragment.onDestroyView destroys the WebView before it calls this.
    target.mWebView = null;
  }
}
