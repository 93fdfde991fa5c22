package br.gov.sp.procon.ranking.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * What the app's tests share: the local server behind the procon.server setting, and waiting for
 * AsyncTasks, which run on real threads and post their results to the main looper.
 */
public final class AppTest {

    private AppTest() {
    }

    /** Starts the local server (once per JVM) and points the app at it. */
    public static String startServer() {
        String url = LocalServer.start();
        System.setProperty("procon.server", url);
        return url;
    }

    /**
     * Points the app at a server that holds each call until {@code release} opens (10 s at most),
     * then answers 404; the returned count is of the calls answered so far.
     */
    public static AtomicInteger holdServer(CountDownLatch release) throws IOException {
        AtomicInteger answered = new AtomicInteger();
        ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket call = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(call.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                        // the request's head; the held calls are GETs
                    }
                    release.await(10, TimeUnit.SECONDS);
                    call.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                    answered.incrementAndGet();
                } catch (Exception e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        System.setProperty("procon.server", "http://127.0.0.1:" + server.getLocalPort());
        return answered;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the latest dialog shown (util.Alert uses androidx AlertDialogs), or null. */
    public static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
