package me.prinerio.officialtwrpapp.activities;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.AccountPicker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.fragments.BackupImageFragment;
import me.prinerio.officialtwrpapp.fragments.ConsentDialogFragment;
import me.prinerio.officialtwrpapp.fragments.DataPrivacyDialogFragment;
import me.prinerio.officialtwrpapp.fragments.DeviceVariantsFragment;
import me.prinerio.officialtwrpapp.fragments.DevicesFragment;
import me.prinerio.officialtwrpapp.fragments.DownloadFragment;
import me.prinerio.officialtwrpapp.fragments.FirstTimeFragment;
import me.prinerio.officialtwrpapp.fragments.FlashFragment;
import me.prinerio.officialtwrpapp.fragments.FlashPartitionFragment;
import me.prinerio.officialtwrpapp.fragments.GraphFragment;
import me.prinerio.officialtwrpapp.fragments.HomeFragment;
import me.prinerio.officialtwrpapp.fragments.NewAppVersionFragment;
import me.prinerio.officialtwrpapp.fragments.NewTermsDialogFragment;
import me.prinerio.officialtwrpapp.fragments.NewVersionFragment;
import me.prinerio.officialtwrpapp.fragments.RebootFragment;
import me.prinerio.officialtwrpapp.fragments.SettingsFragment;
import me.prinerio.officialtwrpapp.fragments.SubscriberDownloadFragment;
import me.prinerio.officialtwrpapp.fragments.SubscriptionDetailsDialogFragment;
import me.prinerio.officialtwrpapp.fragments.SubscriptionMainFragment;
import me.prinerio.officialtwrpapp.fragments.TermsDialogFragment;
import me.prinerio.officialtwrpapp.services.CheckVersionService;
import me.prinerio.officialtwrpapp.util.HashVerifier;
import me.prinerio.officialtwrpapp.util.RsaKeys;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.officialtwrpapp.util.UiUtils;
import me.prinerio.officialtwrpapp.util.UsageStatsPermissionHelper;
import me.prinerio.officialtwrpapp.util.billing.BillingHelper;
import me.prinerio.officialtwrpapp.util.billing.Purchase;
import me.prinerio.officialtwrpapp.util.billing.PurchaseReceiver;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

/**
 * Main activity containing NavigationView.
 */
public class MainActivity extends AppCompatActivity implements MainView, FragmentManager.OnBackStackChangedListener,
        PurchaseReceiver.PurchaseUpdateListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private static String pendingAction = "";
    private static String subId = "";
    private static boolean flashBackAllowed = true;
    private static boolean drawerEnabled = true;
    public static boolean appVersionCheckPending = true;
    private static boolean permsGranted = false;
    private static boolean billingReady = false;
    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private static boolean subscribed = true;
    BooleanPreference enabledInsightcore;
    BooleanPreference enabledInsightcoreGdpr;
    StringPreference playEmail;
    StringPreference subscriptionStatus;
    BillingHelper billingHelper;
    PurchaseReceiver purchaseReceiver;
    BroadcastReceiver downloadReceiver;

    private String payloadHash;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation)
    NavigationView mDrawerList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_layout)
    AppBarLayout mToolbarLayout;
    @BindView(R.id.toolbar_icon)
    ImageView mToolbarIconImageView;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitleTextView;
    @BindView(R.id.main_container)
    public FrameLayout mMainContainer;

    private DownloadManager downloadManager;
    private long downloadId;

    private ActionBarDrawerToggle drawerToggle;
    BooleanPreference ranBefore;

    BooleanPreference allowRoot;
    BooleanPreference grantUsageStats;

    private String lastDownloadUrl = null;
    BillingHelper.PurchaseFinishedListener purchaseListener = null;

    private Context downloadContext = null;

    private void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerList.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        if (!drawerEnabled) {
                            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                            return false;
                        }
                        int id = menuItem.getItemId();
                        if (id == R.id.nav_twrp_flash) {
                            showFlash();
                        } else if (id == R.id.nav_backup_image) {
                            showBackupImage();
                        } else if (id == R.id.nav_reboot) {
                            showReboot();
                        } else if (id == R.id.nav_settings) {
                            showSettings();
                        } else if (id == R.id.nav_network_statistics) {
                            if (enabledInsightcoreGdpr.isSet() && enabledInsightcoreGdpr.get()) {
                                showNetworkStatistics();
                            } else {
                                showConsent();
                            }
                        } else if (id == R.id.nav_subscribption_main) {
                            showSubscriptionMain();
                        }
                        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                        return true;
                    }
                }
        );
    }

    private void replaceFragment(Fragment replacement) {
        commitFragment(replacement, true);
    }

    private void commitFragment(Fragment replacement, boolean popOff) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (!replacement.getClass().isInstance(current)) {
            if (popOff) TwrpUtils.popToFirstFragment(this);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_container, replacement, replacement.getTag());
            ft.addToBackStack(replacement.getClass().getSimpleName());
            ft.commit();
        }
    }

    private boolean isSubscriptionValid(Purchase purchase) {
         if (playEmail.isSet() && !playEmail.get().equals("0")) {
             String originPay = playEmail.get() + "twrpapp.1year.subscription.ver001";
             String hashPay = sha1Hex(originPay);
             if (hashPay == null || hashPay.isEmpty()) {
                 Log.e(TAG, "error defining payload");
                 return false;
             }

             if (!hashPay.equals(purchase.getDeveloperPayload())) return false;
             subId = hashPay;
             return true;
         } else {
             Log.i(TAG, "Play email not set");
         }

         return false;
    }

    /**
     * Returns the upper case hex representation of the given bytes, two
     * characters per byte, without separators.
     *
     * @param data
     *            the bytes
     * @return the hex-formatted print of the data (array)
     */
    public static String bytesToHex(final byte[] data) {

        final char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; ++i) {
            final int current = data[i] & 0xff;
            chars[i * 2] = HEX_DIGITS[current >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[current & 0x0F];
        }
        return new String(chars);
    }

    public static boolean isBillingReady() {
        return billingReady;
    }

    public static int getAccessLevel() {
        if (subscribed) return 2;
        if (permsGranted) return 1;
        return 0;
    }

    private void showFirstTime() {
        drawerEnabled = false;
        replaceFragment(new FirstTimeFragment());
    }

    public void showSubscriptionMain() {
        commitFragment(new SubscriptionMainFragment(), false);
    }

    @Override
    public void installRecovery(String fwURL, Context context) {

        if (!TwrpUtils.checkStoragePermission(this, mMainContainer.getRootView())) return;

        downloadContext = context;
        Uri uri = Uri.parse(fwURL);
        DownloadManager.Request dlRequest = new DownloadManager.Request(uri);
        dlRequest.addRequestHeader("User-Agent", "TWRPApp|" + subId);
        Log.i(TAG, "Sub ID:" + subId);
        dlRequest.addRequestHeader("Referer", fwURL + ".html");
        File downloadFile;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadFile = new File(downloadContext.getExternalFilesDir(null), uri.getLastPathSegment());
        } else {
            downloadFile = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
        }

        Log.e(TAG, "Downloading file to: " + Uri.fromFile(downloadFile).toString());
        dlRequest.setDestinationUri(Uri.fromFile(downloadFile));

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(dlRequest);
        lastDownloadUrl = fwURL;

        showSubscriberDownload();

        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

        if (fragment instanceof SubscriberDownloadFragment) {
            ((SubscriberDownloadFragment)fragment).setWaitMessage(getString(R.string.subscriberdownload_downloading));
        }
    }

    public void setWindowBackground(boolean isGraph) {
        final View window = getWindow().getDecorView();
        final int bgColor;
        if (isGraph) {
            bgColor = getResources().getColor(R.color.colorPrimaryDark);
        } else {
            bgColor = getResources().getColor(R.color.colorBackground);
        }
        window.setBackgroundColor(bgColor);
    }

    @Override
    public void showDevices() {
        commitFragment(new DevicesFragment(), false);
    }

    @Override
    public void showNetworkStatistics() {
        setTitle(R.string.home_network_statistics);
        setWindowBackground(true);
        commitFragment(new GraphFragment(), false);
    }

    public void setToolbarIconHidden(boolean isSettings) {
        mToolbarIconImageView.setVisibility(isSettings ? View.INVISIBLE : View.VISIBLE);
    }

    public void resetToolbar() {
        setSupportActionBar(mToolbar);
        setTitle("");
    }

    @Override
    public void showTerms() {
        new TermsDialogFragment().show(getSupportFragmentManager(), "termsDialogFragment");
    }

    public void setToolbarVisible(boolean isOtherFragments) {
        mToolbar.setVisibility(isOtherFragments ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void startVersionCheck() {
        CheckVersionService.enqueueWork(this);
    }

    void setupPurchaseListener() {
        if (purchaseListener != null) return;

        Log.d(TAG, "Purchase finished listener is set up");

        purchaseListener = new BillingHelper.PurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(me.prinerio.officialtwrpapp.util.billing.BillingResult result, me.prinerio.officialtwrpapp.util.billing.Purchase purchase) {

                Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

                // if we were disposed of in the meantime, quit.
                if (billingHelper == null) return;

                if (result.isFailure()) {
                    Log.e(TAG, "Error purchasing: " + result);
                } else if (isSubscriptionValid(purchase)) {
                    if (purchase.getSku().equals("twrpapp.1year.subscription.ver001")) {
                        Log.d(TAG, "Purchased annual subscription.");
                        subscribed = true;
                        subscriptionStatus.set("oneyear");
                    } else {
                        subscriptionStatus.set("notsubscribed");
                    }
                    return;
                } else {
                    Log.e(TAG, "Error purchasing. Authenticity verification failed.");
                }
                subscriptionStatus.set("notsubscribed");
            }
        };
    }

    @Override
    public void showWaitMessage (String message) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

        if (fragment instanceof SubscriberDownloadFragment) {
            ((SubscriberDownloadFragment)fragment).setWaitMessage(message);
        } else if (fragment instanceof FlashPartitionFragment) {
            ((FlashPartitionFragment)fragment).showWaitText(message);
        }
        
    }

    String sha1Hex(String originPay) {
        String sha1Str = null;

        try {
            MessageDigest mdObj = MessageDigest.getInstance("SHA-1");
            byte[] buffer = originPay.getBytes("UTF-8");
            mdObj.update(buffer, 0, buffer.length); // Insert pass into algo
            byte[] sha1Hash = mdObj.digest();
            sha1Str = bytesToHex(sha1Hash);
        } catch (NoSuchAlgorithmException ex1) {
            ex1.printStackTrace();
        } catch (UnsupportedEncodingException ex2) {
            ex2.printStackTrace();
            return "";
        }

        return sha1Str;
    }

    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onInventoryQueried(me.prinerio.officialtwrpapp.util.billing.BillingResult result, me.prinerio.officialtwrpapp.util.billing.Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) return;

            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                subscriptionStatus.set("notsubscribed");
                return;
            }

            Purchase oneYearSub = inventory.getPurchase("twrpapp.1year.subscription.ver001");

            if ((oneYearSub != null) && isSubscriptionValid(oneYearSub)) {
                subscribed = true;
                subscriptionStatus.set("oneyear");
                return;
            }
            subscriptionStatus.set("notsubscribed");
        }
    };

    @Override
    public void queryInventory() {
        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (BillingHelper.BillingException e) {
            Log.e(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }


    @Override
    public void showFlashPartition(String command, String waitMessage, String successMessage, String failMessage) {
        setToolbarVisible(false);
        commitFragment(FlashPartitionFragment.newInstance(command, waitMessage, successMessage, failMessage), false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showFlash() {
        commitFragment(new FlashFragment(), true);
    }

    @Override
    public void setFlashBackAllowed(boolean allowed) {
        flashBackAllowed = allowed;
    }

    @Override
    public void showLegalInformation() {
        startActivity(new Intent(this, TabsActivity.class));
    }

    @Override
    public void showHome() {
        if (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment) {
            return;
        }
        TwrpUtils.popAllFragments(this);
        replaceFragment(new HomeFragment());
    }

    @Override
    public void onConsentAccepted() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment instanceof FirstTimeFragment) {
            Log.e(TAG, "we took the FirstTime path");
            ((FirstTimeFragment) fragment).checkTerms();
        }
        if (TwrpUtils.requestLocationPermissions(this))  {
            Log.e(TAG, "perms granted");
            ((TwrpApplication) getApplicationContext()).onStatsPermissionGranted();
            enabledInsightcoreGdpr.set(true);
            enabledInsightcore.set(false);
            permsGranted = true;

            new UsageStatsPermissionHelper().requestUsageStatsPermission(getApplication().getBaseContext(), allowRoot, enabledInsightcoreGdpr, grantUsageStats);

            if (fragment instanceof SubscriptionMainFragment) {
                fragment.onResume();
            }
        } else {
            Log.e(TAG, "network stats permissions not granted");
        }
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void showBackupImage() {
        commitFragment(new BackupImageFragment(), true);
    }

    @Override
    public void openUrl(String url) {
        Log.i(TAG, "DOWNLOAD URL: " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TwrpUtils.showSnackbar(mMainContainer, getString(R.string.err_no_browser));
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showSubscriptionDetails() {
        new SubscriptionDetailsDialogFragment().show(getSupportFragmentManager(), "subDeetsFragment");
    }

    @Override
    public void showDeviceVariants(String deviceTitle, String folder) {
        commitFragment(DeviceVariantsFragment.newInstance(deviceTitle, folder), false);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            playEmail.set(accountName);

            if (pendingAction.equals("twrpapp.1year.subscription.ver001")) {
                purchaseSubscription(pendingAction);
            } else if (pendingAction.equals("getPlayEmail")) {
                try {
                    if (billingHelper != null) billingHelper.queryInventoryAsync(inventoryListener);
                } catch (BillingHelper.BillingException e) {
                    Log.e(TAG, "Error querying inventory. Another async operation in progress.");
                }
            }

        } else if (requestCode == 10001) {
            if (billingHelper != null) {
                billingHelper.handleActivityResult(requestCode, resultCode, data);
            } else {
                Log.e(TAG, "In app purchase helper was null!");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment instanceof FlashPartitionFragment) {
            if (!flashBackAllowed) {
                return;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                super.onBackPressed();
                if (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SubscriberDownloadFragment
                        && getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    super.onBackPressed();
                }
                return;
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else if ((fragment instanceof HomeFragment) || (fragment instanceof FirstTimeFragment)) {
            finish();
        } else {
            showHome();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        downloadReceiver = new BroadcastReceiver () {
            @Override
            public void onReceive (Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long downloadIdx = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    if (downloadIdx == downloadId) {
                        if (downloadManager != null) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadId);
                            Cursor c = downloadManager.query(query);
                            if (c.moveToFirst()) {
                                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                                    String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    Log.i(TAG, "Download Complete! " + uriString);

                                    if (lastDownloadUrl != null) {
                                        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

                                        if (fragment instanceof SubscriberDownloadFragment) {
                                            ((SubscriberDownloadFragment)fragment).setWaitMessage(getString(R.string.subscriberdownload_checking_file_hash));
                                        }

                                        HashVerifier.startHashCheck(uriString, lastDownloadUrl + ".md5", downloadContext);
                                    } else {
                                        Log.e(TAG, "lastURL is null");
                                    }
                                }
                            }
                            c.close();
                        }
                    }
                }
            }
        };
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        setContentView(R.layout.activity_main);

        InjectorProvider.getAppComponent(this).inject(this);

        ButterKnife.bind(this);

        if (enabledInsightcore.isSet() && enabledInsightcore.get()) {
            showNewTerms();
        } else if (enabledInsightcoreGdpr.isSet() && enabledInsightcoreGdpr.get() && TwrpUtils.requestLocationPermissions(this)) {
            permsGranted = true;
        } else {
            payloadHash = RsaKeys.getPublicKey() + RsaKeys.getAltPublicKey();

            String hashPay = sha1Hex(payloadHash);

            if (hashPay.equals("E9DEA43ADC36475684EF281C3C1BFD0A0B1CDC37")) {
                billingHelper = new me.prinerio.officialtwrpapp.util.billing.BillingHelper(getApplicationContext(), payloadHash);

                billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                    @Override
                    public void onSetupFinished(me.prinerio.officialtwrpapp.util.billing.BillingResult result) {
                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            Log.e(TAG, "Problem setting up in-app billing: " + result);
                            return;
                        }
                        billingReady = true;
                        // Have we been disposed of in the meantime? If so, quit.
                        if (billingHelper == null) return;
                        
                        purchaseReceiver = new PurchaseReceiver(MainActivity.this);
                        IntentFilter purchaseFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        registerReceiver(purchaseReceiver, purchaseFilter);

                        if (!(ranBefore.isSet() && ranBefore.get() && subscriptionStatus.isSet() && subscriptionStatus.get().equals("notsubscribed"))) {
                            if (playEmail.isSet() && !playEmail.get().equals("0")) {
                                try {
                                    billingHelper.queryInventoryAsync(inventoryListener);
                                } catch (BillingHelper.BillingException e) {
                                    Log.e(TAG, "Error querying inventory. Another async operation in progress.");
                                }
                            } else {
                                launchAccountPicker("getPlayEmail");
                            }
                        }
                    }
                });
            } else {
                payloadHash = "";
            }
        }

        resetToolbar();
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        setupDrawer();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("update_version"))) {
            showNewVersion();
            return;
        }
        if (getIntent().getStringExtra("update_policy")!=null && !getIntent().getStringExtra("update_policy").isEmpty()) {
            showNewTerms();
        }
        if (ranBefore.isSet() && ranBefore.get()) {
            showHome();
        } else {
            showFirstTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InjectorProvider.reset();
        unregisterReceiver(downloadReceiver);
        if (purchaseReceiver != null) {
            unregisterReceiver(purchaseReceiver);
        }
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(intent.getStringExtra("update_version"))) {
            showNewVersion();
        }
        if (intent.getStringExtra("update_policy") != null && !intent.getStringExtra("update_policy").isEmpty()) {
            showNewTerms();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<Fragment> list = getSupportFragmentManager().getFragments();

        if (((requestCode != TwrpUtils.LOCATION_PERMISSION_REQUEST) && (list != null))) {
            for (Fragment fragment : list) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        if (requestCode == TwrpUtils.LOCATION_PERMISSION_REQUEST) {

            for (String permission : permissions) {
                if (permission != null && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "Permission " + permission + " not granted!");
                    if (!permission.equals(Manifest.permission.BATTERY_STATS)) {
                        TwrpUtils.showSnackbar(mMainContainer, getString(R.string.err_grant_network_stats_perms));
                        return;
                    }
                }
            }

            onConsentAccepted();
        } 
    }

    @OnClick(R.id.toolbar_icon)
    public void onSettingClicked() {
        showSettings();
    }

    @Override
    public void onDownloadResult(int result, String msg) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

        if (fragment instanceof SubscriberDownloadFragment) {
            ((SubscriberDownloadFragment)fragment).onDownloadResult(result, msg);
        }
    }

    @Override
    public void setDrawerEnabled(boolean enable) {
        //We just need to switch this global flag which is read elsewhere
        drawerEnabled = enable;
    }

    public void launchAccountPicker (String pendingPurchase) {
        pendingAction = pendingPurchase;
        String[] accountTypes = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, true, null, null, null, null);
        startActivityForResult(intent, 1);
    }

    @Override
    public void setTitle(int titleId) {
        mToolbarTitleTextView.setText(titleId);
    }

    @Override
    public void showDownload(String deviceTitle, String folder) {
        commitFragment(DownloadFragment.newInstance(deviceTitle, folder), false);
    }

    @Override
    public void showNewAppVersion() {
        commitFragment(new NewAppVersionFragment(), false);
    }

    public void showNewTerms() {
        new NewTermsDialogFragment().show(getSupportFragmentManager(), "newTermsDialogFragment");
    }

    /**
     * enabledInsightcore is the flag that makes onCreate show the new terms; once they are accepted it
     * is cleared, so they do not show again.
     */
    @Override
    public void onTermsAccepted() { enabledInsightcore.set(false); }

    @Override
    public void onBackStackChanged() {
        UiUtils.hideKeyboard(this);
        if (getSupportActionBar() == null) return;
        
        boolean toolbarVisible;
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            toolbarVisible = flashBackAllowed;
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            setToolbarIconHidden(fragment instanceof SettingsFragment);
            setWindowBackground(fragment instanceof GraphFragment);
        } else {
            toolbarVisible = false;
            setWindowBackground(false);
        }

        setToolbarVisible(toolbarVisible);
    }

   public void showNewVersion() { commitFragment(new NewVersionFragment(), false); }

    @Override
    public void showConsent()
    {
        enabledInsightcore.set(false);
        new ConsentDialogFragment().show(getSupportFragmentManager(), "consentDialogFragment");
    }

    public void showReboot() { commitFragment(new RebootFragment(), false); }

    @Override
    public void purchaseSubscription(String stringId) {
        if (!playEmail.isSet() || playEmail.get().equals("0")) {
            launchAccountPicker(stringId);
            return;
        }

        String originPay = playEmail.get() + stringId;

        String hashPay = sha1Hex(originPay);

        if (hashPay != null && !hashPay.isEmpty()) {
            try {
                setupPurchaseListener();
                billingHelper.launchPurchaseFlow(
                    this, stringId, "subs",
                    null, 10001, purchaseListener, hashPay
                );
            } catch (BillingHelper.BillingException e) {
                Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
            }
        } else {
            Log.e(TAG, "error defining payload");
            TwrpUtils.showSnackbar(mMainContainer, "Error");
        }
    }

    public void showSettings() {
        commitFragment(new SettingsFragment(), false);
    }

    @Override
    public void showEmpty()
    {
        new DataPrivacyDialogFragment().show(getSupportFragmentManager(), "dataPrivacyDialogFragment");
    }

    // The consent dialog's data privacy text calls this, so it opens the data privacy dialog.
    @Override
    public void showDataPrivacy() { showEmpty(); }

    public void showSubscriberDownload () { commitFragment(new SubscriberDownloadFragment(), false); }
}
