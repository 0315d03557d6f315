/*
 * View click listener that hands each click, with the clicked view, to onTryAgainClicked on the
 * DevicesFragment it was given.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;

public final class DevicesClickListener implements View.OnClickListener {

    public final DevicesFragment fragment;

    public DevicesClickListener(DevicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onTryAgainClicked(view);
    }
}
