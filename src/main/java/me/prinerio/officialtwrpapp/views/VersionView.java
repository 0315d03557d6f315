package me.prinerio.officialtwrpapp.views;

import java.util.List;

public interface VersionView extends BaseView {
    void showLoading();

    void hideLoading();

    void showError();

    void showVersions(List<String> versions);

    void showMessage(String message);

    void setSelectionListener(SelectionListener selectionListener);

    interface SelectionListener {
        void onSelected(String option);
    }
}
