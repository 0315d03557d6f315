/*
 * Opens the subscription screen from the drawer of a launched MainActivity and checks its views,
 * the clipboard, toasts and dialogs. setUp sets static MainActivity flags by reflection and marks
 * an earlier run with statistics chosen. It then calls enableStatistics so that
 * InsightCore.getGUID has a value for the screen to show. Each test calls openScreen first, which
 * fills controller and activity for the steps after it. The flags are static, so they keep their
 * values after a test ends, and tearDown puts subscribed back to true.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alvonia.insight.InsightCore;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The subscription screen, opened from the drawer of the started app. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // These static fields outlive the test that sets them. They are written here, before any
        // launch, and googlePlayNeedsDeviceAndBilling changes subscribed to false after this has
        // run.
        setFlag("drawerEnabled", true);
        setFlag("subscribed", true);
        setFlag("permsGranted", false);
        setFlag("billingReady", false);
        // A later run with statistics chosen: the app starts the SDK, which holds the GUID.
        StandIns.prefs().edit().putBoolean("ran_before", true).putBoolean("enabled_insightcore_gdpr1", true).commit();
        ((TwrpApplication) RuntimeEnvironment.getApplication()).enableStatistics();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the value setUp uses, so the false written by googlePlayNeedsDeviceAndBilling
        // does not stay in the static field for tests run after it.
        setFlag("subscribed", true);
    }

    /**
     * Works for static fields only: field.set gets null as its target object, and setAccessible
     * lets it write private fields. A misspelt name throws NoSuchFieldException, which fails
     * setUp.
     */
    private static void setFlag(String name, Object value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Fires the drawer item as a menu action rather than a tap, then idles so the fragment
     * transaction commits. The instanceof assertion fails fast if some other fragment took the
     * container. The container view is returned, so later lookups search only this screen.
     */
    private View openScreen() {
        controller = StandIns.launch();
        activity = controller.get();
        NavigationView drawer = activity.findViewById(R.id.navigation);
        drawer.getMenu().performIdentifierAction(R.id.nav_subscribption_main, 0);
        StandIns.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SubscriptionMainFragment);
        return activity.findViewById(R.id.main_container);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the newest dialog in the process and asserts that it is showing, so a dismissed dialog
     * fails here instead of handing back its old text.
     */
    private static String lastDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void screenShowsDeviceStatusGuidAndDetails() {
        // Written before openScreen, so the screen's first display already has a selected device.
        new PrefsFileStore().writePrefsFile(RuntimeEnvironment.getApplication(), "selected_device", "standinone");
        View screen = openScreen();

        assertEquals("standinone", text(screen, R.id.subscribermain_selected_device_text));
        // The status as the code gives it (MainActivity.subscribed starts true).
        assertEquals(activity.getString(R.string.subscribermain_subscription_status_text_google_play),
                text(screen, R.id.subscribermain_subscription_status_text));
        // With subscribed true, the Google Play button stays invisible even though a device is
        // selected.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.subscribermain_google_play).getVisibility());

        String guid = InsightCore.getGUID();
        assertEquals(activity.getString(R.string.settings_insightcore_guid_text, guid), text(screen, R.id.settings_insightcore_guid_text));
        // Tapping the label copies the bare GUID to the clipboard, not the formatted label text,
        // and shows the copied toast.
        screen.findViewById(R.id.settings_insightcore_guid_text).performClick();
        StandIns.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(guid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.settings_copied_text), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.subscribermain_subscription_detail).performClick();
        StandIns.idle();
        // The details dialog fragment is added under this tag. It is looked up by the same tag
        // after OK to prove that it was removed.
        DialogFragment details = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("subDeetsFragment");
        Dialog dialog = details.getDialog();
        WebView page = dialog.findViewById(R.id.subscriptiondetails_dialog_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/subscriber_details.html", url);
        // The page has loaded (Robolectric's WebView does not load it).
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        View ok = dialog.findViewById(R.id.subscriptiondetails_dialog_ok);
        // Checked only after onPageFinished has been called by hand.
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        StandIns.idle();
        // A null result shows that OK removed the fragment, not merely hid its dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("subDeetsFragment"));
    }

    @Test
    public void googlePlayNeedsDeviceAndBilling() throws Exception {
        // Set before launch, so the screen first draws in the not-subscribed state.
        setFlag("subscribed", false);
        View screen = openScreen();
        View googlePlay = screen.findViewById(R.id.subscribermain_google_play);

        assertEquals(activity.getString(R.string.subscribermain_subscription_status_text_none),
                text(screen, R.id.subscribermain_subscription_status_text));
        // Without a selected device the button is invisible, but performClick still reaches it,
        // and the click asks for a device.
        assertEquals(View.INVISIBLE, googlePlay.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.subscribermain_select_device_text).getVisibility());
        googlePlay.performClick();
        StandIns.idle();
        assertEquals(activity.getString(R.string.subscribermain_google_play_select_device_text), lastDialogMessage());
        // Dismissed so that lastDialogMessage fails on isShowing if the next click opens no new
        // dialog, instead of reading this one again.
        ShadowDialog.getLatestDialog().dismiss();

        // A device chosen meanwhile shows the button when the screen comes back.
        new PrefsFileStore().writePrefsFile(activity, "selected_device", "standinone");
        // Pause and resume bring the screen back without recreating it, so the same googlePlay
        // view is expected to become visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, googlePlay.getVisibility());
        googlePlay.performClick();
        StandIns.idle();
        // The licence check (RsaKeys has no key) left billing unset in the running app.
        assertEquals(activity.getString(R.string.dialog_subscription_google_play_error), lastDialogMessage());
    }
}
