/*
 * Connects the four HomeFragment buttons to its click methods and disconnects them on unbind. No
 * view fields are assigned on the fragment; each button view is kept here only so its listener can
 * be removed later.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View flashView;

  private View backupView;

  private View networkStatisticsView;

  private View imprintView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing button fails the construction with an exception naming the method
    // from the description string.
    view = Utils.findRequiredView(source, R.id.home_twrp_flash, "method 'onTwrpFlashButtonClicked'");
    flashView = view;
    // The debouncing wrapper drops a tap that follows too quickly after one it handled, so a fast
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwrpFlashButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_twrp_backup, "method 'onTwrpBackupImageButtonClicked'");
    backupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwrpBackupImageButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_network_statistics, "method 'onNetworkStatisticsClicked'");
    networkStatisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNetworkStatisticsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_imprint, "method 'imprintClicked'");
    imprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imprintClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Clearing each listener drops the anonymous classes' references to the fragment, so the
    // buttons no longer keep it reachable.
    flashView.setOnClickListener(null);
    flashView = null;
    backupView.setOnClickListener(null);
    backupView = null;
    networkStatisticsView.setOnClickListener(null);
    networkStatisticsView = null;
    imprintView.setOnClickListener(null);
    imprintView = null;
  }
}
