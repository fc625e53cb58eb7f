/*
 * Builds an ACTION_SEND intent that carries a JPEG file as a content URI, then starts it either
 * through the system chooser or aimed at one app package, such as the three constants here.
 */
package com.bramerel.editor.change.background.photo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/** Shares a saved JPEG through the app's FileProvider (authority: package name + ".provider"). */
public class ShareHelper {
    public static final String WHATSAPP = "com.whatsapp";
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String INSTAGRAM = "com.instagram.android";

    private static Intent shareIntent(Context context, String path) {
        // getUriForFile needs this authority to match a provider declared by the app, and it
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void shareImage(Context context, String path) {
        context.startActivity(Intent.createChooser(shareIntent(context, path), "Share image"));
    }

    /** Shares straight to the given app's package, with a Toast when that app is not installed. */
    public static void shareImage(Context context, String path, String app) {
        Intent intent = shareIntent(context, path);
        // Restricting the intent to one package makes startActivity throw
        // ActivityNotFoundException when that package has no matching activity, which the catch
        // below turns into a Toast.
        intent.setPackage(app);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "App not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
