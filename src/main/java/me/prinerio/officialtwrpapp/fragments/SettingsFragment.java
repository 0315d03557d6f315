/*
 * Settings screen that shows and edits two boolean preferences (root use and boot flashing) and
 * the update-check interval. onAttach injects the preferences. onCreateView then binds the views,
 * fills the checkboxes and the interval label from stored values, and loads the interval list.
 * Clicking the interval button toggles the list open or closed. Picking an entry collapses the
 * list, writes the chosen label and its computed value to the prefs file, and re-arms the
 * version-check alarm. The two interval resource arrays are paired by index, so their order must
 * agree.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.receivers.CheckVersionReceiver;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.officialtwrpapp.util.UsageStatsPermissionHelper;
import me.prinerio.twrpapp.R;

/**
 * Fragment to show it allows the user set own settings
 */

public class SettingsFragment extends Fragment {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Adapter over the interval labels; its item at a position is the label paired with
     * intervalValues at that same position.
     */
    private ArrayAdapter<String> intervalAdapter;
    /**
     * Numeric interval strings from resources; each must parse as a long, or applyUpdateInterval
     * throws NumberFormatException.
     */
    private String[] intervalValues;
    /**
     * Whether the interval list is expanded; it starts false, so the first button click opens it.
     */
    private boolean listShown;

    @BindView(R.id.settings_allow_root_checkbox)
    CheckBox mAllowRootCheckBox;
    @BindView(R.id.settings_allow_flashing_boot_checkbox)
    CheckBox mAllowFlashingBootCheckBox;
    @BindView(R.id.settings_update_interval_button)
    TextView mUpdateIntervalButton;
    @BindView(R.id.settings_divider)
    View mDividerView;
    @BindView(R.id.settings_update_interval_list)
    ListView mUpdateIntervalListView;

    /**
     * Filled by the settings injector in onAttach, before onCreateView reads it through
     * updateSettingsState.
     */
    BooleanPreference allowRoot;

    /**
     * Not read in this class except to be passed to the usage-stats helper when root is toggled.
     */
    BooleanPreference enabledInsightcoreGdpr;

    BooleanPreference grantUsageStats;

    BooleanPreference allowFlashingBoot;

    /**
     * create a list of time periods the user can check for updates to the Recovery
     */
    private void initUpdateIntervalList() {

        // Both arrays are read again on every view creation; list position n maps to
        // intervalValues[n].
        intervalValues = getResources().getStringArray(R.array.settings_update_interval_values);
        intervalAdapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.device_list_item,
                R.id.device_name,
                getResources().getStringArray(R.array.settings_update_intervals));

        mUpdateIntervalListView.setAdapter(intervalAdapter);
    }

    private void updateSettingsState() {
        // The box is ticked only when the preference has been set and holds true, so an unset
        // preference shows unticked; the non-short-circuit & still calls get() when it is unset.
        boolean saveSetting = allowRoot.isSet() & allowRoot.get();
        mAllowRootCheckBox.setChecked(saveSetting);
        saveSetting = allowFlashingBoot.isSet() & allowFlashingBoot.get();
        mAllowFlashingBootCheckBox.setChecked(saveSetting);

        // The stored entry is the display label written by applyUpdateInterval, not the numeric
        // value.
        String currentUpdateInterval = new PrefsFileStore().readPrefsFile(getActivity(),
                getString(R.string.pref_update_interval));
        // A null or empty result falls back to the one-day label for display only; nothing is
        // written back to the prefs file.
        if(TextUtils.isEmpty(currentUpdateInterval)){
            currentUpdateInterval = getString(R.string.settings_update_interval_1day); // default of 24 hours
            Log.e(TAG, "Unknown update interval so setting to 1 day");
        }
        String message = getString(R.string.settings_update_interval_button,
                currentUpdateInterval);

        mUpdateIntervalButton.setText(message);
    }

    /**
     * Takes a list position that is valid for both arrays; for example, a value of "1" yields
     * 86,400.
     */
    private void applyUpdateInterval(int index) {

        long interval = Long.parseLong(intervalValues[index]);
        // A value of 60 is kept as it is. Any other value is multiplied by 24*60*60 = 86,400
        // seconds, so "7" becomes 604,800.
        if (interval != 60){
            interval = interval * 24 * 60 * 60;
        }
        Log.i(TAG, "new interval: " + intervalAdapter.getItem(index) + " interval is: " + interval);

        String intervalValue = String.valueOf(interval);
        // Two entries are written: the label under pref_update_interval, which updateSettingsState
        // displays, and the computed number under pref_update_interval_value.
        PrefsFileStore store = new PrefsFileStore();
        store.writePrefsFile(getActivity(),
                getString(R.string.pref_update_interval),
                intervalAdapter.getItem(index));
        store.writePrefsFile(getActivity(),
                getString(R.string.pref_update_interval_value),
                intervalValue);
        Log.i(TAG, "Changed update interval to " + interval);
        CheckVersionReceiver checkReceiver = new CheckVersionReceiver();

        // If the fragment is detached, both prefs are already saved but the alarm is left as it
        // was.
        if(getActivity() == null) return;
        // cancel and then setup a new alarm receiver
        checkReceiver.cancelAlarm(getActivity());
        checkReceiver.setAlarm(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set on every view creation, so returning to this screen restores it.
        getActivity().setTitle(R.string.settings_title);

    }

    @OnClick(R.id.settings_allow_flashing_boot_checkbox)
    public void checkAllowFlashingBoot(){
        // Runs after the click has toggled the box, so isChecked() already holds the new state and
        // is stored directly.
        allowFlashingBoot.set(mAllowFlashingBootCheckBox.isChecked());
    }

    @OnClick(R.id.settings_allow_root_checkbox)
    public void checkAllowRoot(){
        // The new value is stored before the helper runs, so the helper receives allowRoot already
        // updated.
        allowRoot.set(mAllowRootCheckBox.isChecked());
        new UsageStatsPermissionHelper().requestUsageStatsPermission(getContext(), allowRoot, grantUsageStats, enabledInsightcoreGdpr);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the preference fields; this must happen before onCreateView reads them, which the
        // fragment lifecycle order ensures.
        InjectorProvider.getSettingsInjector(context).inject(this);
    }

    @OnClick(R.id.settings_update_interval_button)
    public void onUpdateIntervalClicked() {

        // change background of button and show/hide the list associated with it
        listShown = !listShown;
        // When expanded, the button gets a white background with black text and arrow; when
        // collapsed, a dark background with white text and arrow.
        mUpdateIntervalButton.setBackgroundColor(listShown ?
                ContextCompat.getColor(getActivity(), R.color.colorWhite) :
                ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        mUpdateIntervalButton.setTextColor(listShown ?
                ContextCompat.getColor(getActivity(), R.color.colorBlack) :
                ContextCompat.getColor(getActivity(), R.color.colorWhite));
        mUpdateIntervalButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                listShown ? R.drawable.select_black : R.drawable.select_white, 0);
        mDividerView.setVisibility(listShown ? View.VISIBLE : View.GONE);
        // Each toggle scrolls the list back to its first entry.
        mUpdateIntervalListView.setSelection(0);
        mUpdateIntervalListView.setVisibility(listShown ? View.VISIBLE : View.GONE);
    }

    @OnItemClick(R.id.settings_update_interval_list)
    public void onUpdateIntervalSelected(int position) {

        // The label is updated at once from the adapter item, without re-reading the prefs file.
        String text = getString(R.string.settings_update_interval_button, intervalAdapter.getItem(position));
        mUpdateIntervalButton.setText(text);

        // The list is open whenever one of its items can be clicked, so this toggle collapses it
        // and restores the button colors.
        onUpdateIntervalClicked();

        applyUpdateInterval(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Views must be bound before updateSettingsState and initUpdateIntervalList touch them.
        ButterKnife.bind(this, view);
        updateSettingsState();
        initUpdateIntervalList();
        return view;
    }

}
