/*
 * Static display helpers: a full-screen window flag, a dp-to-pixel conversion and the screen
 * width, the last two read from the context's display metrics.
 */
package com.bramerel.editor.change.background.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class DisplayHelper {

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; for example, 15 dp at density 1.5 gives 22.5, which rounds
        // to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
