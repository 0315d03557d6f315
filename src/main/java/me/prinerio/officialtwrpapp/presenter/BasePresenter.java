/*
 * Base for presenters bound to one view at a time: final attachView and detachView wrap the
 * overridable onViewAttached and onViewDetached hooks and check, through lifecycleFlags, that each
 * override called super. Subscriptions added while attached are cleared on detach.
 */
package me.prinerio.officialtwrpapp.presenter;

import me.prinerio.officialtwrpapp.reactive.Preconditions;
import me.prinerio.officialtwrpapp.views.BaseView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings({"JavaDoc", "unused"})
public class BasePresenter<V extends BaseView> {
    private int lifecycleFlags = 0;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private V view;

    /**
     * Adds subscription to subscription list
     */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void onViewAttached(V view) {
        lifecycleFlags |= 1;
    }

    /**
     * Attaches view to presenter
     */
    final public void attachView(V view) {
        Preconditions.checkIsNull(this.view, "view is already attached");

        this.view = view;
        onViewAttached(view);

        Preconditions.checkTrue((lifecycleFlags & 1) == 1, "super.afterAttachView() not called");
    }

    protected void onViewDetached(V view) {
        lifecycleFlags |= 2;
    }

    final public void detachView() {
        // clear() unsubscribes everything added so far but, unlike unsubscribe(), leaves the
        // composite usable for the next attach.
        Preconditions.checkNotNull(subscriptions, "subscriptionList is NULL");

        // Unsubscribe to everything
        subscriptions.clear();

        Preconditions.checkNotNull(view, "view is not attached");

        onViewDetached(view);
        Preconditions.checkTrue((lifecycleFlags & 2) == 2, "super.beforeDetachView() not called");

        view = null;
        // Resetting to 0 matters: otherwise bit 1 left from the last attach would satisfy the next
        // attach's check even if an override skipped super.
        lifecycleFlags = 0;
    }

    protected V getView() {
        Preconditions.checkNotNull(view, "view is not attached");

        return view;
    }
}
