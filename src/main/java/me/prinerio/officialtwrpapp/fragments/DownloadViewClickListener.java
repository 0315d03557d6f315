/*
 * View click listener that passes each click, with the clicked view, to onTryAgainClicked on the
 * DownloadFragment it holds.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;

public final class DownloadViewClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadViewClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onTryAgainClicked(view);
    }
}
