/*
 * Dialog that shows a bundled HTML page about subscriptions in a WebView with JavaScript enabled.
 * A progress bar shows while the page loads. When loading finishes, the bar is hidden and the page
 * and OK button are made visible. OK dismisses the dialog. onAttach requires the host to implement
 * MainView, though the host is not used here otherwise.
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

import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.util.UiUtils;
import me.prinerio.twrpapp.R;

/**
 * Dialog Fragment with Subscription details
 */
public class SubscriptionDetailsDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.subscriptiondetails_dialog_webview)
    WebView mWebView;
    @BindView(R.id.subscriptiondetails_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.subscriptiondetails_dialog_ok)
    Button mOkButton;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so the finish callback is in place for this load.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Swaps the progress bar for the page and the OK button; this runs again for any
                // later page load in this view.
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mOkButton.setVisibility(View.VISIBLE);
            }
        });

        // The page is loaded from the app's assets folder, so no network request is made for it.
        mWebView.loadUrl("file:///android_asset/subscriber_details.html");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // make sure the context implements the interface
        if (!(context instanceof MainView)) {
            // The check only rejects a wrong host; the context is not stored.
            throw new RuntimeException("The context must implement MainNavigation");
        }
    }

    @OnClick(R.id.subscriptiondetails_dialog_ok)
    void onOk(){

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subscription_details_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Tints the indicator once the progress bar is bound.
        UiUtils.setIndicatorColor(mProgressBar, R.color.colorPrimaryDark);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calling this a second time throws.
        unbinder.unbind();
    }
}
