/*
 * Splash screen: shows the start layout for 3000 ms, then opens ActionBarDrawerActivity and closes
 * itself.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import br.gov.sp.procon.ranking.R;

public class DefaultActivity extends BaseActivity implements Runnable {

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_layout);

        handler = new Handler();
        handler.postDelayed(this, 3000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending run so that leaving the splash early does not open the next screen.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        startActivity(new Intent(this, ActionBarDrawerActivity.class));

        finish();
    }
}
