package br.gov.sp.procon.ranking.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: each sets its own Toolbar as the support action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
