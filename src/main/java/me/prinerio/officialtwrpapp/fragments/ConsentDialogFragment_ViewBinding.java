/*
 * ButterKnife binding for ConsentDialogFragment: finds the title, both checkboxes and both buttons
 * by id and stores them in the fragment's fields. It gives six views debouncing click listeners
 * that call the matching handler. The two text links are bound only for clicks and have no field.
 * unbind clears the fields and every listener, after which a second unbind throws.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class ConsentDialogFragment_ViewBinding implements Unbinder {
  private ConsentDialogFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View dataProcessingView;

  private View termsView;

  private View cancelView;

  private View acceptView;

  private View dataPrivacyView;

  private View termsOfUseView;

  public ConsentDialogFragment_ViewBinding(final ConsentDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.consent_title, "field 'mTitle'", TextView.class);
    // Required lookups fail with the quoted field and method names when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.consent_data_processing_checkbox, "field 'mDataProcessingCheckBox' and method 'onDataProcessing'");
    target.mDataProcessingCheckBox = Utils.castView(view, R.id.consent_data_processing_checkbox, "field 'mDataProcessingCheckBox'", CheckBox.class);
    dataProcessingView = view;
    // Debouncing drops a click that arrives right after a handled one, so a quick double tap on
    // accept runs onTermsAccept once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataProcessing();
      }
    });
    view = Utils.findRequiredView(source, R.id.consent_terms_checkbox, "field 'mTermsCheckbox' and method 'onTerms'");
    target.mTermsCheckbox = Utils.castView(view, R.id.consent_terms_checkbox, "field 'mTermsCheckbox'", CheckBox.class);
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.consent_dialog_cancel, "field 'mCancelButton' and method 'onTermsCancel'");
    target.mCancelButton = Utils.castView(view, R.id.consent_dialog_cancel, "field 'mCancelButton'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.consent_dialog_accept, "field 'mAcceptButton' and method 'onTermsAccept'");
    target.mAcceptButton = Utils.castView(view, R.id.consent_dialog_accept, "field 'mAcceptButton'", Button.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAccept();
      }
    });
    // consent_text has no field; only its click is bound, calling onDataPrivacy.
    view = Utils.findRequiredView(source, R.id.consent_text, "method 'onDataPrivacy'");
    dataPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.consent_terms_of_use_text, "method 'onTermsOfUse'");
    termsOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsOfUse();
      }
    });
  }

  @Override
  public void unbind() {
    ConsentDialogFragment target = this.target;
    // The target is cleared first, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields stay null until a new binding is made.
    target.mTitle = null;
    target.mDataProcessingCheckBox = null;
    target.mTermsCheckbox = null;
    target.mCancelButton = null;
    target.mAcceptButton = null;

    // Listeners are removed from all six views, including the two text links that have no field.
    dataProcessingView.setOnClickListener(null);
    dataProcessingView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    dataPrivacyView.setOnClickListener(null);
    dataPrivacyView = null;
    termsOfUseView.setOnClickListener(null);
    termsOfUseView = null;
  }
}
