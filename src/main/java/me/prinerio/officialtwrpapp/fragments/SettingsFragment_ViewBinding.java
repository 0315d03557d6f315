/*
 * Connects the settings fragment to its layout. The constructor finds each view by id, stores it
 * in the fragment's field and forwards clicks and list-item clicks to the fragment's handlers. It
 * keeps its own references to the four interactive views. unbind reverses this, clearing the
 * fragment's fields and detaching every listener, and may run only once per instance.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private SettingsFragment target;

  /**
   * Held so unbind can detach the listener after the fragment's own field has been cleared.
   */
  private View allowRootView;

  private View allowFlashingBootView;

  private View updateIntervalButtonView;

  private View updateIntervalListView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the message string names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.settings_allow_root_checkbox, "field 'mAllowRootCheckBox' and method 'checkAllowRoot'");
    target.mAllowRootCheckBox = Utils.castView(view, R.id.settings_allow_root_checkbox, "field 'mAllowRootCheckBox'", CheckBox.class);
    allowRootView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps call checkAllowRoot once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkAllowRoot();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_allow_flashing_boot_checkbox, "field 'mAllowFlashingBootCheckBox' and method 'checkAllowFlashingBoot'");
    target.mAllowFlashingBootCheckBox = Utils.castView(view, R.id.settings_allow_flashing_boot_checkbox, "field 'mAllowFlashingBootCheckBox'", CheckBox.class);
    allowFlashingBootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkAllowFlashingBoot();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_update_interval_button, "field 'mUpdateIntervalButton' and method 'onUpdateIntervalClicked'");
    target.mUpdateIntervalButton = Utils.castView(view, R.id.settings_update_interval_button, "field 'mUpdateIntervalButton'", TextView.class);
    updateIntervalButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpdateIntervalClicked();
      }
    });
    // The divider has no listener, so no separate reference is kept for it.
    target.mDividerView = Utils.findRequiredView(source, R.id.settings_divider, "field 'mDividerView'");
    view = Utils.findRequiredView(source, R.id.settings_update_interval_list, "field 'mUpdateIntervalListView' and method 'onUpdateIntervalSelected'");
    target.mUpdateIntervalListView = Utils.castView(view, R.id.settings_update_interval_list, "field 'mUpdateIntervalListView'", ListView.class);
    updateIntervalListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; the parent, item view and id are ignored.
        target.onUpdateIntervalSelected(position);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views once its view is gone.
    target.mAllowRootCheckBox = null;
    target.mAllowFlashingBootCheckBox = null;
    target.mUpdateIntervalButton = null;
    target.mDividerView = null;
    target.mUpdateIntervalListView = null;

    allowRootView.setOnClickListener(null);
    allowRootView = null;
    allowFlashingBootView.setOnClickListener(null);
    allowFlashingBootView = null;
    updateIntervalButtonView.setOnClickListener(null);
    updateIntervalButtonView = null;
    ((AdapterView<?>) updateIntervalListView).setOnItemClickListener(null);
    updateIntervalListView = null;
  }
}
