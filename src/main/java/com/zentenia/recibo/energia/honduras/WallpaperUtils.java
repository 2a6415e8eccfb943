/*
 * Decides by API level how a photo becomes the wallpaper, and opens the system's wallpaper
 * chooser.
 */
package com.zentenia.recibo.energia.honduras;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Helpers for the wallpaper action.
 */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * Whether the photo must be handed to the system through ACTION_ATTACH_DATA, which lets the
     * user crop it, rather than set directly.
     */
    public static boolean requiresAttachIntent() {
        // True from API 19 (KITKAT) up, and false below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Whether the system's wallpaper picker can be opened when nothing handles ACTION_ATTACH_DATA.
     */
    public static boolean canApplyFallback() {
        // The same API 19 threshold as requiresAttachIntent, so the two checks always agree.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void applyFallback(Context context) {
        // The chooser lets the user pick among the apps that handle ACTION_SET_WALLPAPER, under
        // the set_as_chooser_title string.
        Intent pickerIntent = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                context.getString(R.string.set_as_chooser_title));
        // NEW_TASK is needed so a context that is not an Activity can start the chooser.
        pickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pickerIntent);
    }
}
