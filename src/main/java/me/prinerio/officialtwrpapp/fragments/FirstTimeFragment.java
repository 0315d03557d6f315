/*
 * First-run screen that records the user's choices. On OK the root choice is always saved, but the
 * rest happens only if the agreement box is checked: the ran-before flag, statistics if the terms
 * box is also checked, the usage stats permission request, and then the drawer and home screen.
 * Without agreement a snackbar asks the user to agree. The terms box cannot be left checked by a
 * plain tap; checking it goes through the consent screen.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import javax.inject.Inject;

import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.officialtwrpapp.util.UsageStatsPermissionHelper;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

public class FirstTimeFragment extends Fragment {

	/**
	 * Injected in onAttach; grantUsageStatsPref is used only by being passed to the permission
	 * helper.
	 */
	@Inject BooleanPreference grantUsageStatsPref;
	@Inject BooleanPreference ranBeforePref;
	@Inject BooleanPreference allowRootPref;
	@Inject BooleanPreference enabledInsightcoreGdprPref;

	@BindView(R.id.first_time_twrp_agreement_checkbox)
	CheckBox mTwrpAgreementCheckbox;
	@BindView(R.id.first_time_allow_root_checkbox)
	CheckBox mAllowRootCheckbox;
	@BindView(R.id.first_time_terms_checkbox)
	CheckBox mTermsCheckBox;
	@BindView(R.id.first_time_agreement_text)
	TextView mAgreementText;

	private MainView navigation;
	private Unbinder unbinder;

	@OnClick(R.id.first_time_agreement_text) void onTermsAndConditionsClick() {
		navigation.showConsent();
	}

	@OnClick(R.id.first_time_terms_checkbox) void onEnableNetworkStatisticsClick() {
		// A CheckBox toggles before its click listener runs, so a tap that checks the box is
		// undone here and the consent screen is shown instead; a tap that unchecks it is kept.
		if (mTermsCheckBox != null && mTermsCheckBox.isChecked()) {
			mTermsCheckBox.setChecked(false);
			navigation.showConsent();
		}
	}

	public void checkTerms() {
		// The null check covers calls after onDestroyView, when unbind has nulled the bound views.
		if (mTermsCheckBox != null) mTermsCheckBox.setChecked(true);
	}

	@OnClick(R.id.first_time_ok_button) void onFirstTimeOkay(View view) {
		// Saved before the agreement check, so it is stored even when the user has not agreed.
		allowRootPref.set(mAllowRootCheckbox.isChecked());
		if (mTwrpAgreementCheckbox.isChecked()) {
			ranBeforePref.set(true);
			// Statistics are enabled only when both boxes are checked. enabledInsightcoreGdprPref is
			// never set back to false here.
			if (mTermsCheckBox.isChecked()) {
				((TwrpApplication) getContext().getApplicationContext()).enableStatistics();
				enabledInsightcoreGdprPref.set(true);
			}
			// The helper receives the root and statistics flags set just above.
			new UsageStatsPermissionHelper().requestUsageStatsPermission(getContext(), allowRootPref,
					enabledInsightcoreGdprPref, grantUsageStatsPref);
			navigation.setDrawerEnabled(true);
			navigation.showHome();
		} else {
			TwrpUtils.showSnackbar(view, getString(R.string.check_agree_toast));
		}
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		if (!(context instanceof MainView)) {
			throw new RuntimeException("The context must implement MainNavigation");
		}
		navigation = (MainView) context;
		InjectorProvider.getFirstTimeInjector(context).inject(this);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are bound to this view; onDestroyView releases them.
		View view = inflater.inflate(R.layout.fragment_first_time, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
