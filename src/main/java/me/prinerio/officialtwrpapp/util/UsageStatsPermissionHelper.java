/*
 * Checks the usage-stats permission once the required consents hold, then marks it asked in a
 * preference so later calls return early.
 */
package me.prinerio.officialtwrpapp.util;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public class UsageStatsPermissionHelper {
    public void requestUsageStatsPermission(Context context, BooleanPreference termsAccepted, BooleanPreference insightActive, BooleanPreference usagePermissionAsked) {
        // Below Android M, with no context or with no asked-preference, there is nothing to do.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || usagePermissionAsked == null) {
            return;
        }
        if (usagePermissionAsked.isSet() && usagePermissionAsked.get()) {
            return;
        }
        // Acts only when terms were accepted and insight is active, each being set and true; a
        // null or unset preference counts as no.
        if (termsAccepted != null && termsAccepted.isSet() && termsAccepted.get()) {
            if (insightActive != null) {
                if (insightActive.isSet()) {
                    if (insightActive.get()) {
                        ContextCompat.checkSelfPermission(context, "android.permission.PACKAGE_USAGE_STATS");
                        usagePermissionAsked.set(true);
                    }
                }
            }
        }
    }
}
