/*
 * Consent dialog in which the user must tick both the terms checkbox and the data-processing
 * checkbox before accepting. Each checkbox click recolors the accept button, dark blue only when
 * both are ticked. Accept then dismisses the dialog and reports consent to the host, or shows a
 * snackbar if either box is clear. The two text views open the privacy and terms screens through
 * the host, which onAttach requires to implement MainView.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.twrpapp.R;

public class ConsentDialogFragment extends DialogFragment {
    @BindView(R.id.consent_title)
    TextView mTitle;
    @BindView(R.id.consent_terms_checkbox)
    CheckBox mTermsCheckbox;
    @BindView(R.id.consent_dialog_cancel)
    Button mCancelButton;
    @BindView(R.id.consent_dialog_accept)
    Button mAcceptButton;
    @BindView(R.id.consent_data_processing_checkbox)
    CheckBox mDataProcessingCheckBox;

    private Unbinder unbinder;

    private MainView navigation;

    @OnClick(R.id.consent_text)
    void onDataPrivacy() {
        navigation.showDataPrivacy();
    }

    /**
     * Restyles the button rather than disabling it, so a tap with a box clear still reaches
     * onTermsAccept and its snackbar.
     */
    private void updateAcceptButton() {
        if (mDataProcessingCheckBox.isChecked() && mTermsCheckbox.isChecked()) {
            mAcceptButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_dark_blue_bg));
        } else {
            mAcceptButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_white_bg));
        }
    }

    /**
     * A checkbox toggles its state before its click listener runs, so isChecked already holds the
     * new value here.
     */
    @OnClick(R.id.consent_terms_checkbox)
    void onTerms() {
        updateAcceptButton();
    }

    @OnClick(R.id.consent_data_processing_checkbox)
    void onDataProcessing() {
        updateAcceptButton();
    }

    @OnClick(R.id.consent_terms_of_use_text)
    void onTermsOfUse() {
        navigation.showTerms();
    }

    @OnClick(R.id.consent_dialog_cancel)
    void onTermsCancel() {
        dismiss();
    }

    @OnClick(R.id.consent_dialog_accept)
    void onTermsAccept() {
        // The boxes are checked again because the button stays clickable in both styles.
        if (mDataProcessingCheckBox.isChecked() && mTermsCheckbox.isChecked()) {
            dismiss();
            navigation.onConsentAccepted();
        } else {
            TwrpUtils.showSnackbar(getView(), getString(R.string.consent_check_both_toast));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle.setText(getString(R.string.consent_title));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Three handlers call navigation, so any host that is not a MainView throws here.
        if (context instanceof MainView) {
            navigation = (MainView) context;
        } else {
            throw new RuntimeException("The context must implement MainNavigation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflated = inflater.inflate(R.layout.fragment_consent_dialog, container, false);
        // Kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, inflated);
        return inflated;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
