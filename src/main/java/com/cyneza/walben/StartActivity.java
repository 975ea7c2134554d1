package com.cyneza.walben;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It opens MainActivity and finishes. counter is shared by HomeActivity,
 * ContentActivity and DescriptionActivity and counts plain navigations since the last
 * interstitial.
 */
public class StartActivity extends AppCompatActivity {
    public static int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
