/*
 * Reads a picked attachment through the ContentResolver: getPath copies content Uris into the
 * cache dir under the name from getFileName, and convertFileToByteArray returns the bytes as
 * Base64. Both load the whole file into memory via readBytes.
 */
package br.gov.sp.procon.ranking.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for a picked attachment: its path, its content in Base64 and its name.
 */
public class ImageUtil {

    /**
     * The file behind the Uri. Content Uris are copied to a file in the cache dir.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the final segment of the name is kept, and a later pick with the same name
        // overwrites the earlier copy.
        File file = new File(context.getCacheDir(), new File(getFileName(context, uri)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(readBytes(in));
        } catch (IOException | NullPointerException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String convertFileToByteArray(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // NO_WRAP keeps the result on one line; a failure returns an empty string, not null.
            return Base64.encodeToString(readBytes(in), Base64.NO_WRAP);
        } catch (IOException | NullPointerException e) {
            return "";
        }
    }

    public static String getFileName(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        // Used for non-content Uris and when the query finds no row.
        return uri.getLastPathSegment();
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
