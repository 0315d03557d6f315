/*
 * View contract for picking a version: it shows loading, errors, the version list and the latest
 * version, and tells its listener which option was selected.
 */
package me.prinerio.officialtwrpapp.views;

import java.util.List;

public interface VersionView extends BaseView {
    void showLoading();

    void showError();

    void saveLatestVersion();

    void showVersions(List<String> versions);

    void setLatestVersion(String version);

    void setSelectionListener(SelectionListener selectionListener);

    interface SelectionListener {
        void onSelected(String option);
    }
}
