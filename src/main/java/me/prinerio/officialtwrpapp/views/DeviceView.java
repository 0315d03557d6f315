package me.prinerio.officialtwrpapp.views;

import java.util.ArrayList;
import java.util.Map;

import me.prinerio.officialtwrpapp.model.AppInfo;

public interface DeviceView extends BaseView {
    void showProgress();

    void hideProgress();

    void showDevices(Map<String, AppInfo> appInfo);

    void showFiles(ArrayList<String> appInfo);

    void setListener(Callback callback);

    interface Callback {
        void onDone();
    }
}
