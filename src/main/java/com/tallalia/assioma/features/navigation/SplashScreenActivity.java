/*
 * Shows the system splash screen, then opens MainActivity and finishes, so Back from the main
 * screen does not return here.
 */
package com.tallalia.assioma.features.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

public final class SplashScreenActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        // Installed before super.onCreate, as the splash screen library requires.
        SplashScreen.installSplashScreen(this);
        super.onCreate(bundle);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
