package me.prinerio.officialtwrpapp.fragments;

/**
 * Hands the string array it receives, unchanged, to the fragment's onFolderSelected.
 */
public final class BackupPermissionCallback implements c.c.a.a.g.a {

    public final BackupImageFragment fragment;

    public BackupPermissionCallback(BackupImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(String[] selection) {
        this.fragment.onFolderSelected(selection);
    }
}
