/*
 * Binds a FirstTimeFragment to its layout: it stores four required views in the fragment's fields
 * and sets debouncing click listeners that call the terms checkbox, agreement text and OK
 * handlers. The OK button gets a listener but no field. unbind nulls the fields, removes the three
 * listeners, and throws if called twice.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class FirstTimeFragment_ViewBinding implements Unbinder {
  private FirstTimeFragment target;

  /**
   * These three views are held only so unbind can remove their click listeners.
   */
  private View termsCheckboxView;

  private View agreementTextView;

  private View okButtonView;

  public FirstTimeFragment_ViewBinding(final FirstTimeFragment target, View source) {
    this.target = target;

    View view;
    target.mTwrpAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.first_time_twrp_agreement_checkbox, "field 'mTwrpAgreementCheckbox'", CheckBox.class);
    target.mAllowRootCheckbox = Utils.findRequiredViewAsType(source, R.id.first_time_allow_root_checkbox, "field 'mAllowRootCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.first_time_terms_checkbox, "field 'mTermsCheckBox' and method 'onEnableNetworkStatisticsClick'");
    target.mTermsCheckBox = Utils.castView(view, R.id.first_time_terms_checkbox, "field 'mTermsCheckBox'", CheckBox.class);
    termsCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEnableNetworkStatisticsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.first_time_agreement_text, "field 'mAgreementText' and method 'onTermsAndConditionsClick'");
    target.mAgreementText = Utils.castView(view, R.id.first_time_agreement_text, "field 'mAgreementText'", TextView.class);
    agreementTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTermsAndConditionsClick();
      }
    });
    // Looked up only for its click handler; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.first_time_ok_button, "method 'onFirstTimeOkay'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked button is passed on so the fragment can anchor its snackbar to it.
        target.onFirstTimeOkay(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FirstTimeFragment target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTwrpAgreementCheckbox = null;
    target.mAllowRootCheckbox = null;
    target.mTermsCheckBox = null;
    target.mAgreementText = null;

    termsCheckboxView.setOnClickListener(null);
    termsCheckboxView = null;
    agreementTextView.setOnClickListener(null);
    agreementTextView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
