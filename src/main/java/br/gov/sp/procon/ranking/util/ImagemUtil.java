/*
 * Wraps bitmap handling for attachments: decoding is delegated to ProconHelper, while encoding and
 * saving compress the bitmap as JPEG at full quality.
 */
package br.gov.sp.procon.ranking.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Image helpers for attachments: read a picked image, encode it in base64, save a camera picture.
 */
public class ImagemUtil {

    public static Bitmap getBitmap(Uri uri, Activity activity) throws FileNotFoundException {
        return ProconHelper.decodeUri(activity, uri);
    }

    public static String encodeTobase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Base64.DEFAULT inserts line breaks, unlike the NO_WRAP output of
        // ImageUtil.convertFileToByteArray.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static String saveImageInExternalCacheDir(Context context, Bitmap bitmap) throws IOException {
        // The name has one-second resolution, so two saves in the same second write the same file.
        File file = new File(context.getExternalCacheDir(), "IMG_" + dateToString(new Date(), "ddMMyyyyHHmmss") + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Delegates to ProconHelper.dateToString; the method above uses it to build a file name.
     */
    public static String dateToString(Date data, String padrao) {
        return ProconHelper.dateToString(data, padrao);
    }
}
