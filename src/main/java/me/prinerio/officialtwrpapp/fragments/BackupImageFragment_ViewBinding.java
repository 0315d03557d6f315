/*
 * ButterKnife binding that connects BackupImageFragment's view fields and click handlers to the
 * inflated layout and later clears them. The constructor finds each required view by id and casts
 * it into the fragment's field. It wraps the three clickable views in debouncing listeners that
 * call selectFolder, onBackupBootClicked and onBackupRecoveryClicked. unbind undoes all of this.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class BackupImageFragment_ViewBinding implements Unbinder {
  private BackupImageFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View selectFolderView;

  private View bootButtonView;

  private View recoveryButtonView;

  public BackupImageFragment_ViewBinding(final BackupImageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a
    // missing view fails at bind time.
    view = Utils.findRequiredView(source, R.id.backupimage_select_folder_button, "field 'mSelectFolderButton' and method 'selectFolder'");
    target.mSelectFolderButton = Utils.castView(view, R.id.backupimage_select_folder_button, "field 'mSelectFolderButton'", TextView.class);
    selectFolderView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFolder();
      }
    });
    target.mSelectedFolderText = Utils.findRequiredViewAsType(source, R.id.backupimage_selected_folder_text, "field 'mSelectedFolderText'", TextView.class);
    target.mFilenameText = Utils.findRequiredViewAsType(source, R.id.backupimage_file_text, "field 'mFilenameText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backup_boot_button, "field 'mBackupBootButton' and method 'onBackupBootClicked'");
    target.mBackupBootButton = Utils.castView(view, R.id.backup_boot_button, "field 'mBackupBootButton'", Button.class);
    bootButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackupBootClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.backup_recovery_button, "field 'mBackupRecoveryButton' and method 'onBackupRecoveryClicked'");
    target.mBackupRecoveryButton = Utils.castView(view, R.id.backup_recovery_button, "field 'mBackupRecoveryButton'", Button.class);
    recoveryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackupRecoveryClicked();
      }
    });
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.backupimage_error_label, "field 'mErrorText'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupImageFragment target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields become null here, which is why BackupImageFragment checks its views
    // for null before use.
    target.mSelectFolderButton = null;
    target.mSelectedFolderText = null;
    target.mFilenameText = null;
    target.mBackupBootButton = null;
    target.mBackupRecoveryButton = null;
    target.mErrorText = null;

    selectFolderView.setOnClickListener(null);
    selectFolderView = null;
    bootButtonView.setOnClickListener(null);
    bootButtonView = null;
    recoveryButtonView.setOnClickListener(null);
    recoveryButtonView = null;
  }
}
