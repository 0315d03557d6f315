package me.prinerio.officialtwrpapp.presenter;

import java.util.ArrayList;
import java.util.List;

import me.prinerio.officialtwrpapp.reactive.RxTransformers;
import me.prinerio.officialtwrpapp.model.DownloadInfo;
import me.prinerio.officialtwrpapp.api.DownloadListService;
import me.prinerio.officialtwrpapp.views.VersionView;

/**
 * Presenter for viewing recovery archives (versions)
 */
public class ArchivePresenter extends BasePresenter<VersionView> implements VersionView.SelectionListener {

    DownloadListService repository;

    /* package */ ArchivePresenter() {

    }

    /**
     * Method to show error
     */
    private void onArchiveError(Throwable throwable) {
        getView().showError();
    }

    /**
     * Method to handle archives
     */
    private void onArchiveLoaded(List<DownloadInfo> list) {
        ArrayList<String> fileNames = new ArrayList<>(list.size());
        // Every name is listed, archive or not; only the first name containing neither ".tar" nor
        // ".zip" triggers setLatestVersion and saveLatestVersion. For ["a.zip", "note", "b.tar", "x"],
        // "note" is reported once and all four are shown.
        boolean foundFileName = false;

        for (DownloadInfo info : list) {
            fileNames.add(info.fileName);

            // Show error the first time we find one that isn't a .zip or .tar file
            if (!foundFileName && !info.fileName.contains(".tar") && !info.fileName.contains(".zip")){
                getView().setLatestVersion(info.fileName);
                getView().saveLatestVersion();
                foundFileName = true;
            }
        }

        // Runs after the loop, so any error appears before the version list.
        getView().showVersions(fileNames);
    }

    public static void handleArchiveError(ArchivePresenter presenter, Throwable throwable) {
        presenter.onArchiveError(throwable);
    }

    public static void handleArchiveList(ArchivePresenter presenter, List list){
        presenter.onArchiveLoaded(list);
    }

    /**
     * Failure hides loading; the subscription is added so detachView can drop it.
     */
    @Override
    public void onSelected(String dlFolder) {
        // Show loading as we try to load versions
        getView().showLoading();

        // Load list of available versions from network interface
        addSubscription(repository.fetchDownloadList(dlFolder)
                .compose(RxTransformers.<List<DownloadInfo>>asyncTransformer())
                .subscribe(new ArchiveSuccessAction(this), new ArchiveErrorAction(this)));
    }

    @Override
    protected void onViewAttached(VersionView view) {
        super.onViewAttached(view);
        view.setSelectionListener(this);
    }

    @Override
    protected void onViewDetached(VersionView view) {
        view.setSelectionListener(null);
        super.onViewDetached(view);
    }
}
