/*
 * Routes clicks on the dialog's OK button to NewTermsDialogFragment.onOkClicked through a
 * debouncing listener. The fragment's onDestroyView calls unbind, which detaches the listener; a
 * second unbind throws.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class NewTermsDialogFragment_ViewBinding implements Unbinder {
  private NewTermsDialogFragment target;

  private View okButton;

  public NewTermsDialogFragment_ViewBinding(NewTermsDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.new_terms_ok_button, "method 'onOkClicked'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debounce keeps a quick double tap from running dismiss and onTermsAccepted twice.
        target.onOkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okButton.setOnClickListener(null);
    okButton = null;
  }
}
