/*
 * Keeps one view fixed from construction; getView returns it with no attach, detach or null check.
 */
package me.prinerio.officialtwrpapp.presenter;

import me.prinerio.officialtwrpapp.views.BaseView;

class ViewBoundPresenter<T extends BaseView> {
    private final T view;


    /* package */ ViewBoundPresenter(T view) {
        this.view = view;
    }

    protected T getView() {
        return view;
    }
}
