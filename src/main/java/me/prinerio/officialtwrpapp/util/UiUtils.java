/*
 * Holds static view helpers. They hide the keyboard of the focused view, tint indeterminate
 * progress bars, and give added views a full-width layout with a density-scaled top margin.
 */
package me.prinerio.officialtwrpapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

public final class UiUtils {
    private static final int TOP_MARGIN_DP = 16;

    /**
     * Hides the soft keyboard of the view that has the focus. Without a focused view there is no
     * keyboard to hide.
     */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 puts no condition on hiding, and the focused view's window token tells the input
        // manager which window's keyboard to close.
        inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * colorRes is a colour resource id, such as R.color.colorPrimaryDark.
     */
    public static void setIndicatorColor(ProgressBar progressBar, int colorRes) {
        int color = ContextCompat.getColor(progressBar.getContext(), colorRes);
        // The tint applies to the indeterminate drawable only, so a determinate progress bar keeps
        // its colour.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public static void setIndicatorWhite(ProgressBar progressBar) {
        setIndicatorColor(progressBar, android.R.color.white);
    }

    /**
     * Gives a view that is about to be added to a vertical LinearLayout the full width and a top
     * margin of 16dp, which spaces it from the view above.
     */
    public static void withTopMargin(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // applyDimension scales 16dp by the display density, for example to 32 pixels at density
        // 2.0 or 48 at 3.0, and the cast drops any fraction.
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_MARGIN_DP,
                view.getResources().getDisplayMetrics());
        view.setLayoutParams(params);
    }
}
