package me.prinerio.officialtwrpapp.presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.prinerio.officialtwrpapp.reactive.RxTransformers;
import me.prinerio.officialtwrpapp.model.AppInfo;
import me.prinerio.officialtwrpapp.api.AppListService;
import me.prinerio.officialtwrpapp.views.DeviceView;

/**
 * RecoveryListPresenter
 */
public class RecoveryListPresenter extends BasePresenter<DeviceView> implements DeviceView.Callback {

    AppListService repository;

    /*package */ RecoveryListPresenter() {

    }

    /**
     * Handle load error
     */
    private void onLoadError(Throwable t) {
        getView().showError();
    }

    /**
     * Method to show the list of recoveries and devices
     */
    private void onRecoveriesLoaded(List<AppInfo> list) {
        ArrayList<String> titles = new ArrayList<>(list.size());
        Map<String, AppInfo> appMap = new HashMap<>();

        // Displayed names turn "&amp;" into "&", but map keys keep the raw title: "A &amp; B"
        // shows as "A & B" yet is keyed "A &amp; B". Duplicate titles appear twice in the names
        // but keep only the last entry in the map.
        for (AppInfo appInfo : list) {
            titles.add(appInfo.title.replaceAll("&amp;", "&"));
            appMap.put(appInfo.title, appInfo);
        }

        // Show list of devices
        getView().setDevices(appMap);

        // Show device titles
        getView().showDeviceNames(titles);
    }

    public static void handleRecoveries(RecoveryListPresenter presenter, List list){
        presenter.onRecoveriesLoaded(list);
    }

    public static void handleLoadError(RecoveryListPresenter presenter, Throwable t){
        presenter.onLoadError(t);
    }

    @Override
    public void loadDevices() {
        // Progress is shown before the request; the error path hides it.
        getView().showProgress();

        // Load recoveries from network interface
        addSubscription(repository.fetchAppList()
                .compose(RxTransformers.<List<AppInfo>>asyncTransformer())
                .subscribe(new RecoveryListSuccessAction(this), new RecoveryListErrorAction(this)));
    }

    @Override
    protected void onViewAttached(DeviceView view) {
        super.onViewAttached(view);
        view.setListener(this);
    }

    /**
     * Detaches RecoveryListPresenter from DeviceView
     * @param view DeviceView
     */
    @Override
    protected void onViewDetached(DeviceView view) {
        // Cleared before super so the view no longer calls back into this presenter.
        view.setListener(null);
        super.onViewDetached(view);
    }
}
