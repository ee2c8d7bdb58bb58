package com.talvavia.jumpball.config;

import android.app.Application;

/**
 * The app's Application, named in the manifest; keeps itself for the utilities.
 */
public class JBApplication extends Application {

    private static JBApplication instance;

    public static JBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
