package com.tallalia.assioma.features.navigation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import compat.CompatActivity;

import launch.SplashInstaller;

import launchv31.SplashInstaller31;

public final class SplashScreenActivity extends CompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        // The installer runs before super.onCreate; API 31 and later get their own implementation.
        SplashInstaller installer = Build.VERSION.SDK_INT >= 31 ? new SplashInstaller31(this) : new SplashInstaller(this);
        installer.install();
        super.onCreate(bundle);
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
