package me.prinerio.officialtwrpapp.presenter;

import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.Date;

import me.prinerio.officialtwrpapp.reactive.RxTransformers;
import me.prinerio.officialtwrpapp.model.signal.OperatorList;
import me.prinerio.officialtwrpapp.api.ChangelogService;
import me.prinerio.officialtwrpapp.settings.StringPreference;
import me.prinerio.officialtwrpapp.util.NetworkChecker;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.officialtwrpapp.views.SettingsView;
import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Presenter that refreshes and shows the cached carrier info
 */
public class UpdatePresenter extends BasePresenter<SettingsView> implements SettingsView.ConfirmListener {

    ChangelogService updateApi;
    StringPreference mccUpdateTimestamp;
    NetworkChecker networkMonitor;

    private static final String TAG = "r";

    /* package */ UpdatePresenter() {

    }

    /**
     * Any failure reading local storage is logged and hides progress, leaving the view without
     * carrier info.
     */
    private void loadFromCache() {
        try {
            // Load cached copy of carrier info from local storage
            OperatorList mccInfo = TwrpUtils.loadMccInfo(getView().getContext());

            // Show the carrier info
            getView().showOperators(mccInfo);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

            // Hide progress
            getView().showError();
        }
    }

    /**
     * Method to handle updates
     */
    private void onCheckError(Throwable throwable) {
        // Offline, any error falls back to the cached copy. Online, only HTTP 304 (not modified)
        // reuses the cache; other errors are logged and progress is hidden.
        if (networkMonitor.isNotConnected()) {
            // We have no internet connection, so can't check updates
            Log.d(TAG, "No internet connection");
            loadFromCache();
        }  else {
            if (throwable instanceof HttpException && ((HttpException) throwable).code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                Log.d(TAG, "304 Not modified");
                loadFromCache();
            } else {
                Log.e(TAG, throwable.getMessage(), throwable);

                // Hide progress
                getView().showError();
            }
        }

    }

    /**
     * Method to handle update response
     */
    private void onUpdateResponse(ResponseBody listResponseBody) {

        // The date is saved only when downloadMccFile returns true; the view is always fed from
        // storage afterwards, whether or not a new file was written.
        boolean downloaded = TwrpUtils.downloadMccFile(getView().getContext(), listResponseBody);

        // If changes, save date
        if (downloaded) {
            mccUpdateTimestamp.set(String.valueOf(new Date()));
        }

        // Load cached copy of carrier info from local storage
        loadFromCache();
    }

    public static void handleUpdateResponse(UpdatePresenter presenter, ResponseBody body){
        presenter.onUpdateResponse(body);
    }

    @Override
    public void loadOperators() {
        getView().showProgress();

        // Get SIM info
        String simMcc = TwrpUtils.getSimMcc(getView().getContext());

        // TextUtils.isEmpty is true for both null and "", so without a SIM code no request is made
        // and showNoSim is called.
        if (!TextUtils.isEmpty(simMcc)) {
            // Check if an update is available
            addSubscription(updateApi.fetchOperatorList(simMcc)
                            .compose(RxTransformers.<ResponseBody>asyncTransformer())
                            .subscribe(new UpdateSuccessAction(this), error -> onCheckError(error)));
        } else {
            getView().showNoSim();
        }
    }

    @Override
    protected void onViewAttached(SettingsView view) {
        super.onViewAttached(view);
        view.setConfirmListener(this);
    }

    @Override
    protected void onViewDetached(SettingsView view) {
        view.setConfirmListener(null);
        super.onViewDetached(view);
    }
}
