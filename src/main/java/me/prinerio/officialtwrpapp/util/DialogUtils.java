/*
 * Builds and shows AlertDialogs from a context and returns the shown dialog, or returns null
 * without showing anything when the context is null.
 */
package me.prinerio.officialtwrpapp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogUtils {
    /**
     * Title and message are strings while the button label is a resource id; the dialog is
     * cancelable, so the back key can close it without a click.
     */
    public static Dialog showMessageDialog(Context context, String title, String message, int buttonText, DialogInterface.OnClickListener handler) {
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, handler);
        builder.setCancelable(true);
        return builder.show();
    }

    public static Dialog showTwoButtonDialog(Context context, int title, String message, int positiveText, int negativeText, DialogInterface.OnClickListener onOkClick, DialogInterface.OnClickListener onCancelClick) {
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onOkClick);
        builder.setNegativeButton(negativeText, onCancelClick);
        // Not cancelable, so the back key cannot close it and the user has to press one of the two
        // buttons.
        builder.setCancelable(false);
        return builder.show();
    }
}
