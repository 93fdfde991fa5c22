/*
 * Collects the app's shared helpers: date formatting and parsing, bitmap downsampling and pixel
 * comparison, name splitting and gender-code mapping, form-validation messages, and writing images
 * and database copies to external storage. Three HTTP methods, request, request2 and executePost,
 * pass the URL through urlServidor, read the body with convertStreamToStringRequest and fill a
 * Retorno. They differ only in how each status code's body is turned into a message or raw string.
 * validarCamposObrigatorios uses equalsBitmap to tell the placeholder image from a real photo. The
 * only shared state is the four static date formats, which all callers use.
 */
package br.gov.sp.procon.ranking.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.AudioEnum;
import br.gov.sp.procon.ranking.enums.TipoReclamacaoEnum;
import br.gov.sp.procon.ranking.model.DrawerItem;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.Identificacao;
import br.gov.sp.procon.ranking.res.TratamentoCamposRes;

import com.facebook.Profile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProconHelper {

    /**
     * Day/month/year pattern with no time, used only by simpleDateTimeToStr; each format object is
     * shared by every caller of its method.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Display pattern with seconds, used by obterDataHoraAtual and dateTimeToStr.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Pattern made only of digits and one underscore, with no slash or colon, so gerarNomeArquivo
     * can put it in a file name.
     */
    private static SimpleDateFormat dateTimeFormatFileName = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Year-first pattern, so stamps sort as text in time order; strToDateTime parses the same
     * pattern with its own instance.
     */
    private static SimpleDateFormat dateTimeFormatDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public Boolean validaURL(String url){

        final String SCHEME = "http://";

        final String[] SCHEMES = {"http","https" };
        Boolean result = false;
        if (url.contains(SCHEMES[0]) || url.contains(SCHEMES[

                1]))
            result = true;
        url = SCHEME + url;

        return  result;
    }

    /**
     * Returns true as soon as any network entry reports CONNECTED. It returns false when the
     * connectivity service is unavailable or no entry is connected. The application context is
     * used, so the activity is needed only to reach it.
     */
    public static Boolean checaConexao(Activity activity){

        ConnectivityManager conexao = (ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conexao != null)
        {
            NetworkInfo[] informacoes = conexao.getAllNetworkInfo();

            for (int i = 0; i < informacoes.length; i++)
            {
                if (informacoes[i].getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Current moment in the year-first database pattern, via formataDataHoraDB.
     */
    public String obterDataHoraAtualDB() { return formataDataHoraDB(new Date()); }

    /**
     * Null input yields null instead of reaching the formatter.
     */
    public String formataDataHoraDB(Date data)
    {
        if (data != null)
            return dateTimeFormatDB.format(data);
        return null;
    }

    public static Date obterDataAtual() { return new Date(); }

    /**
     * Current moment as day/month/year plus time, using the shared dateTimeFormat.
     */
    public static String obterDataHoraAtual() { return dateTimeFormat.format(obterDataAtual()); }

    /**
     * Treats the value as milliseconds since the epoch; null passes through as null.
     */
    public Date longToDate(Long data) {
        if (data != null)
            return new Date(data);
        return null;
    }

    /**
     * Parses the database pattern with a fresh formatter per call. Null input and unparseable text
     * both return null, and a parse failure is logged first.
     */
    public static Date strToDateTime(String data) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (data != null) {

            try {

                return format.parse(data);

            } catch (ParseException p) {

                Log.e(Constantes.LOG_ERROR_CODE_LOG_CAT,p.getMessage());
                return null;
            }

        }
        return null;
    }

    /**
     * Unlike formataDataHoraDB, it has no null check before formatting.
     */
    public String dateTimeToStr(Date data) { return dateTimeFormat.format(data); }

    public static String simpleDateTimeToStr(Date data) { return simpleDateFormat.format(data); }

    /**
     * Timestamp part of generated CSV names, taken from the shared file-name format.
     */
    private static String obterNomeArquivoDataHora() { return dateTimeFormatFileName.format(obterDataAtual()); }

    /**
     * Decodes in two passes. The first reads only the dimensions. The second decodes pixels with a
     * sample size equal to the larger of the two ceil ratios, so both sides fit the target. For
     * example, 1000x3000 into 500x500 gives a width ratio of 2 and a height ratio of 6, so
     * inSampleSize is 6. When both ratios are 1 or less, the default sample size is kept.
     */
    public Bitmap shrinkBitmap(String file, int width, int height){

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With bounds-only decoding, the first call fills outWidth and outHeight without
        // allocating pixels, and the returned bitmap is not used.
        bmpFactoryOptions.inJustDecodeBounds = true;

        Bitmap bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);

        int heightRatio = (int)Math.ceil(bmpFactoryOptions.outHeight/(float)height);
        int widthRatio = (int)Math.ceil(bmpFactoryOptions.outWidth/(float)width);

        if (heightRatio > 1 || widthRatio > 1)
        {
            if (heightRatio > widthRatio)
            {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        // Must be reset, or the second decode would again return no pixels.
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);

        return bmp;
    }

    /**
     * Null yields 0L rather than null. Non-numeric text throws NumberFormatException from
     * Long.valueOf.
     */
    public Long strToLong(String valor){

        if (valor != null)
            return Long.valueOf(valor);

        return  0L;
    }

    /**
     * Maps trimmed gender text from the social profile to the app's code. Null, blank and any
     * unrecognised value all map to the not-defined code.
     */
    public static String verificarSexo(String sexo){

        if (sexo == null || sexo.trim().equals(""))
            return Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_NOT_DEFINED;

        if (Constantes.FACEBOOK_FIELD_TYPE_GENDER_MALE.equals(sexo.trim()))
            return Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_MALE;
        else if (Constantes.FACEBOOK_FIELD_TYPE_GENDER_FEMALE.equals(sexo.trim()))
            return Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_FEMALE;
        return Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_NOT_DEFINED;
    }

    /**
     * Opposite direction to verificarSexo: turns a stored code into its display text, with the
     * not-defined text as the fallback for null, blank or unknown codes.
     */
    public static String processarSexo(String sexo){

        if (sexo == null || sexo.trim().equals(""))
            return Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_NOT_DEFINED_TEXTO;

        if (Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_MALE.equals(sexo.trim()))
            return Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_MALE_TEXTO;
        else if (Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_FEMALE.equals(sexo.trim()))
            return Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_FEMALE_TEXTO;
        return Constantes.FACEBOOK_FIELD_TYPE_GENDER_CODE_NOT_DEFINED_TEXTO;
    }

    /**
     * Splits on single spaces. An empty string splits into one empty element, so it returns "". A
     * leading space also makes the first token "". Null input throws.
     */
    public String getFirstName(String fullName) {

        String[] arrName = fullName.split(" ");

        if (arrName.length > 0)
            return arrName[0];
        return "";
    }

    /**
     * Joins every token between the first and the last, each followed by a space. For example "A B
     * C D" gives "B C " with a trailing space. Fewer than three tokens give "".
     */
    private String getMiddleName(String fullName) {
        String middleName = "";

        String[] arrName = fullName.split(" ");

        for (int i = 1; i < arrName.length - 1; i++)
            middleName += arrName[i] + " ";

        return middleName;
    }

    /**
     * Last space-separated token. Trailing spaces are dropped by split, so "A B " gives "B".
     */
    private String getLastName(String fullName) {
        String lastName = "";

        String[] arrName = fullName.split(" ");

        if (arrName.length > 0)
            lastName = arrName[arrName.length - 1];

        return lastName;
    }

    /**
     * Looks for an installed activity that accepts plain-text ACTION_SEND and belongs to the
     * package named in the literal. If one exists, it opens the page through the fb: URI.
     * Otherwise it offers a chooser for the web address. When no share target is installed at all,
     * the list is empty and nothing is started.
     */
    public void redirectFacebook(Context ctx){

        int controle = 0;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        final PackageManager packManager = ctx.getPackageManager();

        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent, 0);

        if (!resolvedInfoList.isEmpty()) {
            for (ResolveInfo resolveInfo : resolvedInfoList) {
                if (resolveInfo.activityInfo.packageName.toLowerCase().equals("com.facebook.katana")) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/211750015566751")));
                    // The flag records that the app link was launched, so the web fallback below
                    // is skipped.
                    controle = 1;
                    break;
                }
            }

            if (controle == 0 ) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://www.facebook.com/proconsp"));

                //Abre o navegador para exibir o conteudo do perfil em uma pagina html
                ctx.startActivity(Intent.createChooser(webIntent, "Abrir página do Facebook Detran"));
            }
        }
    }

    /**
     * The \A delimiter matches only at the start of input, so the single token is the whole
     * stream. An empty stream has no token and yields "".
     */
    public StringBuffer convertStreamToString(java.io.InputStream is) {

        StringBuffer buf = new StringBuffer();

        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");

        String conteudo = s.hasNext() ? s.next() : "";

        return buf.append(conteudo);
    }

    /**
     * Builds the HTTP Basic header value from "user:password" in Base64 without line breaks. For
     * example, user "a" and password "b" give "a:b", then "YTpi", then "Basic YTpi".
     */
    public String buildBasicAuthorizationString(String user, String password) {

        String userpassword = user + ":" + password;

        String encodedAuthorization = new String(Base64.encode(userpassword.getBytes(),Base64.NO_WRAP));

        return "Basic " + encodedAuthorization;
    }

    /**
     * Reads UTF-8 text in 1024-char chunks. The stream is closed in the finally block, even when
     * reading fails. Null input yields "", which matters because getErrorStream can return null.
     */
    public String convertStreamToStringRequest(InputStream is) throws IOException {

        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    /**
     * Close failures are logged, not thrown, so calling this from a finally block cannot replace
     * the exception or return value already in flight.
     */
    private static void fechar(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(Constantes.LOG_ERROR_CODE_LOG_CAT, "Erro ao fechar recurso: " + e.getMessage());
            }
        }
    }

    /**
     * Opens the content URI twice because the bounds pass consumes the first stream. The scale
     * keeps doubling while both halved sides stay at least 150. For example, 1200x900 halves to
     * 600x450 (scale 2), then to 300x225 (scale 4). The next halving would leave a height of 112,
     * so decoding uses scale 4.
     */
    public static Bitmap decodeUri(Context context, Uri selectedImage) throws FileNotFoundException {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Throws FileNotFoundException when the resolver cannot open the URI; no stream is open
        // yet at that point.
        InputStream entrada = context.getContentResolver().openInputStream(selectedImage);
        try {
            BitmapFactory.decodeStream(entrada, null, o);
        } finally {
            fechar(entrada);
        }

        // The new size we want to scale to
        final int REQUIRED_SIZE = 150;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // A fresh stream is needed for the pixel decode, and it is closed even if decoding throws.
        InputStream entrada2 = context.getContentResolver().openInputStream(selectedImage);
        try {
            return BitmapFactory.decodeStream(entrada2, null, o2);
        } finally {
            fechar(entrada2);
        }
    }

    /**
     * Same power-of-two downsampling as decodeUri, but applied to an in-memory bitmap. The bitmap
     * is first re-encoded as JPEG at quality 100, and both decode passes read those bytes. The
     * result is therefore a new JPEG-derived bitmap with no transparency.
     */
    public static Bitmap decodeBitmap(Bitmap selectedImage) {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        BitmapFactory.decodeByteArray(baos.toByteArray(),0,baos.size(),o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 150;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeByteArray(baos.toByteArray(),0,baos.size(),o2);
    }

    /**
     * Compares raw pixel bytes, with each buffer sized as height times row bytes. Bitmaps whose
     * sizes or pixel layouts differ give arrays of different length and compare unequal. A null
     * argument throws.
     */
    public static boolean equalsBitmap(Bitmap bmp1, Bitmap bmp2) {

        ByteBuffer buffer1 = ByteBuffer.allocate(bmp1.getHeight() * bmp1.getRowBytes());
        bmp1.copyPixelsToBuffer(buffer1);

        ByteBuffer buffer2 = ByteBuffer.allocate(bmp2.getHeight() * bmp2.getRowBytes());
        bmp2.copyPixelsToBuffer(buffer2);

        return Arrays.equals(buffer1.array(), buffer2.array());
    }

    /**
     * Builds "app name-complaint description-document number". Any reclamado id other than the
     * expired-product type falls back to the no-price type.
     */
    public static String getSubject(Identificacao identificacao, Context context) {

        String separador = "-";

        StringBuilder sb = new StringBuilder();

        TipoReclamacaoEnum tipoReclamacaoEnum = identificacao.getIdReclamado() == TipoReclamacaoEnum.PRODUTO_VENCIDO.getTipoReclamacao() ? TipoReclamacaoEnum.PRODUTO_VENCIDO : TipoReclamacaoEnum.PRODUTO_SEM_PRECO;

        sb.append(context.getResources().getString(R.string.app_name));

        sb.append(separador);

        sb.append(tipoReclamacaoEnum.getDescReclamacao());

        sb.append(separador);

        sb.append(identificacao.getNumDocumento());

        return sb.toString();
    }

    private static String gerarNomeArquivo(Identificacao identificacao, Context context) {

        StringBuilder sb = new StringBuilder();

        sb.append(context.getResources().getString(R.string.app_name_simple));

        sb.append("_");

        sb.append(obterNomeArquivoDataHora());

        sb.append("_");

        sb.append(retirarCaracteresEspeciais(identificacao.getNumDocumento()));

        sb.append(".csv");

        return sb.toString();
    }

    /**
     * Trims, then removes every dot, slash and hyphen. For example "12.345.678/0001-90" becomes
     * "12345678000190". Null or blank input gives "".
     */
    public static String retirarCaracteresEspeciais(String str){

        if (str != null && !str.trim().equals("")){
            return str.trim().replaceAll("\\.|\\/|\\-", "");
        }

        return "";
    }

    /**
     * Re-encodes the image at path as JPEG into the external storage root. The file name depends
     * on the complaint type and on foto: 1 picks the first name and any other value picks the
     * second. An existing file of that name is overwritten. The result is null when storage is not
     * writable or when opening, decoding or writing fails.
     */
    public static File getFilePicture(String path, int foto, Identificacao identificacao) {

        File sdCard = null;
        File picture = null;

        try {
            sdCard = Environment.getExternalStorageDirectory();
            boolean canWrite = sdCard.canWrite();
            if (canWrite) {
                // Create a path where we will place our private file on external
                // storage.
                if (foto == 1)
                {
                    picture = new File(sdCard, (identificacao.getIdReclamado() == TipoReclamacaoEnum.PRODUTO_VENCIDO.getTipoReclamacao() ? TipoReclamacaoEnum.PRODUTO_VENCIDO : TipoReclamacaoEnum.PRODUTO_SEM_PRECO).getNomeFoto01());

                } else {

                    picture = new File(sdCard, (identificacao.getIdReclamado() == TipoReclamacaoEnum.PRODUTO_VENCIDO.getTipoReclamacao() ? TipoReclamacaoEnum.PRODUTO_VENCIDO : TipoReclamacaoEnum.PRODUTO_SEM_PRECO).getNomeFoto02());

                }

                FileOutputStream os = new FileOutputStream(picture);
                try {
                    Bitmap b = BitmapFactory.decodeFile(path);
                    // A null decode means the path is not a readable image; throwing sends it to
                    // the catch below, which logs and returns null.
                    if (b == null)
                        throw new IOException("Could not decode " + path);
                    b.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();
                } finally {
                    fechar(os);
                }
            }
        } catch (IOException e) {
            Log.e("BROKEN", "Could not write file " + e.getMessage());
            picture = null;
        }

        return picture;
    }

    /**
     * Returns the SDK's current profile, logging its name, or null when no profile is cached.
     */
    public static Profile obterDadosFacebook(){

        Profile profile = Profile.getCurrentProfile();

        if (profile != null){

            Log.i(Constantes.LOG_INFO_CODE_LOG_CAT,"Profile facebook: " + profile.getName());

            return  profile;
        }

        return  null;
    }

    /**
     * Uses a fresh formatter with the caller's pattern, so any pattern can be used. A null date
     * gives "" instead of throwing.
     */
    public static String dateToString(Date data, String padrao){

        if (data != null) {
            SimpleDateFormat format = new SimpleDateFormat(padrao);

            return format.format(data);
        }

        return "";
    }

    /**
     * Delegates to ConnectionDetector, which is built from the given context on every call.
     */
    public boolean verificarConexao(Context context){

        ConnectionDetector cd;

        // creating connection detector class instance
        cd = new ConnectionDetector(context);

        return  cd.isConnectingToInternet();
    }

    /**
     * With the system property procon.server set to a base URL (e.g. http://127.0.0.1:8080), a request goes there,
     * keeping its path and query; unset, the URL is used as given.
     */
    public static String urlServidor(String urlRequest) throws IOException {
        String servidor = System.getProperty("procon.server");
        if (servidor == null || servidor.isEmpty())
            return urlRequest;
        return servidor.replaceAll("/+$", "") + new URL(urlRequest).getFile();
    }

    /**
     * Sends an optional Basic-auth request and parses every response body as a JSON object. On
     * 200, 201 or 202 it stores the body and its "message". On 400 it stores "error_description",
     * and on any other status it stores "message". A body that is empty or is not an object makes
     * the tokenizer or cast throw out of this method.
     */
    public Retorno request(String urlRequest, String metodo, String user, String password, String jsonStr)
            throws SocketTimeoutException, IOException, Exception {

        Retorno retorno = new Retorno();

        InputStream inputStream = null;
        HttpURLConnection conn = null;

        try {

            URL url = new URL(urlServidor(urlRequest));

            conn = (HttpURLConnection) url.openConnection();

            // The Authorization header is added only when both credentials are non-null.
            if (user != null && password != null) {

                String basicAuth = this.buildBasicAuthorizationString(user, password);

                conn.setRequestProperty("Authorization", basicAuth);
            }

            conn.setConnectTimeout(Constantes.CONNECT_TIMEOUT);
            conn.setReadTimeout(Constantes.READ_TIMEOUT);
            conn.setRequestMethod(metodo);

            // The host test uses the URL as the caller passed it, before urlServidor rewrote it,
            // so the text headers still apply when the server is redirected.
            if (urlRequest.contains("autenticador.sp.gov.br")) {

                conn.setRequestProperty("Accept", "text");
                conn.setRequestProperty("Content-Type", "text");
            }

            else {

                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Content-Type", "application/json");
            }

            conn.setRequestProperty("User-agent", "Android/conprocon/171");
            conn.setDoInput(true);

            // A body is written only for POST, so jsonStr must then be non-null. Content-Length is
            // computed from the string's default-charset bytes.
            if (metodo.equalsIgnoreCase("POST")) {

                conn.setRequestProperty("Content-Length", String.valueOf(jsonStr.getBytes().length));

                conn.setDoOutput(true);
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());
                os.write(jsonStr);
                os.flush();
                os.close();
            }

            // getOutputStream has already connected on the POST path, and a repeated connect call
            // has no effect.
            conn.connect();

            // getResponseCode is read several times, but HttpURLConnection caches the status after
            // the first read.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_CREATED
                    || conn.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED
                    || conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                inputStream = conn.getInputStream();

                JSONObject jObj = (JSONObject) new JSONTokener(convertStreamToStringRequest(inputStream)).nextValue();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setStrRetorno(jObj.toString());

                // A missing or JSON-null "message" becomes "" rather than the text "null".
                retorno.setMensagem(jObj.isNull("message") ? "" : jObj.get("message").toString());

            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {

                // Error statuses read from getErrorStream, because getInputStream throws for 4xx
                // and 5xx responses.
                inputStream = conn.getErrorStream();

                JSONObject jObj = (JSONObject) new JSONTokener(convertStreamToStringRequest(inputStream)).nextValue();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setMensagem(jObj.isNull("error_description") ? "" : jObj.get("error_description").toString());

            }

            else {

                inputStream = conn.getErrorStream();

                JSONObject jObj = (JSONObject) new JSONTokener(convertStreamToStringRequest(inputStream)).nextValue();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setMensagem(jObj.isNull("message") ? "" : jObj.get("message").toString());

            }

        } finally {
            // The stream is closed before disconnect, and both happen even when parsing throws.
            if (inputStream != null)
                inputStream.close();
            if (conn != null)
                conn.disconnect();
        }

        return retorno;

    }

    /**
     * Same request setup as request, but JSON headers are always sent and no body is parsed.
     * Whatever the status, the raw text goes into strRetorno and no message is set. An absent
     * error stream yields "" through convertStreamToStringRequest.
     */
    public Retorno request2(String urlRequest, String metodo, String user, String password, String jsonStr)
            throws SocketTimeoutException, IOException, Exception {

        Retorno retorno = new Retorno();

        InputStream inputStream = null;
        HttpURLConnection conn = null;

        try {

            URL url = new URL(urlServidor(urlRequest));

            conn = (HttpURLConnection) url.openConnection();

            if (user != null && password != null) {

                String basicAuth = this.buildBasicAuthorizationString(user, password);

                conn.setRequestProperty("Authorization", basicAuth);
            }

            conn.setReadTimeout(Constantes.READ_TIMEOUT);
            conn.setConnectTimeout(Constantes.CONNECT_TIMEOUT);
            conn.setRequestMethod(metodo);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("User-agent", "Android/conprocon/171");
            conn.setDoInput(true);

            // As in request, only POST carries a body, and jsonStr must be non-null in that case.
            if (metodo.equalsIgnoreCase("POST")) {

                conn.setRequestProperty("Content-Length", String.valueOf(jsonStr.getBytes().length));

                conn.setDoOutput(true);
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());
                os.write(jsonStr);
                os.flush();
                os.close();

            }

            conn.connect();

            // All three success codes read the normal input stream; any other status falls to
            // getErrorStream.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_CREATED
                    || conn.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED || conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                inputStream = conn.getInputStream();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setStrRetorno(convertStreamToStringRequest(inputStream));
            }

            else if (conn.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {

                inputStream = conn.getErrorStream();

                //set status code
                retorno.setStatusCode(conn.getResponseCode());

                retorno.setStrRetorno(convertStreamToStringRequest(inputStream));

            } else {

                inputStream = conn.getErrorStream();

                //set status code
                retorno.setStatusCode(conn.getResponseCode());

                retorno.setStrRetorno(convertStreamToStringRequest(inputStream));

            }
        }  finally {
            if (inputStream != null)
                inputStream.close();
            if (conn != null)
                conn.disconnect();
        }
        return retorno;
    }

    /**
     * Writes the bitmap as JPEG into "<app_name_simple>/Imagens" under external storage, with
     * mkdirs creating missing folders. The name uses a day-to-second stamp, so two saves in the
     * same second reuse the name and the older file is deleted. The path is returned even when
     * writing failed, because that exception is only logged.
     */
    public static String saveImageInExternalCacheDir(Context context, Bitmap b, int idReclamado) {

        File sdCard = Environment.getExternalStorageDirectory();

        File dir = new File(sdCard.toString() + "/" + context.getResources().getString(R.string.app_name_simple) + "/Imagens");
        dir.mkdirs();
        String fn = context.getResources().getString(R.string.app_name_simple) + "_" + dateToString(new Date(),"ddMMyyyyHHmmss");
        fn += ".jpg";

        File file = new File(dir, fn);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);

            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }catch (Exception e){
            Log.e("Exception",e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Copies the database file from the data directory into BackupDatabaseProcon on external
     * storage. It shows a success toast, or a toast with the exception message on any failure. The
     * folder is created first, and sd is then reset to the storage root, because backupDBPath
     * already includes the folder.
     */
    public static void backupDB(Context context){

        try {
            File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BackupDatabaseProcon");

            if (!sd.exists())
                sd.mkdirs();

            sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            // When the root is not writable nothing is copied and no toast is shown.
            if (sd.canWrite()) {

                String currentDBPath = "/data/br.gov.sp.procon.ranking/databases/RANKING_PROCON";
                String backupDBPath = "/BackupDatabaseProcon/DB_PROCON.sqlite";

                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                FileChannel src = null;
                FileChannel dst = null;
                try {
                    src = new FileInputStream(currentDB).getChannel();
                    dst = new FileOutputStream(backupDB).getChannel();

                    // A single transferFrom from position 0 copies the whole source, up to its
                    // size at that moment.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                } finally {
                    fechar(src);
                    fechar(dst);
                }

                Toast.makeText(context,"Backup efetuado com sucesso", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e)  {

            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Collects comma-separated problems; an empty result means all three fields passed. The CNPJ,
     * after Mask.unmask, must have 14 characters before TrataDocumento.check is tried. The street
     * needs at least two space-separated tokens, and the unmasked CEP needs at least 8 characters.
     * For example, a 13-digit CNPJ plus a one-word street gives both messages joined by ", ".
     */
    public String validarCampos(String cnpj, String rua, String cep){

        StringBuilder result = new StringBuilder();

        cnpj = Mask.unmask(cnpj);

        if (cnpj.trim().length() != 14) {

            result.append("O CNPJ deverá ter 14 caracteres");

        } else if(!TrataDocumento.check(cnpj)) {

            result.append("O CNPJ inválido");
        }

        // "Paulista" splits into one token and fails; "Av. Paulista" splits into two and passes.
        if (rua.split(" ").length  < 2){

            if (result.length() > 0) {

                result.append(", ");
            }

            result.append("A rua deverá ter no mínimo duas palavras, ex: Av. Paulista");
        }

        if (Mask.unmask(cep).length() < 8){

            if (result.length() > 0) {

                result.append(", ");
            }

            result.append("O CEP deverá ter ").append(9).append(" caracteres");
        }

        return result.toString();
    }

    /**
     * Lists missing fields, each followed by ", ". focus records the first missing field among
     * CNPJ (1), company name (2), street (3), district (4) and CEP (5), and stays 0 when all five
     * are filled. Missing photos add to the message and count but never set focus. A null text
     * field throws at its trim.
     */
    public TratamentoCamposRes validarCamposObrigatorios(String cnpj, String razaoSocial, String logradouro, String bairro, String cep, ImageView foto1, ImageView foto2, Integer tipoReclamacao, boolean obrigarFotos, Context context){

        TratamentoCamposRes retorno = new TratamentoCamposRes();

        StringBuilder result = new StringBuilder();

        int numeroCamposNulo = 0;

        int focus = 0;

        // Punctuation is removed first, so a mask with no digits typed counts as empty.
        if (cnpj.trim().replaceAll("\\.|\\-|\\/","").equals("")) {

            result.append("CNPJ, ");

            focus = 1;

            numeroCamposNulo++;
        }

        if (razaoSocial.trim().equals("")){

            result.append("Razão Social, ");

            numeroCamposNulo++;

            if (focus == 0) {

                focus = 2;
            }
        }

        if (logradouro.trim().equals("")) {

            result.append("Logradouro, ");

            numeroCamposNulo++;

            if (focus == 0) {

                focus = 3;
            }

        }

        if (bairro.trim().equals("")) {

            result.append("Bairro, ");

            numeroCamposNulo++;

            if (focus == 0) {

                focus = 4;
            }

        }

        if (cep.trim().replaceAll("\\.|\\-","").equals("")) {

            result.append("CEP, ");

            numeroCamposNulo++;

            if (focus == 0) {

                focus = 5;
            }

        }
        //Obriga enviar as duas fotos
        if(obrigarFotos){
            // A photo counts as missing when the view has no drawable, or when its bitmap matches
            // the placeholder resource pixel for pixel. A drawable that is not a BitmapDrawable
            // makes the cast throw.
            if (foto1.getDrawable() == null || equalsBitmap((((BitmapDrawable)foto1.getDrawable()).getBitmap()), BitmapFactory.decodeResource(context.getResources(), R.drawable.img_carregar_foto))){
                result.append("Foto - ")
                        .append((tipoReclamacao == TipoReclamacaoEnum.PRODUTO_VENCIDO.getTipoReclamacao() ? TipoReclamacaoEnum.PRODUTO_VENCIDO : TipoReclamacaoEnum.PRODUTO_SEM_PRECO).getDescFoto01())
                        .append(", ");
                numeroCamposNulo++;
            }

            if (foto2.getDrawable() == null || equalsBitmap((((BitmapDrawable)foto2.getDrawable()).getBitmap()), BitmapFactory.decodeResource(context.getResources(), R.drawable.img_carregar_foto)))
            {
                result.append("Foto - ")
                        .append((tipoReclamacao == TipoReclamacaoEnum.PRODUTO_VENCIDO.getTipoReclamacao() ? TipoReclamacaoEnum.PRODUTO_VENCIDO : TipoReclamacaoEnum.PRODUTO_SEM_PRECO).getDescFoto02())
                        .append(", ");

                numeroCamposNulo++;
            }
        }


        // Replaces the last comma with " e". For "CNPJ, Bairro, CEP, " the trailing ", " is cut,
        // giving "CNPJ, Bairro, CEP". The part up to the last comma becomes "CNPJ, Bairro e", and
        // the tail after it is " CEP". Joined, they give "CNPJ, Bairro e CEP". With zero missing
        // fields the message stays "".
        if (numeroCamposNulo > 1) {

            String substituir = result.toString().substring(0,result.toString().length() -2);

            substituir = substituir.substring(0,substituir.toString().lastIndexOf(",")) + " e";

            String original = result.toString().substring(0,result.toString().length() -2);

            original = original.toString().substring(original.toString().lastIndexOf(",") + 1,original.toString().length());

            String concatenar = substituir + original;

            result = new StringBuilder(concatenar);
        }
        else  if (numeroCamposNulo == 1)
        {
            // With one missing field only the trailing ", " is removed.
            result = new StringBuilder(result.toString().substring(0,result.toString().length() -2));
        }

        retorno.setFocus(focus);
        retorno.setMsgRetorno(result.toString());

        return retorno;
    }

    /**
     * Returns a builder, not a dialog, so the caller must create or show it. The dialog cannot be
     * dismissed with back, and its empty OK listener leaves closing to the button's default
     * behaviour.
     */
    public AlertDialog.Builder gerarAlertDialog(String titulo,String msg, Context context){

        AlertDialog.Builder alertDialogBuilder;

       alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(titulo);

        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                    }
                });

        return alertDialogBuilder;
    }

    /**
     * Realiza backup do database.
     * @param context
     */
    public void backup(Context context){

        // Same copy as backupDB, but into Procon/BackupDatabases, and the failure toast shows the
        // exception's toString rather than only its message.
        try {

            File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Procon/BackupDatabases");

            if (!sd.exists()){

                sd.mkdirs();
            }

            sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {

                String currentDBPath = "/data/br.gov.sp.procon.ranking/databases/RANKING_PROCON";
                String backupDBPath = "/Procon/BackupDatabases/DB_PROCON.sqlite";

                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                FileChannel src = null;
                FileChannel dst = null;
                try {
                    src = new FileInputStream(currentDB).getChannel();
                    dst = new FileOutputStream(backupDB).getChannel();

                    // transferFrom starts at position 0 of the destination, so a previous backup
                    // file is overwritten from the beginning.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                } finally {
                    fechar(src);
                    fechar(dst);
                }

                Toast.makeText(context,"Backup efetuado com sucesso", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e)  {

            Toast.makeText(context,e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * One DrawerItem per AudioEnum constant, in declaration order, built from each constant's
     * title and id.
     */
    public static List<DrawerItem> audioEnumToAudioList()
    {
        List<DrawerItem> retorno = new ArrayList<>();

        for (AudioEnum a: AudioEnum.values())
        {
            retorno.add(new DrawerItem(a.getTitle(),a.getId()));
        }

        return retorno;
    }

    /**
     * Finds the WebView by id inside the given view and loads the named HTML from the app's assets
     * with JavaScript on. An id that is not found gives null and the settings call throws.
     */
    public WebView loadFileAssets(String pArquivoHTML,View vView,int pIdWebView){

        WebView webView = (WebView) vView.findViewById(pIdWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.loadUrl("file:///android_asset/" + pArquivoHTML);

        // transparent background
        webView.setBackgroundColor(0x00000000);

        return  webView;
    }

    /**
     * The Authorization header is always "authType token", for example "Bearer abc", even when
     * either part is null. POST, PUT and PATCH carry jsonStr as the body. On 200, 201 or 202 the
     * raw body is always stored. If it is not a JSON array, a JSON object's "message", or else the
     * raw text, also becomes the message. 404, 409, 401 and 500 store the raw error body as the
     * message. 400 and other statuses parse the error body as an object and store its "message".
     */
    public Retorno executePost(String urlRequest, String metodo,String token,String authType,String jsonStr)
            throws SocketTimeoutException, IOException, Exception {

        Retorno retorno = new Retorno();

        HttpURLConnection conn = null;

        InputStream inputStream = null;

        try {

            URL url = new URL(urlServidor(urlRequest));

            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("Authorization", authType + " " + token);

            conn.setReadTimeout(Constantes.READ_TIMEOUT);
            conn.setConnectTimeout(Constantes.CONNECT_TIMEOUT);
            conn.setRequestMethod(metodo);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("User-agent","Android/conprocon/171");
            conn.setDoInput(true);

            // jsonStr must be non-null for these three methods, or getBytes throws.
            if (metodo.equalsIgnoreCase("POST") || metodo.equalsIgnoreCase("PUT") || metodo.equalsIgnoreCase("PATCH"))
            {
                conn.setRequestProperty("Content-Length",String.valueOf(jsonStr.getBytes().length));

                conn.setDoOutput(true);
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());
                os.write(jsonStr);
                os.flush();
                os.close();
            }

            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED || conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_CREATED) {

                inputStream = conn.getInputStream();

                String strRetorno = convertStreamToStringRequest(inputStream);

                // An empty body makes the tokenizer throw, and that is caught here too.
                try {

                    // the cast fails when the body is not a JSON array
                    JSONArray jArray = (JSONArray) new JSONTokener(strRetorno).nextValue();

                    retorno.setStatusCode(conn.getResponseCode());

                    retorno.setStrRetorno(strRetorno);
                }
                catch (Exception e){

                    // For an empty body no message is set, but the status and the empty string are
                    // still stored.
                    if (!strRetorno.equals("")){

                        try {

                            JSONObject jObj = (JSONObject) new JSONTokener(strRetorno).nextValue();

                            retorno.setMensagem(jObj.isNull("message") ? "" : jObj.get("message").toString());

                        } catch (Exception ex){

                            retorno.setMensagem(strRetorno);
                        }
                    }

                    retorno.setStatusCode(conn.getResponseCode());
                    retorno.setStrRetorno(strRetorno);
                }

            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {

                inputStream = conn.getErrorStream();

                JSONObject jObj = (JSONObject) new JSONTokener(convertStreamToStringRequest(inputStream)).nextValue();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setMensagem(jObj.isNull("message") ? "" : jObj.get("message").toString());

            } else if (conn.getResponseCode() == 404) {

                inputStream = conn.getErrorStream();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setMensagem(convertStreamToStringRequest(inputStream));

            } else if (conn.getResponseCode() == 409) {

                inputStream = conn.getErrorStream();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setMensagem(convertStreamToStringRequest(inputStream));

            }
            else if (conn.getResponseCode() == 401) {

                inputStream = conn.getErrorStream();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setMensagem(convertStreamToStringRequest(inputStream));
            }
            else if (conn.getResponseCode() == 500) {

                inputStream = conn.getErrorStream();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setMensagem(convertStreamToStringRequest(inputStream));
            } else {

                inputStream = conn.getErrorStream();

                JSONObject jObj = (JSONObject) new JSONTokener(convertStreamToStringRequest(inputStream)).nextValue();

                retorno.setStatusCode(conn.getResponseCode());

                retorno.setMensagem(jObj.isNull("message") ? "" : jObj.get("message").toString());
            }

        }  finally {

            // Here the connection is disconnected before the stream is closed, the reverse of
            // request and request2; both steps still run when parsing throws.
            if (conn != null)
                conn.disconnect();
            if (inputStream != null)
                inputStream.close();
        }

        return retorno;

    }
}
