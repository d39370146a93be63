package com.veldavik.mobile.utils;

import android.util.Log;

import com.veldavik.mobile.MobileApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * The app's log: each line goes to logcat and to files/logs/app.log, the folder that PPLogback
 * zips and uploads.
 */
public class PLog {
    private static final String TAG = "PLog";

    public static void i(String message) {
        i(TAG, message);
    }

    /**
     * Synchronized so that lines written from several threads do not interleave in the file. The
     * application instance must exist.
     */
    public static synchronized void i(String tag, String message) {
        Log.i(tag, message);
        File dir = new File(MobileApp.getInstance().getFilesDir(), "logs");
        dir.mkdirs();
        // Opened in append mode for each line; nothing here trims the file.
        try (FileWriter writer = new FileWriter(new File(dir, "app.log"), true)) {
            writer.write(new Date() + " I/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Could not write the log file", e);
        }
    }
}
