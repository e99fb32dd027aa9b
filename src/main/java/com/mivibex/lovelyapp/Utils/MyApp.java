/*
 * Application subclass that runs on process start. It copies a bundled image into two files in the
 * app's private files directory, records them in Shop, and then sets the default font. It also
 * lazily creates a single analytics tracker that every call to getDefaultTracker returns.
 */
package com.mivibex.lovelyapp.Utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mivibex.lovelyapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The application: writes the shop's logo files and holds the analytics tracker.
 */
public class MyApp extends Application {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so Shop.logoFile is set before
        // screens read it.
        Shop.logoFile = writeLogo("logo.png");
        Shop.headerLogoFile = writeLogo("header_logo.png");
        ReplaceFont.replaceDefaultFont(this);
    }

    /**
     * Copies the bundled logo to a file, which the screens read by path.
     */
    private File writeLogo(String name) {
        // Overwrites any file of that name left from an earlier run; on an IOException the file
        // may be partial or missing, yet it is still returned.
        File file = new File(getFilesDir(), name);
        try (InputStream in = getResources().openRawResource(R.drawable.logo);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Synchronized so that two threads asking at once still get the same single tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return mTracker;
    }
}
