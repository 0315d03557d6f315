/*
 * File-picker selection listener that forwards the chosen path array, unchanged, to
 * onFolderSelected on the BackupImageFragment it holds.
 */
package me.prinerio.officialtwrpapp.fragments;

import com.github.angads25.filepicker.controller.DialogSelectionListener;

public final class BackupPermissionCallback implements DialogSelectionListener {

    public final BackupImageFragment fragment;

    public BackupPermissionCallback(BackupImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelectedFilePaths(String[] selection) {
        this.fragment.onFolderSelected(selection);
    }
}
