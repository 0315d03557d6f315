/*
 * Forwards to TwrpUtils.showSnackbar, so a null view is only logged and nothing appears on screen.
 */
package me.prinerio.officialtwrpapp.util;

import android.view.View;

/**
 * Reports a message to the user on the screen that holds the given view.
 */
public final class MessageUtils {
    public static void showMessage(View view, String message) {
        TwrpUtils.showSnackbar(view, message);
    }
}
