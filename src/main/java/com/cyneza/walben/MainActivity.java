/*
 * Shows the activity_main layout and makes itself the click listener of its start button, which
 * opens HomeActivity.
 */
package com.cyneza.walben;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main screen: its one button opens HomeActivity. HomeActivity's back image returns here.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check keeps any other view sharing this listener from opening HomeActivity.
        if (v.getId() == R.id.start) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }
}
