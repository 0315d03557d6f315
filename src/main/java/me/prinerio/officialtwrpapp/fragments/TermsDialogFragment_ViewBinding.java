/*
 * Connects a TermsDialogFragment to its layout. The constructor fills the web view, progress bar
 * and accept button fields by id, failing if a view is missing or of the wrong type, and sends
 * debounced accept clicks to onTermsAccept. unbind works once: it nulls the three fields, clears
 * the button's listener, and throws if called again.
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

public class TermsDialogFragment_ViewBinding implements Unbinder {
    private TermsDialogFragment target;

    /**
     * Kept so unbind can still clear the button's listener after the fragment's mAcceptButton
     * field is nulled.
     */
    private View acceptButtonView;

    public TermsDialogFragment_ViewBinding(final TermsDialogFragment target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.terms_dialog_webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.terms_progress_bar, "field 'mProgressBar'", ProgressBar.class);

        View view = Utils.findRequiredView(source, R.id.terms_dialog_ok, "field 'mAcceptButton' and method 'onTermsAccept'");
        target.mAcceptButton = Utils.castView(view, R.id.terms_dialog_ok, "field 'mAcceptButton'", Button.class);
        acceptButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTermsAccept();
            }
        });
    }

    @Override
    public void unbind() {
        TermsDialogFragment target = this.target;
        // Guards against a second unbind, which would otherwise hit the already-nulled
        // acceptButtonView.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;
        target.mProgressBar = null;
        target.mAcceptButton = null;

        acceptButtonView.setOnClickListener(null);
        acceptButtonView = null;
    }
}
