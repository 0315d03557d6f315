/*
 * Forwards each view click, with the clicked view, to onRetryClicked on the GraphFragment fixed
 * when this listener is constructed.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;

public final class GraphFragmentClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public GraphFragmentClickListener(GraphFragment graphFragment) {
        this.fragment = graphFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onRetryClicked(view);
    }
}
