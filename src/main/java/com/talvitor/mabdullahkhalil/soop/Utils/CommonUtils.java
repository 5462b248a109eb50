package com.talvitor.mabdullahkhalil.soop.Utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Small helpers shared by the screens. */
public class CommonUtils {

    /** An int kept in the "Pref" preferences, 0 when none is kept. */
    public static int getSharedPref(Context context, String key) {
        return context.getSharedPreferences("Pref", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setSharePref(Context context, String key, int value) {
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /** The file path behind a picked file's URI: the media store's DATA column, else the URI's own path. */
    public static String getRealPathFromURI(Uri uri, Context context) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not a media store URI: fall back to its path
        }
        return uri.getPath();
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
