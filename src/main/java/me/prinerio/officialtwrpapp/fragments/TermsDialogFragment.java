/*
 * Dialog that shows terms, stored as an HTML asset, in a WebView, with a progress bar during
 * loading and an accept button that closes it. onCreateView inflates and binds the views and tints
 * the progress bar. onViewCreated then sets up the WebView and starts the load, and the
 * onPageFinished callback hides the progress bar and shows the page and the button. onAttach
 * requires a MainView host, and onDestroyView releases the bindings.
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

public class TermsDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.terms_dialog_webview)
    WebView mWebView;

    @BindView(R.id.terms_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.terms_dialog_ok)
    Button mAcceptButton;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // onPageFinished can fire more than once, for example after a reload. Each time it just
        // applies the same visibilities again.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // GONE removes the progress bar from the layout entirely, so the page takes its
                // space.
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mAcceptButton.setVisibility(View.VISIBLE);
            }
        });
        mWebView.loadUrl("file:///android_asset/legal/terms.html");
    }

    @OnClick(R.id.terms_dialog_ok)
    void onTermsAccept() {
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host's type is checked. Unlike SubscriptionMainFragment, this fragment does not
        // keep a reference to the host.
        if (!(context instanceof MainView)) {
            throw new RuntimeException("The context must implement MainNavigation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_terms_dialog, group, false);
        // Binding comes before setIndicatorColor, which needs mProgressBar, and before
        // onViewCreated, which uses all three bound views.
        unbinder = ButterKnife.bind(this, view);

        UiUtils.setIndicatorColor(mProgressBar, R.color.colorPrimaryDark);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
