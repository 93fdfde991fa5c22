package br.gov.sp.procon.ranking.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads recorded or picked media and gives its content in Base64.
 */
public class Util {

    public String toBase64(Uri uri, Context context) {
        return ImageUtil.convertFileToByteArray(context, uri);
    }

    /**
     * The content of the audio or video file at this path, in Base64.
     */
    public static String convertBase64AudioVideo(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(ImageUtil.readBytes(in), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
