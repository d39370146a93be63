package com.veldavik.mobile.utils;

import com.veldavik.mobile.MobileApp;

/**
 * The app's strings, formatted with their arguments.
 */
public class Strings {
    public static String get(int resId, Object... args) {
        // The application instance must exist; args are applied as format arguments of the string.
        return MobileApp.getInstance().getString(resId, args);
    }
}
