/*
 * Screen showing the selected device, the subscription status and the InsightCore GUID, with
 * buttons that open subscription details, open the consent screen or start a purchase. onAttach
 * checks that the host implements MainView, keeps it as navigation, and runs injection.
 * onCreateView binds the views and calls updateViews, and onResume calls it again, so values read
 * from the prefs file and from MainActivity stay current. updateViews also caches selectedDevice,
 * which onGooglePlayClicked checks before offering a purchase. Confirming that dialog reaches
 * purchaseSubscription through SubscriptionPurchaseListener.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alvonia.insight.InsightCore;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.twrpapp.R;

public class SubscriptionMainFragment extends Fragment {
    private static final String TAG = SubscriptionMainFragment.class.getSimpleName();

    /**
     * Consent flag. isSet separates a question never answered from an explicit false, and
     * updateViews and onNetworkStatisticsClicked both treat consent as given only when it is set
     * and true.
     */
    @Inject
    BooleanPreference enabledInsightcoreGdpr;

    /**
     * Obtained from ButterKnife.bind in onCreateView and released once in onDestroyView. A second
     * unbind on the same binding throws IllegalStateException.
     */
    private Unbinder unbinder;

    /**
     * Host activity, cast in onAttach. Every click handler that navigates goes through it, so
     * those handlers rely on attach having run first.
     */
    private MainView navigation;

    /**
     * The bound view fields stay package-visible because the binding class assigns them directly.
     * They are null between onDestroyView and the next onCreateView.
     */
    @BindView(R.id.subscribermain_selected_device_text)
    TextView mSelectedDeviceTextView;
    @BindView(R.id.subscribermain_subscription_status_text)
    TextView mSubscriptionStatusTextView;
    @BindView(R.id.settings_insightcore_guid_text)
    TextView mInsightCoreGUIDText;

    @BindView(R.id.subscribermain_subscription_detail)
    Button mSubscriptionDetailButton;

    @BindView(R.id.subscribermain_network_statistics)
    Button mNetworkStatisticsButton;

    @BindView(R.id.subscribermain_google_play)
    Button mGooglePlayButton;

    @BindView(R.id.subscribermain_select_device_text)
    TextView mSelectDeviceTextView;

    /**
     * Device name cached by updateViews, where null or empty means no device has been chosen.
     * onGooglePlayClicked uses this cached copy and does not read the prefs file again.
     */
    String selectedDevice = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requireActivity().setTitle(R.string.settings_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the host first means the cast below cannot throw, and later handlers can rely
        // on navigation being set.
        if (!(context instanceof MainView)) {
            throw new RuntimeException("The context must implement MainNavigation");
        }

        navigation = (MainView) context;

        // Injection must finish before onCreateView, because updateViews reads enabledInsightcoreGdpr there.
        InjectorProvider.getSubscriptionMainInjector(context).inject(this);
    }

    @OnClick(R.id.settings_insightcore_guid_text)
    public void onGUIDClick() {
        // Returns early when the fragment is detached, since the clipboard service is obtained
        // from the context.
        if (getContext() == null) {
            return;
        }
        final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label reuses the copied-text string, and the content is the GUID fetched from
        // InsightCore at click time rather than read from the text view.
        final ClipData clip = ClipData.newPlainText(getString(R.string.settings_copied_text),
                InsightCore.getGUID());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getContext(), R.string.settings_copied_text, Toast.LENGTH_SHORT).show();

    }

    @OnClick(R.id.subscribermain_subscription_detail)
    public void onSubscriptionDetailClicked() {
        navigation.showSubscriptionDetails();
    }

    @OnClick(R.id.subscribermain_network_statistics)
    public void onNetworkStatisticsClicked() {

        // If consent was already given, the click does nothing. Any other state, including never
        // answered (isSet false), opens the consent screen.
        if (enabledInsightcoreGdpr.isSet() && enabledInsightcoreGdpr.get()) {
            return;
        } else {
            navigation.showConsent();
        }
    }

    @OnClick(R.id.subscribermain_google_play)
    public void onGooglePlayClicked() {
        // selectedDevice reflects the last updateViews run. A null or empty value leads to the
        // select-a-device message in the else branch.
        if (selectedDevice != null && !selectedDevice.isEmpty()) {

            // Billing readiness is checked on every click. When billing is not ready, an error
            // dialog replaces the purchase prompt and the method returns.
            if (!MainActivity.isBillingReady()) {
                Log.e(TAG, "In App Billing not available");
                DialogUtils.showMessageDialog(requireActivity(),
                        getString(R.string.dialog_subscription_google_play_title),
                        getString(R.string.dialog_subscription_google_play_error),
                        R.string.dialog_okay,
                        SubscriptionDismissListener.INSTANCE);
                return;
            }

            // The device name is formatted into the message. OK goes through
            // SubscriptionPurchaseListener to purchaseSubscription, and Cancel only dismisses the
            // dialog.
            DialogUtils.showTwoButtonDialog(requireActivity(),
                    R.string.dialog_subscription_google_play_title,
                    getString(R.string.dialog_subscription_google_play_message, selectedDevice),
                    R.string.dialog_okay, R.string.dialog_cancel,
                    new SubscriptionPurchaseListener(this),
                    (dialog, which) -> dialog.dismiss());
        } else {
            DialogUtils.showMessageDialog(requireActivity(),
                    getString(R.string.dialog_subscription_google_play_title),
                    getString(R.string.subscribermain_google_play_select_device_text),
                    R.string.dialog_okay,
                    SubscriptionCancelListener.INSTANCE);
        }
    }

    /**
     * Asks the host to buy a fixed product id and then dismisses the dialog. The button index is
     * not used.
     */
    public void purchaseSubscription(DialogInterface dialog, int which) {
        navigation.purchaseSubscription("twrpapp.1year.subscription.ver001");
        dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_subscription_main, container, false);
        // Binding must come before updateViews, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        updateViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a device choice, consent answer or access-level change made
        // elsewhere shows when the user returns.
        updateViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void updateViews() {
        // A new PrefsFileStore is created on each call. The key used is the pref_selected_device
        // string resource.
        final PrefsFileStore prefs = new PrefsFileStore();
        selectedDevice = prefs.readPrefsFile(requireActivity(), getString(R.string.pref_selected_device));

        // For example, a stored empty string or null shows the no-device text, while a stored name
        // is shown as it is.
        mSelectedDeviceTextView.setText(TextUtils.isEmpty(selectedDevice) ? getString(R.string.no_device_selected_text) : selectedDevice);

        // Hidden up front so the select-device prompt appears only in the no-access, no-device
        // case set below.
        mSelectDeviceTextView.setVisibility(View.GONE);

        if (enabledInsightcoreGdpr.isSet() && enabledInsightcoreGdpr.get()) {
            Log.e(TAG, "GUID");
            mInsightCoreGUIDText.setText(getString(R.string.settings_insightcore_guid_text, InsightCore.getGUID()));
        } else {
            Log.e(TAG, "noGUID");
            mInsightCoreGUIDText.setText("");
        }

        // 2: subscribed through Google Play, 1: subscribed through network statistics
        if (MainActivity.getAccessLevel() == 2) {
            // INVISIBLE rather than GONE keeps the buttons' space in the layout, so the screen
            // does not shift when access changes.
            mGooglePlayButton.setVisibility(View.INVISIBLE);
            mNetworkStatisticsButton.setVisibility(View.INVISIBLE);
            mSubscriptionStatusTextView.setText(getString(R.string.subscribermain_subscription_status_text_google_play));
        } else if (MainActivity.getAccessLevel() == 1) {
            mGooglePlayButton.setVisibility(View.INVISIBLE);
            mNetworkStatisticsButton.setVisibility(View.INVISIBLE);
            mSubscriptionStatusTextView.setText(getString(R.string.subscribermain_subscription_status_text_network_stats));
        } else {
            // Any access level other than 1 or 2 ends up here. The network statistics button
            // shows. If a device name is stored, the Google Play button shows too; if not, it is
            // hidden and the select-device prompt takes its place.
            mNetworkStatisticsButton.setVisibility(View.VISIBLE);
            if (selectedDevice != null && !selectedDevice.isEmpty()) {
                mGooglePlayButton.setVisibility(View.VISIBLE);
            } else {
                mGooglePlayButton.setVisibility(View.INVISIBLE);
                mSelectDeviceTextView.setVisibility(View.VISIBLE);
            }
            mSubscriptionStatusTextView.setText(getString(R.string.subscribermain_subscription_status_text_none));
        }
    }
}
