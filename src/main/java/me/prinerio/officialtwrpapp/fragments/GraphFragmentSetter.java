package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.presenter.UpdatePresenter;

public final class GraphFragmentSetter {
    /**
     * Stores the presenter as the fragment's presenter with no null check.
     */
    public static void setPresenter(GraphFragment obj, UpdatePresenter updatePresenter) {
        obj.presenter = updatePresenter;
    }
}
