/*
 * Starts the app: a flavour subclass configures Whitelabel, and then the operator settings load. A
 * Conductor router in a bare FrameLayout shows the splash screen, and back presses reach the
 * router first.
 */
package com.veldavik.mobile.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.veldavik.mobile.utils.Whitelabel;

import io.parking.core.ui.scenes.splash.SplashFragment;

/**
 * The launcher's base: each flavour configures Whitelabel in initWhitelabel, then the operator
 * settings load and the splash runs as the router's root.
 */
public class SplashActivity extends AppCompatActivity {
    private Router router;

    protected void initWhitelabel() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the settings load, so they use the flavour's configuration.
        initWhitelabel();
        Whitelabel.loadOperatorSettings(null, null);

        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        router = Conductor.attachRouter(this, container, savedInstanceState);
        // A router restored from saved state keeps its root, so the splash is set only on a fresh
        // start.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(new SplashFragment()));
        }
    }

    @Override
    public void onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed();
        }
    }
}
