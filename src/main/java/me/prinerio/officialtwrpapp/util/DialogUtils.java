package me.prinerio.officialtwrpapp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtils {
    /**
     * Returns null instead of a dialog when context is null, so callers must check the result
     * before using it.
     */
    public static Dialog showMessageDialog(Context context, String title, String message, int buttonText, DialogInterface.OnClickListener handler) {
        if (context == null) {
            return null;
        }
        androidx.appcompat.app.d_2.a builder = new androidx.appcompat.app.d_2.a(context);
        builder.m(title);
        builder.g(message);
        builder.j(buttonText, handler);
        builder.d(true);
        return builder.o();
    }

    /**
     * Follows the same null rule. Unlike showMessageDialog, the title here is a resource id and
     * each button gets its own listener.
     */
    public static Dialog showTwoButtonDialog(Context context, int title, String message, int positiveText, int negativeText, DialogInterface.OnClickListener onOkClick, DialogInterface.OnClickListener onCancelClick) {
        if (context == null) {
            return null;
        }
        androidx.appcompat.app.d_2.a builder = new androidx.appcompat.app.d_2.a(context);
        builder.l(title);
        builder.g(message);
        builder.j(positiveText, onOkClick);
        builder.h(negativeText, onCancelClick);
        builder.d(false);
        return builder.o();
    }
}
