/*
 * Records one short video with the CameraView library and hands it back to the calling activity as
 * a result. The camera opens in onResume and closes in onPause. The record button toggles between
 * takeVideo, which writes into the app's internal files directory, and stopVideo, and each start
 * also begins a 30-second on-screen countdown. When the library reports the finished video,
 * onVideo copies its bytes into a new temp file under the app's external files directory. It then
 * finishes with RESULT_OK, passing that file's name and a timestamped name, or with
 * RESULT_CANCELED if the temp file could not be created.
 */
package br.gov.sp.procon.ranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.CapturaVideo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * Activity para gravação de videos.
 *
 */

public class VideoActivity extends BaseActivity {
    /**
     * Set up in setUpCameraView, which onCreate runs before onResume opens the camera.
     */
    private CameraView cameraView;
    private File fileVideo;
    private CapturaVideo capturaVideo;
    private SharedPreferences sharedpreferences;
    private TextView textTimeLeft;
    /**
     * Tells the button whether its last tap started a recording, which decides the action and icon
     * of the next tap.
     */
    private boolean isRecording = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_surface);

        setUpCameraView();

        sharedpreferences = getSharedPreferences("PREFERENCES_PROCON_OBJECT", Context.MODE_PRIVATE);

        textTimeLeft = findViewById(R.id.textTimeLeft);

    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.open();
    }

    @Override
    protected void onPause() {
        cameraView.close();
        super.onPause();
    }

    private void setUpCameraView() {
        cameraView = findViewById(R.id.camera);
        cameraView.setLifecycleOwner(this);

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@NonNull CameraOptions options) {
                super.onCameraOpened(options);
            }

            @Override
            public void onCameraClosed() {
                super.onCameraClosed();
            }
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                // Fires when a recording ends, whether through the button or by reaching the size
                // or duration limit set below.
                onVideo(result.getFile());
            }
        });

        // Limits are 10 MiB (10 * 1024 * 1024 = 10485760 bytes) and 30000 ms, the latter matching
        // the countdown in startTimer.
        cameraView.setVideoMaxSize(10 * 1024 * 1024);
        cameraView.setVideoMaxDuration(30 * 1000);

        ImageView buttonView = findViewById(R.id.recordButton);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping only resets the flag and icon; the recorded file is handled later, when
                // onVideoTaken calls onVideo.
                if (isRecording){
                    cameraView.stopVideo();
                    isRecording = false;
                    buttonView.setImageDrawable(getResources().getDrawable(R.drawable.background_button_video_gravar));
                }else {
                    startTimer(v);
                    // Every recording reuses the same internal file name, replacing the previous
                    // one, so onVideo copies it elsewhere before finishing.
                    cameraView.takeVideo(new File(getFilesDir(), "video.mp4"));
                    buttonView.setImageDrawable(getResources().getDrawable(R.drawable.background_button_video_pause));
                    isRecording = true;
                }
            }
        });
    }

    private void message(CharSequence charSequence, boolean important) {
        Toast.makeText(this, charSequence, important ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private void onVideo(@NonNull File file) {
        cameraView.stopVideo();

        if(capturaVideo == null){
            capturaVideo = new CapturaVideo();
        }

        File file1 = null;
        try {
            // Reads the whole recording into memory: Files.readAllBytes needs API 26 (O), so older
            // devices fill a buffer sized to the file length, which fits an int because recordings
            // are capped at 10 MiB.
            byte[] bytes = new byte[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bytes = Files.readAllBytes(file.toPath());
            } else {
                bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                try {
                    new DataInputStream(in).readFully(bytes);
                } finally {
                    in.close();
                }
            }

            // createTempFile adds a unique part between the procon prefix and the .mp4 suffix, so
            // each call returns a different name.
            file1 = File.createTempFile("procon", ".mp4",  getExternalFilesDir(null));

            FileOutputStream out = new FileOutputStream(file1);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch(IOException e){
            e.printStackTrace();
            // Cancels only when the temp file was never created; once file1 is set, execution
            // continues to the OK result below.
            if (file1 == null) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
        }

        Intent resultIntent = new Intent();
        // nomeVideo is a name built from the current time, while nome is the temp file's actual
        // name inside the external files directory.
        resultIntent.putExtra("nomeVideo", "procon"+dataAtual()+".mp4");
        resultIntent.putExtra("nome", file1.getName());
        setResult(Activity.RESULT_OK, resultIntent);

        finish();
    }

    private void putVideoOnSharedPreferences(CapturaVideo capturaVideo) {
        try {
            SharedPreferences.Editor prefsEditor = sharedpreferences.edit();
            // Only fields marked with Gson's Expose annotation are serialized, and commit writes
            // synchronously.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(capturaVideo);
            prefsEditor.putString("PREFERENCES_PROCON_OBJECT", json);
            prefsEditor.commit();
        } catch(Exception e) {
            Log.e("ErroVideo", e.getMessage());
        }
    }

    public String dataAtual() {
        Calendar calendar = Calendar.getInstance();

        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH começa em zero
        int mes = calendar.get(Calendar.MONTH) + 1;
        int ano = calendar.get(Calendar.YEAR);
        int hor = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int seg = calendar.get(Calendar.SECOND);

        // Fields are joined without zero padding, so the length varies, and day 1 of month 12 and
        // day 11 of month 2 both begin with 112.
        return String.valueOf(dia) + String.valueOf(mes) + String.valueOf(ano) + String.valueOf(hor) + String.valueOf(min) + String.valueOf(seg);
    }

    public void startTimer(View view) {
        new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 29500 ms remaining shows 29.
                long seconds = millisUntilFinished / 1000;
                textTimeLeft.setText("" + seconds);
            }

            @Override
            public void onFinish() {
                textTimeLeft.setText("Fim da gravação");
            }
        }.start();

    }
}
