/*
 * View contract for choosing a device: it shows progress, errors, the device map and the name
 * list, and asks its Callback to load devices.
 */
package me.prinerio.officialtwrpapp.views;

import java.util.ArrayList;
import java.util.Map;

import me.prinerio.officialtwrpapp.model.AppInfo;

public interface DeviceView extends BaseView {
    void showProgress();

    void showError();

    void setDevices(Map<String, AppInfo> devices);

    void showDeviceNames(ArrayList<String> names);

    void setListener(Callback callback);

    interface Callback {
        void loadDevices();
    }
}
