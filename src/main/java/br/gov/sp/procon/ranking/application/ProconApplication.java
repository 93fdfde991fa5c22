/*
 * Application subclass that installs MultiDex as soon as the base context is attached. It also
 * offers a helper that logs the app's signing-key hashes. It holds a list of Anexos that any
 * component reaching the Application instance can read or replace.
 */
package br.gov.sp.procon.ranking.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;

import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.util.Constantes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class ProconApplication extends Application {

    /**
     * Process-wide state shared through the accessors below; it stays null until setListAnexos is
     * called.
     */
    private List<Anexos> listAnexos;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, right after the base context is attached, before
        // classes from secondary dex files are needed.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }


    /**
     * For each signing certificate of the named package, logs the Base64 SHA digest to logcat. A
     * missing package or digest algorithm is logged as an error, not thrown.
     */
    public void printKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "br.gov.sp.procon.ranking",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i(Constantes.LOG_INFO_CODE_LOG_CAT, Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(Constantes.LOG_ERROR_CODE_LOG_CAT, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(Constantes.LOG_ERROR_CODE_LOG_CAT, e.getMessage());
        }
    }


    public List<Anexos> getListAnexos() {
        return listAnexos;
    }

    public void setListAnexos(List<Anexos> listAnexos) {
        this.listAnexos = listAnexos;
    }
}
