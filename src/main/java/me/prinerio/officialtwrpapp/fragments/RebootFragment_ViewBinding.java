/*
 * Fills RebootFragment's error text and two button fields from the layout, and routes each
 * button's clicks to its handler through a debouncing listener. Each button view is kept both as
 * the typed field on the fragment and as an untyped copy here. That lets unbind detach the
 * listeners after the fragment fields are cleared. A second unbind throws since target is already
 * null.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class RebootFragment_ViewBinding implements Unbinder {
  private RebootFragment target;

  private View recoveryButton;
  private View systemButton;

  public RebootFragment_ViewBinding(RebootFragment target, View source) {
    this.target = target;

    target.mRebootError = Utils.findRequiredViewAsType(source, R.id.reboot_error_text, "field 'mRebootError'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.reboot_recovery_button, "field 'mRebootRecovery' and method 'onRebootRecoveryClicked'");
    // castView throws if the view under this id is not a Button.
    target.mRebootRecovery = Utils.castView(view, R.id.reboot_recovery_button, "field 'mRebootRecovery'", Button.class);
    recoveryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRebootRecoveryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reboot_system_button, "field 'mRebootSystem' and method 'onRebootSystemClicked'");
    target.mRebootSystem = Utils.castView(view, R.id.reboot_system_button, "field 'mRebootSystem'", Button.class);
    systemButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRebootSystemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RebootFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRebootError = null;
    target.mRebootRecovery = null;
    target.mRebootSystem = null;

    recoveryButton.setOnClickListener(null);
    recoveryButton = null;
    systemButton.setOnClickListener(null);
    systemButton = null;
  }
}
