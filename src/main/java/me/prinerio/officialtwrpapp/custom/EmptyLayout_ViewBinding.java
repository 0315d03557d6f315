/*
 * Connects EmptyLayout's annotated fields to child views found by id and routes clicks on the
 * try-again button to tryAgain. The constructor throws if a required view is missing or has the
 * wrong type. unbind undoes the wiring and may be called only once.
 */
package me.prinerio.officialtwrpapp.custom;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class EmptyLayout_ViewBinding implements Unbinder {
    private EmptyLayout target;

    /**
     * Kept so unbind can remove the click listener it attached.
     */
    private View clickedView;

    public EmptyLayout_ViewBinding (EmptyLayout target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType (source, R.id.empty_layout_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mWaitText = Utils.findRequiredViewAsType (source, R.id.empty_layout_wait_text, "field 'mWaitText'", TextView.class);
        target.mErrorText = Utils.findRequiredViewAsType (source, R.id.empty_layout_error_text, "field 'mErrorText'", TextView.class);
        // A single lookup serves both the field and the click method, which is why the description
        // names both for the error message.
        View view = Utils.findRequiredView (source, R.id.empty_layout_try_again_button, "field 'mRetryView' and method 'tryAgain'");
        target.mRetryView = view;
        clickedView = view;
        // The debouncing listener ignores rapid repeat taps before forwarding to tryAgain.
        view.setOnClickListener (new DebouncingOnClickListener () {
            @Override
            public void doClick (View p0) {
                target.tryAgain (p0);
            }
        });
        target.mTryAgainLayout = Utils.findRequiredView (source, R.id.empty_layout_try_again_layout, "field 'mTryAgainLayout'");
    }

    @Override
    public void unbind () {
        EmptyLayout target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mWaitText = null;
        target.mErrorText = null;
        target.mRetryView = null;
        target.mTryAgainLayout = null;

        // The anonymous listener captures target, so detaching it releases the layout.
        clickedView.setOnClickListener (null);
        clickedView = null;
    }
}
