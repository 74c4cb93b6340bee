/*
 * Starts MainActivity at once and finishes itself, so the splash screen is never left on the back
 * stack.
 */
package com.bridelix.ustimeclock.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onCreate(savedInstanceState);
    }

}
