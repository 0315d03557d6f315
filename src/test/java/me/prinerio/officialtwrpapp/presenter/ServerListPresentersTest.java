/*
 * Calls the presenters' static result handlers directly with hand-built lists. Each attached view
 * logs every callback as a string in calls, so each test ends with one ordered assertion. The
 * helpers fill AppInfo with a title and folder only, and DownloadInfo with a file name only.
 * Calling the error handler last shows that an error adds only its own entry and repeats nothing
 * reported before it.
 */
package me.prinerio.officialtwrpapp.presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.model.AppInfo;
import me.prinerio.officialtwrpapp.model.DownloadInfo;
import me.prinerio.officialtwrpapp.views.DeviceView;
import me.prinerio.officialtwrpapp.views.VersionView;

import static org.junit.Assert.assertEquals;

/**
 * What the presenters make of the server's device and download lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListPresentersTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty log.
     */
    private final List<String> calls = new ArrayList<>();

    private static AppInfo device(String title, String folder) {
        AppInfo info = new AppInfo();
        info.title = title;
        info.dlFolder = folder;
        return info;
    }

    private static List<DownloadInfo> files(String... names) {
        List<DownloadInfo> list = new ArrayList<>();
        for (String name : names) {
            DownloadInfo info = new DownloadInfo();
            info.fileName = name;
            list.add(info);
        }
        return list;
    }

    @Test
    public void deviceListShowsUnescapedTitlesKeyedByTheServersTitles() {
        RecoveryListPresenter presenter = new RecoveryListPresenter();
        presenter.attachView(new DeviceView() {
            public void showProgress() { calls.add("progress"); }
            public void showError() { calls.add("error"); }
            // Keys pass through a TreeSet, so the logged order is sorted and does not depend on
            // the map's own order.
            public void setDevices(Map<String, AppInfo> map) { calls.add("devices " + new TreeSet<>(map.keySet())); }
            public void showDeviceNames(ArrayList<String> names) { calls.add("names " + names); }
            public void setListener(Callback callback) { }
        });
        // Expected result: the map keys keep "&amp;" as the server sent it, while the names list
        // shows "Tab & Pen". The second device's folder holds pipe-separated pairs, yet it still
        // yields the single key and name "Two".
        RecoveryListPresenter.handleRecoveries(presenter, List.of(device("Tab &amp; Pen", "tab"),
                device("Two", "Two (a)|twoa|Two (b)|twob")));
        RecoveryListPresenter.handleLoadError(presenter, new Exception("404"));
        assertEquals(List.of("devices [Tab &amp; Pen, Two]", "names [Tab & Pen, Two]", "error"), calls);
    }

    @Test
    public void downloadListReportsTheFirstImageThatIsNoArchive() {
        ArchivePresenter presenter = new ArchivePresenter();
        presenter.attachView(new VersionView() {
            public void showLoading() { calls.add("loading"); }
            public void showError() { calls.add("error"); }
            public void saveLatestVersion() { calls.add("saved"); }
            public void showVersions(List<String> versions) { calls.add("versions " + versions); }
            public void setLatestVersion(String message) { calls.add("latest " + message); }
            public void setSelectionListener(SelectionListener listener) { }
        });
        // First list: "a.img.tar" is skipped and "b.img" is the first plain image, so the log
        // reads latest b.img, then saved, then all four names, archives included. The second list
        // has no plain .img, so it yields only the versions entry.
        ArchivePresenter.handleArchiveList(presenter, files("a.img.tar", "b.img", "c.zip", "d.img"));
        ArchivePresenter.handleArchiveList(presenter, files("a.img.tar", "c.zip"));
        ArchivePresenter.handleArchiveError(presenter, new Exception("404"));
        assertEquals(List.of("latest b.img", "saved", "versions [a.img.tar, b.img, c.zip, d.img]",
                "versions [a.img.tar, c.zip]", "error"), calls);
    }

    @Test
    public void versionCheckSkipsArchives() throws Exception {
        StandIns.server(); // makes the trust store that the injected OkHttpClient loads
        // The listener only logs each version it is given.
        VersionCheckPresenter presenter = new VersionCheckPresenter(version -> calls.add(version),
                RuntimeEnvironment.getApplication());
        // The r-3.6 files are an .img.tar and a .zip, so "r-3.5.img" is reported and "r-3.4.img"
        // is not. The second list and the error report nothing, which leaves exactly one logged
        // entry.
        VersionCheckPresenter.handleVersionList(presenter, files("r-3.6.img.tar", "r-3.6.zip", "r-3.5.img", "r-3.4.img"));
        VersionCheckPresenter.handleVersionList(presenter, files("r-3.6.img.tar", "r-3.6.zip"));
        VersionCheckPresenter.handleError(presenter, new Exception("404"));
        assertEquals(List.of("r-3.5.img"), calls);
    }
}
