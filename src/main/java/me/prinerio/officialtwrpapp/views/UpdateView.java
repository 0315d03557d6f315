/*
 * Single callback through which a version check reports the version it found.
 */
package me.prinerio.officialtwrpapp.views;

public interface UpdateView extends BaseView {
    void onNewVersion(String updateVersion);
}
