/*
 * Connects FlashFragment's annotated view fields and click handlers to the views of the inflated
 * layout. The constructor finds each view by id, casts it into the target field and attaches a
 * DebouncingOnClickListener that calls the matching fragment method. The two latest-version texts
 * and the reset button may be missing; every other view is required. unbind sets all those fields
 * to null and removes the listeners, and calling it a second time throws IllegalStateException.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class FlashFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the binding as already cleared.
   */
  private FlashFragment target;

  /**
   * These view references are kept only so that unbind can remove the listeners set on them.
   */
  private View downloadTwrpView;

  private View flashRecoveryView;

  private View flashBootView;

  private View resetLastVersionView;

  private View selectDeviceView;

  private View selectFileView;

  /**
   * A required lookup throws, with the given description, when source lacks the id; an optional
   * lookup returns null instead.
   */
  public FlashFragment_ViewBinding(final FlashFragment target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is found once, then cast and wired.
    view = Utils.findRequiredView(source, R.id.flash_select_file_button, "field 'mSelectFileButton' and method 'selectFile'");
    target.mSelectFileButton = Utils.castView(view, R.id.flash_select_file_button, "field 'mSelectFileButton'", TextView.class);
    selectFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectFile();
      }
    });
    target.mSelectedDeviceLabelTextView = Utils.findRequiredViewAsType(source, R.id.flash_selected_device_label, "field 'mSelectedDeviceLabelTextView'", TextView.class);
    target.mSelectedDeviceTextView = Utils.findRequiredViewAsType(source, R.id.flash_selected_device_text, "field 'mSelectedDeviceTextView'", TextView.class);
    target.mFileToFlashLabelTextView = Utils.findRequiredViewAsType(source, R.id.flash_file_label, "field 'mFileToFlashLabelTextView'", TextView.class);
    target.mFileToFlashTextView = Utils.findRequiredViewAsType(source, R.id.flash_file_text, "field 'mFileToFlashTextView'", TextView.class);
    // Optional lookups leave the field null when the layout has no such id.
    target.mLatestVersionLabelTextView = Utils.findOptionalViewAsType(source, R.id.flash_latest_version_label, "field 'mLatestVersionLabelTextView'", TextView.class);
    target.mLatestVersionTextView = Utils.findOptionalViewAsType(source, R.id.flash_latest_version_text, "field 'mLatestVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_twrp_button, "field 'mDownloadTWRPButton' and method 'onDownloadTWRPClicked'");
    target.mDownloadTWRPButton = Utils.castView(view, R.id.download_twrp_button, "field 'mDownloadTWRPButton'", Button.class);
    downloadTwrpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadTWRPClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_recovery_button, "field 'mFlashRecoveryButton' and method 'onFlashRecoveryClicked'");
    target.mFlashRecoveryButton = Utils.castView(view, R.id.flash_recovery_button, "field 'mFlashRecoveryButton'", Button.class);
    flashRecoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashRecoveryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_boot_button, "field 'mFlashBootButton' and method 'onFlashBootClicked'");
    target.mFlashBootButton = Utils.castView(view, R.id.flash_boot_button, "field 'mFlashBootButton'", Button.class);
    flashBootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashBootClicked();
      }
    });
    // Looked up without requiring it: the field may become null, and the listener and saved
    // reference are set only when the view exists.
    view = source.findViewById(R.id.flash_reset_last_version_button);
    target.mResetLastVersionButton = Utils.castView(view, R.id.flash_reset_last_version_button, "field 'mResetLastVersionButton'", Button.class);
    if (view != null) {
      resetLastVersionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.resetLastVersion();
        }
      });
    }
    // This button has no field on the fragment and is kept only for its click listener.
    view = Utils.findRequiredView(source, R.id.flash_select_device_button, "method 'selectDevice'");
    selectDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDevice();
      }
    });
  }

  @Override
  public void unbind() {
    FlashFragment target = this.target;
    // The target is checked and cleared first, so a second call throws instead of running
    // everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectFileButton = null;
    target.mSelectedDeviceLabelTextView = null;
    target.mSelectedDeviceTextView = null;
    target.mFileToFlashLabelTextView = null;
    target.mFileToFlashTextView = null;
    target.mLatestVersionLabelTextView = null;
    target.mLatestVersionTextView = null;
    target.mDownloadTWRPButton = null;
    target.mFlashRecoveryButton = null;
    target.mFlashBootButton = null;
    target.mResetLastVersionButton = null;

    // Removing the listeners stops these views from calling back into the fragment.
    selectFileView.setOnClickListener(null);
    selectFileView = null;
    downloadTwrpView.setOnClickListener(null);
    downloadTwrpView = null;
    flashRecoveryView.setOnClickListener(null);
    flashRecoveryView = null;
    flashBootView.setOnClickListener(null);
    flashBootView = null;
    // The optional reset view is the only one that may be null here.
    if (resetLastVersionView != null) {
      resetLastVersionView.setOnClickListener(null);
      resetLastVersionView = null;
    }
    selectDeviceView.setOnClickListener(null);
    selectDeviceView = null;
  }
}
