/*
 * Shows a dialog that loads a bundled data-privacy HTML page into a WebView and lets the user
 * close it with one button. onCreateView inflates the layout, binds the views through ButterKnife
 * and tints the progress bar. onViewCreated then enables JavaScript and starts the load, and the
 * WebViewClient swaps the progress bar for the page and the OK button once loading finishes.
 * onAttach rejects any host that does not implement MainView, and the binding made in onCreateView
 * is released in onDestroyView.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.prinerio.officialtwrpapp.util.UiUtils;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

public class DataPrivacyDialogFragment extends DialogFragment {

  @BindView(R.id.terms_dialog_ok) Button mAcceptButton;
  @BindView(R.id.terms_dialog_webview) WebView mWebView;
  @BindView(R.id.terms_progress_bar) ProgressBar mProgressBar;

  private Unbinder unbinder;

  // =============================================================================================
  // LIFECYCLE
  // =============================================================================================

  @SuppressLint("SetJavaScriptEnabled")
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // JavaScript is switched on before loadUrl so it applies to the page being loaded.
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after the page has loaded; the accept button is made visible only here, so closing
        // through it depends on the load finishing.
        mProgressBar.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mAcceptButton.setVisibility(View.VISIBLE);
      }
    });
    mWebView.loadUrl("file:///android_asset/legal/dataprivacy.html");
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Throwing here makes a wrong host fail as soon as the dialog is attached.
    if (context instanceof MainView) {
      MainView navigation = (MainView) context;
    } else {
      throw new RuntimeException("The context must implement MainNavigation");
    }
  }

  @OnClick(R.id.terms_dialog_ok) void onTermsOk() {
    dismiss();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_terms_dialog, container, false);
    // Binding must come before setIndicatorColor uses mProgressBar and before onViewCreated
    // touches the WebView; the Unbinder is kept for onDestroyView.
    unbinder = ButterKnife.bind(this, v);
    UiUtils.setIndicatorColor(mProgressBar, R.color.colorPrimaryDark);
    return v;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the view fields and the click listener so the fragment keeps no references to the
    // destroyed view.
    unbinder.unbind();
  }
}
