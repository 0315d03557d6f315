/*
 * Connects a SubscriptionMainFragment to its inflated layout. The constructor finds each required
 * view by id, casts it into the fragment's matching field, and wires the four clickable views to
 * their handler methods through debouncing listeners. Those four views are also kept here so
 * unbind can remove their listeners. unbind may run only once: it nulls every bound fragment field
 * and clears the listeners, so after it any read of a bound field sees null.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class SubscriptionMainFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind. Null marks the bindings as already
     * released.
     */
    private SubscriptionMainFragment target;

    /**
     * Clickable views kept apart from the fragment's fields, so their listeners can still be
     * cleared after those fields are nulled.
     */
    private View guidTextView;
    private View subscriptionDetailView;
    private View networkStatisticsView;
    private View googlePlayView;

    public SubscriptionMainFragment_ViewBinding(final SubscriptionMainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The quoted text names the field in that error message.
        target.mSelectedDeviceTextView = Utils.findRequiredViewAsType(source, R.id.subscribermain_selected_device_text, "field 'mSelectedDeviceTextView'", TextView.class);
        target.mSubscriptionStatusTextView = Utils.findRequiredViewAsType(source, R.id.subscribermain_subscription_status_text, "field 'mSubscriptionStatusTextView'", TextView.class);
        // Found as a plain View first, so the same instance can be cast into the field and also
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.settings_insightcore_guid_text, "field 'mInsightCoreGUIDText' and method 'onGUIDClick'");
        target.mInsightCoreGUIDText = Utils.castView(view, R.id.settings_insightcore_guid_text, "field 'mInsightCoreGUIDText'", TextView.class);
        guidTextView = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks on any
        // debounced view until the main thread has moved on, so a fast double tap runs onGUIDClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGUIDClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.subscribermain_subscription_detail, "field 'mSubscriptionDetailButton' and method 'onSubscriptionDetailClicked'");
        target.mSubscriptionDetailButton = Utils.castView(view, R.id.subscribermain_subscription_detail, "field 'mSubscriptionDetailButton'", Button.class);
        subscriptionDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSubscriptionDetailClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.subscribermain_network_statistics,"field 'mNetworkStatisticsButton' and method 'onNetworkStatisticsClicked'");
        target.mNetworkStatisticsButton = Utils.castView(view, R.id.subscribermain_network_statistics, "field 'mNetworkStatisticsButton'", Button.class);
        networkStatisticsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNetworkStatisticsClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.subscribermain_google_play, "field 'mGooglePlayButton' and method 'onGooglePlayClicked'");
        target.mGooglePlayButton = Utils.castView(view, R.id.subscribermain_google_play, "field 'mGooglePlayButton'", Button.class);
        googlePlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGooglePlayClicked();
            }
        });

        // The select-device text has no click handler, so it is bound without a listener and is
        // not tracked for unbind.
        target.mSelectDeviceTextView = Utils.findRequiredViewAsType(source, R.id.subscribermain_select_device_text, "field 'mSelectDeviceTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionMainFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, so the binding counts as released from this point on.
        this.target = null;

        target.mSelectedDeviceTextView = null;
        target.mSubscriptionStatusTextView = null;
        target.mInsightCoreGUIDText = null;
        target.mSubscriptionDetailButton = null;
        target.mNetworkStatisticsButton = null;
        target.mGooglePlayButton = null;
        target.mSelectDeviceTextView = null;

        // Removing the listeners stops the views from holding anonymous listeners that reference
        // the fragment.
        guidTextView.setOnClickListener(null);
        guidTextView = null;
        subscriptionDetailView.setOnClickListener(null);
        subscriptionDetailView = null;
        networkStatisticsView.setOnClickListener(null);
        networkStatisticsView = null;
        googlePlayView.setOnClickListener(null);
        googlePlayView = null;
    }
}
