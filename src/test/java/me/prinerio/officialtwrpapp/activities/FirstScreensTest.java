/*
 * Drives MainActivity through Robolectric from its real launch intent and checks three things:
 * which fragment sits in main_container, which dialog is shown under a given tag, and which
 * preferences get written. Every interaction goes through the small helpers, which drain the main
 * looper after each step, so fragment transactions, dialogs and debounced click listeners settle
 * before the next assertion. MainActivity keeps static flags and InjectorProvider caches injectors
 * across tests, so the before and after methods put both back to known values around every test.
 * Whether ran_before is seeded decides if a launch lands on the first-time screen or on Home.
 */
package me.prinerio.officialtwrpapp.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.fragments.BackupImageFragment;
import me.prinerio.officialtwrpapp.fragments.ConsentDialogFragment;
import me.prinerio.officialtwrpapp.fragments.FirstTimeFragment;
import me.prinerio.officialtwrpapp.fragments.FlashFragment;
import me.prinerio.officialtwrpapp.fragments.FlashPartitionFragment;
import me.prinerio.officialtwrpapp.fragments.HomeFragment;
import me.prinerio.officialtwrpapp.fragments.NewVersionFragment;
import me.prinerio.officialtwrpapp.fragments.RebootFragment;
import me.prinerio.officialtwrpapp.fragments.SettingsFragment;
import me.prinerio.officialtwrpapp.fragments.SubscriptionMainFragment;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-time screen, Home, drawer and toolbar, the consent, terms, data-privacy and
 * new-terms dialogs, settings and the imprint tabs, each driven from MainActivity's start.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest {
    /**
     * Replaced by every launch(), so a test that launches more than once inspects only the latest
     * activity.
     */
    private MainActivity activity;

    @Before
    public void reset() {
        // MainActivity's flags and the cached injectors outlive a test; the version check belongs
        // to the server's tests, and without a phone the flash and backup screens scan nothing.
        restore();
        MainActivity.appVersionCheckPending = false;
        System.clearProperty("device.root");
    }

    @After
    public void restore() {
        // Values a later test class expects: version check pending, drawer and flash back allowed,
        // permissions not granted.
        MainActivity.appVersionCheckPending = true;
        ReflectionHelpers.setStaticField(MainActivity.class, "drawerEnabled", true);
        ReflectionHelpers.setStaticField(MainActivity.class, "flashBackAllowed", true);
        ReflectionHelpers.setStaticField(MainActivity.class, "permsGranted", false);
        // Drops the cached injectors so the next launch builds fresh ones instead of reusing this
        // test's.
        InjectorProvider.reset();
    }

    private void launch(Bundle extras) {
        // The launch path goes through the manifest's launcher entry, so a missing launcher
        // activity would make getLaunchIntentForPackage return null and fail here.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Extras ride on the launch intent, where MainActivity reads them at creation.
        if (extras != null) intent.putExtras(extras);
        // setup() runs create, start, post-create, resume and visible, so the first fragment
        // transaction is committed when it returns; idle then runs whatever was posted meanwhile.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIns.idle();
    }

    private void launchAfterFirstRun() {
        // commit() writes synchronously, so the activity created right after already sees
        // ran_before and opens Home.
        StandIns.prefs().edit().putBoolean("ran_before", true).commit();
        launch(null);
    }

    /**
     * Takes a view from anywhere, including a dialog's own window, which click(int) cannot reach.
     */
    private static void click(View view) {
        view.performClick();
        StandIns.idle(); // lets the debouncing listeners take the next click
    }

    /**
     * Looks the id up in the activity's window only; views inside dialog fragments are passed to
     * click(View) instead.
     */
    private void click(int id) {
        click(activity.findViewById(id));
    }

    private void drawer(int item) {
        // Fires the handler of the drawer menu item without opening the drawer.
        activity.mDrawerList.getMenu().performIdentifierAction(item, 0);
        StandIns.idle();
    }

    private void back() {
        activity.onBackPressed();
        StandIns.idle();
    }

    /**
     * Whatever fragment currently occupies main_container, or null if none.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * The cast of a missing fragment is null, so the tests use a null result to show that a dialog
     * has closed.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string resource.
     * contentEquals compares the CharSequence, so styled text still matches. A tree with no such
     * view returns false.
     */
    private static boolean shows(View view, int text) {
        if (view instanceof TextView
                && view.getContext().getString(text).contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Strips the asset URL prefix and opens the file from the app's assets, then requires at least
     * one byte. A missing asset throws IOException and an empty one fails the assertion.
     */
    private static void assertAsset(String url) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(url.replace("file:///android_asset/", ""))) {
            assertTrue(url, in.read() != -1);
        }
    }

    /**
     * Grants at application level the permissions the consent flow requests, before a permission
     * result is handed to the activity.
     */
    private void grantLocation() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    private static boolean statisticsStarted() {
        // InsightCore.init keeps its GUID in this application's own preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("insight_core", 0).contains("guid");
    }

    @Test
    public void firstTimeOkWithoutAgreementShowsMessageAndStays() {
        // No ran_before is stored, so the launch opens FirstTimeFragment.
        launch(null);
        assertTrue(screen() instanceof FirstTimeFragment);
        // Only the root box is ticked; the agreement boxes stay unticked, so OK must refuse.
        click(R.id.first_time_allow_root_checkbox);
        click(R.id.first_time_ok_button);

        assertTrue(shows(activity.getWindow().getDecorView(), R.string.check_agree_toast));
        assertTrue(screen() instanceof FirstTimeFragment);
        // The root choice is stored although OK was refused. ran_before stays unwritten, so the
        // next start shows this screen again.
        assertTrue(StandIns.prefs().getBoolean("allow_root", false));
        assertFalse(StandIns.prefs().contains("ran_before"));
        drawer(R.id.nav_settings);
        assertTrue("the drawer stays shut until the agreement", screen() instanceof FirstTimeFragment);
    }

    @Test
    public void firstTimeOkSavesChoicesAndOpensHome() {
        launch(null);
        // Tapping the agreement text opens the consent dialog; Cancel closes it without ticking
        // anything.
        click(R.id.first_time_agreement_text);
        click(dialog("consentDialogFragment").requireView().findViewById(R.id.consent_dialog_cancel));
        assertNull(dialog("consentDialogFragment"));

        // The statistics box only ticks once the consent dialog is accepted.
        click(R.id.first_time_terms_checkbox);
        // Clicking the statistics box opened the consent dialog instead of ticking the box.
        View consent = dialog("consentDialogFragment").requireView();
        assertFalse(((CheckBox) activity.findViewById(R.id.first_time_terms_checkbox)).isChecked());
        // Both consent boxes must be ticked before Accept takes effect; accepting then ticks the
        // first-time statistics box.
        click(consent.findViewById(R.id.consent_data_processing_checkbox));
        click(consent.findViewById(R.id.consent_terms_checkbox));
        click(consent.findViewById(R.id.consent_dialog_accept));
        assertTrue(((CheckBox) activity.findViewById(R.id.first_time_terms_checkbox)).isChecked());

        click(R.id.first_time_twrp_agreement_checkbox);
        click(R.id.first_time_allow_root_checkbox);
        // With all boxes ticked, OK stores the choices, starts statistics and replaces the screen
        // with Home.
        click(R.id.first_time_ok_button);

        // From here the drawer is enabled, unlike in the previous test.
        assertTrue(screen() instanceof HomeFragment);
        assertTrue(StandIns.prefs().getBoolean("ran_before", false));
        assertTrue(StandIns.prefs().getBoolean("allow_root", false));
        assertTrue(StandIns.prefs().getBoolean("enabled_insightcore_gdpr1", false));
        assertTrue(statisticsStarted());
        drawer(R.id.nav_settings);
        assertTrue("the drawer works after the first-time screen", screen() instanceof SettingsFragment);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        launchAfterFirstRun();
        assertTrue(screen() instanceof HomeFragment);
        click(R.id.home_twrp_flash);
        assertTrue(screen() instanceof FlashFragment);
        // Pops the pushed screen so the next Home button is reachable again.
        back();
        click(R.id.home_twrp_backup);
        assertTrue(screen() instanceof BackupImageFragment);
        back();
        click(R.id.home_network_statistics);
        assertTrue("statistics are off, so consent is asked", dialog("consentDialogFragment") instanceof ConsentDialogFragment);
        // dismiss() only schedules the fragment removal, so idle runs before the next click.
        dialog("consentDialogFragment").dismiss();
        StandIns.idle();
        click(R.id.home_imprint);
        // Imprint is a separate activity, so the check is on the intent MainActivity started, not
        // on a fragment.
        assertEquals(TabsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsAndToolbarIconOpenTheirScreens() {
        launchAfterFirstRun();
        // Each drawer item replaces the screen in main_container; the statistics item asks for
        // consent because statistics are off.
        drawer(R.id.nav_twrp_flash);
        assertTrue(screen() instanceof FlashFragment);
        drawer(R.id.nav_backup_image);
        assertTrue(screen() instanceof BackupImageFragment);
        drawer(R.id.nav_reboot);
        assertTrue(screen() instanceof RebootFragment);
        drawer(R.id.nav_settings);
        assertTrue(screen() instanceof SettingsFragment);
        drawer(R.id.nav_subscribption_main);
        assertTrue(screen() instanceof SubscriptionMainFragment);
        drawer(R.id.nav_network_statistics);
        assertNotNull(dialog("consentDialogFragment"));
        dialog("consentDialogFragment").dismiss();
        StandIns.idle();
        // From the subscription screen, the toolbar icon opens settings.
        click(R.id.toolbar_icon);
        assertTrue(screen() instanceof SettingsFragment);
    }

    @Test
    public void consentAcceptAsksForPermissionsThenStartsStatistics() {
        StandIns.prefs().edit().putBoolean("allow_root", true).commit();
        launchAfterFirstRun();
        click(R.id.home_network_statistics);
        View consent = dialog("consentDialogFragment").requireView();
        click(consent.findViewById(R.id.consent_data_processing_checkbox));
        click(consent.findViewById(R.id.consent_terms_checkbox));
        click(consent.findViewById(R.id.consent_dialog_accept));
        assertNull(dialog("consentDialogFragment"));

        // Android asks the user; the test grants and answers as the system would.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code is passed back to onRequestPermissionsResult below.
        assertEquals(101, request.requestCode);
        // Accepting alone stores nothing; the consent flag is written only once the permission
        // answer arrives.
        assertFalse(StandIns.prefs().contains("enabled_insightcore_gdpr1"));
        grantLocation();
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[request.requestedPermissions.length]);
        StandIns.idle();

        // The answer stores the consent flag and the usage-access request, and starts the SDK.
        assertTrue(StandIns.prefs().getBoolean("enabled_insightcore_gdpr1", false));
        assertTrue("usage access is asked for", StandIns.prefs().getBoolean("grant_usage_stats", false));
        assertTrue(statisticsStarted());
    }

    @Test
    public void consentWithOneBoxUntickedShowsMessageAndStays() {
        launchAfterFirstRun();
        // Permissions are granted up front, so only the unticked data-processing box can be what
        // holds the consent back.
        grantLocation();
        click(R.id.home_network_statistics);
        View consent = dialog("consentDialogFragment").requireView();
        click(consent.findViewById(R.id.consent_terms_checkbox));
        click(consent.findViewById(R.id.consent_dialog_accept));

        assertNotNull(dialog("consentDialogFragment"));
        // The message is searched for in the dialog's own window, reached through getRootView().
        assertTrue(shows(consent.getRootView(), R.string.consent_check_both_toast));
        assertFalse(StandIns.prefs().contains("enabled_insightcore_gdpr1"));
    }

    @Test
    public void termsAndDataPrivacyLinksShowTheBundledPages() throws IOException {
        launchAfterFirstRun();
        click(R.id.home_network_statistics);
        View consent = dialog("consentDialogFragment").requireView();
        // Each row pairs a dialog tag with the asset URL that dialog loads; views[i] is the
        // consent text that opens row i.
        String[][] links = {
                {"termsDialogFragment", "file:///android_asset/legal/terms.html"},
                {"dataPrivacyDialogFragment", "file:///android_asset/legal/dataprivacy.html"}};
        int[] views = {R.id.consent_terms_of_use_text, R.id.consent_text};
        for (int i = 0; i < links.length; i++) {
            click(consent.findViewById(views[i]));
            View page = dialog(links[i][0]).requireView();
            WebView webView = page.findViewById(R.id.terms_dialog_webview);
            // The dialog loads the page by its asset URL, and assertAsset proves the file is
            // bundled and not empty.
            assertEquals(links[i][1], shadowOf(webView).getLastLoadedUrl());
            assertAsset(links[i][1]);
            // OK stays hidden until the page reports it has loaded; the next call fires the
            // WebViewClient callbacks of a successful load.
            assertEquals(View.GONE, page.findViewById(R.id.terms_dialog_ok).getVisibility());
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
            click(page.findViewById(R.id.terms_dialog_ok));
            assertNull(dialog(links[i][0]));
        }
        // The stylesheet is checked on its own, since none of the URLs above loads it directly.
        assertAsset("legal/css/style.css");
    }

    @Test
    public void newTermsShowOnPolicyUpdateOrPreferenceAndOkAcceptsThem() {
        Bundle policy = new Bundle();
        // With update_policy in the launch extras, Home shows the new-terms dialog.
        policy.putString("update_policy", "2");
        StandIns.prefs().edit().putBoolean("ran_before", true).commit();
        launch(policy);
        assertTrue(screen() instanceof HomeFragment);
        click(dialog("newTermsDialogFragment").requireView().findViewById(R.id.new_terms_ok_button));
        assertNull(dialog("newTermsDialogFragment"));

        // Second trigger: enabled_insightcore stored as true shows the dialog on a plain launch,
        // and OK writes it false.
        StandIns.prefs().edit().putBoolean("enabled_insightcore", true).commit();
        launch(null);
        click(dialog("newTermsDialogFragment").requireView().findViewById(R.id.new_terms_ok_button));
        // Default true makes the check fail unless OK actually wrote false.
        assertFalse(StandIns.prefs().getBoolean("enabled_insightcore", true));
        // A third launch, with the flag now false, shows no dialog.
        launch(null);
        assertNull("accepted terms do not show again", dialog("newTermsDialogFragment"));
    }

    @Test
    public void settingsBoxesSaveTheirPreferences() {
        launchAfterFirstRun();
        drawer(R.id.nav_settings);
        // Each box writes its preference on click. The second click on the boot box must write
        // false; the default of true makes an unwritten key fail.
        click(R.id.settings_allow_root_checkbox);
        click(R.id.settings_allow_flashing_boot_checkbox);
        assertTrue(StandIns.prefs().getBoolean("allow_root", false));
        assertTrue(StandIns.prefs().getBoolean("allow_flashing_boot", false));
        click(R.id.settings_allow_flashing_boot_checkbox);
        assertFalse(StandIns.prefs().getBoolean("allow_flashing_boot", true));
    }

    @Test
    public void updateIntervalSetsTheAlarmAndZeroTurnsItOff() {
        PrefsFileStore store = new PrefsFileStore();
        Context context = RuntimeEnvironment.getApplication();
        // A selected device is written to the prefs file under the key from pref_selected_device
        // before the settings screen opens.
        store.writePrefsFile(context, context.getString(R.string.pref_selected_device), "standinone");
        launchAfterFirstRun();
        drawer(R.id.nav_settings);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ListView list = activity.findViewById(R.id.settings_update_interval_list);

        click(R.id.settings_update_interval_button);
        assertEquals(View.VISIBLE, list.getVisibility());
        // performItemClick takes the row view, its position and its id; position 2 is the third
        // entry of the list.
        list.performItemClick(list.getChildAt(2), 2, 2); // "Every week"
        StandIns.idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Check for new versions: Every week",
                ((TextView) activity.findViewById(R.id.settings_update_interval_button)).getText().toString());
        // The interval is stored in seconds as text: 7 × 86,400 = 604,800. The alarm repeats every
        // 7 × INTERVAL_DAY milliseconds.
        assertEquals("604800", store.readPrefsFile(context, context.getString(R.string.pref_update_interval_value)));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());

        click(R.id.settings_update_interval_button);
        // Position 0 stores 0 and cancels the alarm, leaving nothing scheduled.
        list.performItemClick(list.getChildAt(0), 0, 0); // "Never"
        StandIns.idle();
        assertEquals("0", store.readPrefsFile(context, context.getString(R.string.pref_update_interval_value)));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void imprintOpensFourTabsWithTheAboutPageBuiltInCode() throws IOException {
        launchAfterFirstRun();
        click(R.id.home_imprint);
        // Robolectric does not start activities on its own, so TabsActivity is built from the
        // intent MainActivity started.
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StandIns.idle();
        ViewPager pager = tabs.findViewById(R.id.vpPager);
        // Four pages: About, licences, terms and data privacy.
        assertEquals(4, pager.getAdapter().getCount());
        String[] urls = {null, "file:///android_asset/legal/licenses.html",
                "file:///android_asset/legal/terms.html", "file:///android_asset/legal/dataprivacy.html"};
        for (int i = 0; i < urls.length; i++) {
            pager.setCurrentItem(i, false);
            StandIns.idle();
            // The pager adapter tags each page fragment android:switcher:<pager id>:<position>.
            // The fragment is only there after setCurrentItem and idle have created it.
            WebView page = (WebView) tabs.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + i).requireView();
            // Pages 1 to 3 load bundled assets. Page 0 has no URL: its HTML is built in code and
            // loaded with loadDataWithBaseURL, so its data is checked instead.
            if (urls[i] != null) {
                assertEquals(urls[i], shadowOf(page).getLastLoadedUrl());
                assertAsset(urls[i]);
            } else {
                String about = shadowOf(page).getLastLoadDataWithBaseURL().data;
                assertTrue(about, about.contains("<h2>Recovery App</h2><p>Version 1.0 (build 35)</p>"));
            }
        }
        assertEquals("About", pager.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void backPopsTheStackAndLeavesFromHomeOrFirstTime() {
        launchAfterFirstRun();
        // Home hides the toolbar and other screens show it. The toolbar icon is hidden on settings
        // but shown on flash.
        assertEquals(View.INVISIBLE, activity.mToolbar.getVisibility());
        drawer(R.id.nav_settings);
        assertEquals(View.VISIBLE, activity.mToolbar.getVisibility());
        assertEquals(View.INVISIBLE, activity.mToolbarIconImageView.getVisibility());
        drawer(R.id.nav_twrp_flash);
        assertEquals("flash replaces the screen above Home", 2,
                activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, activity.mToolbarIconImageView.getVisibility());
        // One back reaches Home from flash, and a second back on Home finishes the activity.
        back();
        assertTrue(screen() instanceof HomeFragment);
        assertEquals(View.INVISIBLE, activity.mToolbar.getVisibility());
        back();
        assertTrue(activity.isFinishing());

        // A screen alone on the stack goes back to Home.
        Bundle update = new Bundle();
        // update_version in the extras opens NewVersionFragment as the only screen, and back then
        // shows Home instead of leaving.
        update.putString("update_version", "3.5.0_0");
        launch(update);
        assertTrue(screen() instanceof NewVersionFragment);
        back();
        assertTrue(screen() instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        // Clearing the preferences removes ran_before, so the next launch opens the first-time
        // screen, where back also finishes the activity.
        StandIns.prefs().edit().clear().commit();
        launch(null);
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whileAFlashRunsBackAndDrawerWait() {
        launchAfterFirstRun();
        drawer(R.id.nav_twrp_flash);
        // What FlashFragment does on a confirmed flash; the result comes from SUCommandService.
        activity.setFlashBackAllowed(false);
        activity.showFlashPartition("dd if=a of=b", "Flashing", "Done", "Failed");
        StandIns.idle();
        FlashPartitionFragment flash = (FlashPartitionFragment) screen();
        // With flash back disallowed, neither back nor a drawer item replaces
        // FlashPartitionFragment.
        back();
        drawer(R.id.nav_settings);
        assertTrue(screen() instanceof FlashPartitionFragment);

        Bundle result = new Bundle();
        result.putString("Result", "Done");
        // After the result arrives, back works again and returns to FlashFragment.
        flash.onResult(0, result);
        back();
        assertTrue(screen() instanceof FlashFragment);

        // A flash started from the download screen goes back past it.
        activity.showSubscriberDownload();
        activity.setFlashBackAllowed(false);
        activity.showFlashPartition("dd if=a of=b", "Flashing", "Done", "Failed");
        StandIns.idle();
        ((FlashPartitionFragment) screen()).onResult(0, result);
        back();
        assertTrue(screen() instanceof FlashFragment);
    }
}
