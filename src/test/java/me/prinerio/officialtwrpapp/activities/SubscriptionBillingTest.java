/*
 * Checks how MainActivity turns Play billing purchases into a stored subscription status and
 * access level. Each test launches Home, gives the activity a BillingHelper with an empty key and
 * runs its setup against InAppBillingService, whose purchases the test adds. A purchase counts
 * only when its developer payload equals sha1Hex of the Play email followed by the SKU, so both
 * the email and the payload must match. The static flags subscribed, subId and pendingAction are
 * reset by reflection around each test.
 */
package me.prinerio.officialtwrpapp.activities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.util.billing.BillingHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Google Play purchase rules behind the licence check. The running app never sets billing
 * up (RsaKeys has no key), so each test sets it up against the billing stand-in as the check would.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionBillingTest {
    private static final String SKU = "twrpapp.1year.subscription.ver001";
    private static final String EMAIL = "buyer@example.com";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // subscribed starts false, so the status comes only from the purchases each test adds.
        setFlag("subscribed", false);
        setFlag("drawerEnabled", true);
        StandIns.prefs().edit().putBoolean("ran_before", true).commit();
        activity = StandIns.launch().get();
        activity.billingHelper = new BillingHelper(activity.getApplicationContext(), "");
        // The setup callback asserts success; idle lets it run before any query.
        activity.billingHelper.startSetup(result -> assertTrue(result.isSuccess()));
        StandIns.idle();
    }

    @After
    public void tearDown() throws Exception {
        // The billing purchases and MainActivity's static flags outlive a test, so both go back to
        // their defaults.
        InAppBillingService.reset();
        setFlag("subscribed", true);
        setFlag("subId", "");
        setFlag("pendingAction", "");
    }

    /**
     * Only static fields can be set this way, since the target object is null.
     */
    private static void setFlag(String name, Object value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The status word, notsubscribed or oneyear in these tests, is kept under
     * subscription_end_date.
     */
    private static String status() {
        return StandIns.prefs().getString("subscription_end_date", null);
    }

    /**
     * idle lets the inventory listener run on the main looper before the status is read.
     */
    private void queryInventory() {
        activity.queryInventory();
        StandIns.idle();
    }

    @Test
    public void hexOfSha1() {
        // sha1Hex gives upper-case hex of the SHA-1 digest. bytesToHex turns each byte into two
        // digits and keeps leading zeros: 0x0f becomes 0F, and (byte) 0xff becomes FF, not a
        // negative value.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", activity.sha1Hex("abc"));
        assertEquals("000FABFF", MainActivity.bytesToHex(new byte[]{0x00, 0x0f, (byte) 0xab, (byte) 0xff}));
    }

    @Test
    public void inventoryListenerSavesStatus() {
        activity.playEmail.set(EMAIL);
        queryInventory();
        assertEquals("notsubscribed", status());
        assertEquals(0, MainActivity.getAccessLevel());

        // With the payload matching this account, status oneyear gives access level 2;
        // notsubscribed gives 0.
        InAppBillingService.addPurchase(SKU, activity.sha1Hex(EMAIL + SKU));
        queryInventory();
        assertEquals("oneyear", status());
        assertEquals(2, MainActivity.getAccessLevel());
    }

    @Test
    public void inventoryPurchaseNeedsPlayEmailAndItsPayload() {
        // No Play email: the purchase bought for it cannot be checked.
        InAppBillingService.addPurchase(SKU, activity.sha1Hex(EMAIL + SKU));
        queryInventory();
        assertEquals("notsubscribed", status());

        // Another account's payload is refused.
        activity.playEmail.set("other@example.com");
        queryInventory();
        assertEquals("notsubscribed", status());
        assertEquals(0, MainActivity.getAccessLevel());
    }

    @Test
    public void purchaseListenerSavesStatus() {
        // The screen's purchase dialog calls purchaseSubscription; with no Play email the account chooser comes first.
        activity.purchaseSubscription(SKU);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL));
        Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The buy intent carries the payload computed from the account just chosen.
        assertEquals(activity.sha1Hex(EMAIL + SKU), buy.getStringExtra("developerPayload"));

        // Google Play's part: the purchase is made with the payload of the flow.
        InAppBillingService.addPurchase(SKU, buy.getStringExtra("developerPayload"));
        shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent());
        assertEquals("oneyear", status());
        assertEquals(2, MainActivity.getAccessLevel());

        // A purchase whose payload is not this account's is refused.
        InAppBillingService.reset();
        InAppBillingService.addPurchase(SKU, "forged");
        // playEmail was set by the chooser above, so this time the buy flow starts at once.
        activity.purchaseSubscription(SKU);
        buy = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent());
        assertEquals("notsubscribed", status());
    }
}
