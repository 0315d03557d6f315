package me.prinerio.officialtwrpapp.presenter;

import android.content.Context;
import android.util.Log;

import java.util.List;

import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.reactive.RxTransformers;
import me.prinerio.officialtwrpapp.model.DownloadInfo;
import me.prinerio.officialtwrpapp.api.DownloadListService;
import me.prinerio.officialtwrpapp.views.UpdateView;

/**
 * Presenter to Check for an App Update
 */
public class VersionCheckPresenter extends ViewBoundPresenter<UpdateView> {

    DownloadListService service; // Retrofit API

    /**
     * The service field stays null until the injection call below returns, so checkVersion must
     * not run earlier.
     */
    public VersionCheckPresenter(UpdateView view, Context context) {
        super(view);


        // Inject dependencies
        InjectorProvider.getVersionCheckInjector(context).inject(this);
    }

    /**
     * Handle error
     */
    private void onError(Throwable throwable) {
        // If there is an error, don't show any UI.
    }

    /**
     * Reports only the first name containing neither ".tar" nor ".zip", e.g. ["a.zip", "b", "c"]
     * reports "b". An empty list, or one of only archives, reaches the log instead.
     */
    private void onVersionList(List<DownloadInfo> list) {
        for (DownloadInfo info : list) {
            if (!info.fileName.contains(".tar") && !info.fileName.contains(".zip")) {
                // Let the user know a new version of the app is available
                getView().onNewVersion(info.fileName);
                return;
            }
        }

        Log.i("libsuperuser", "Version check filename was empty");
    }

    public static void handleError(VersionCheckPresenter presenter, Throwable throwable) {
        presenter.onError(throwable);
    }

    public static void handleVersionList(VersionCheckPresenter presenter, List list){
        presenter.onVersionList(list);
    }

    /**
     * Start version check
     */
    public void checkVersion(String dlFolder) {
        service.fetchDownloadList(dlFolder)
                .compose(RxTransformers.asyncTransformer())
                .subscribe(new VersionCheckSuccessAction(this), new VersionCheckErrorAction(this));
    }
}
