/*
 * Wires the two download buttons in NewAppVersionFragment's layout to downloadWebsite and
 * downloadPlayStore through debouncing click listeners. Each button view is kept here so unbind
 * can detach its listener later. A second unbind throws, since the first call nulls target.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class NewAppVersionFragment_ViewBinding implements Unbinder {
  private NewAppVersionFragment target;

  private View downloadWebsiteButton;
  private View playStoreButton;

  public NewAppVersionFragment_ViewBinding(NewAppVersionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the string names the bound method
    // in that error.
    view = Utils.findRequiredView(source, R.id.new_app_version_download_button, "method 'downloadWebsite'");
    downloadWebsiteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadWebsite();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_app_version_play_store, "method 'downloadPlayStore'");
    playStoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadPlayStore();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // With the listeners removed, late clicks can no longer reach a fragment that has been
    // unbound.
    downloadWebsiteButton.setOnClickListener(null);
    downloadWebsiteButton = null;
    playStoreButton.setOnClickListener(null);
    playStoreButton = null;
  }
}
