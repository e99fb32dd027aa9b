/*
 * Base activity that counts started activities in one static counter shared by every subclass, and
 * sets up fonts. The count goes up in onStart and down in onStop. The base context is wrapped by
 * Calligraphy so that custom fonts apply to inflated views.
 */
package com.mivibex.lovelyapp.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.mivibex.lovelyapp.Utils.ReplaceFont;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class  ActiveActivitiesTracker extends AppCompatActivity {

    private SharedPreferences.Editor editor;
    private SharedPreferences mSettings;
    /**
     * This is shared across all instances, so it counts every subclass screen between its onStart
     * and onStop.
     */
    private static int sActiveActivities = 0;

    @Override
    protected void onStart() {
        activityStarted();
        ReplaceFont.replaceDefaultFont(this);

        super.onStart();
    }

    @Override
    protected void onStop() {
        activityStopped();
        super.onStop();
    }

    private void activityStarted() {
        if (sActiveActivities == 0) {
        }
        sActiveActivities++;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before the superclass gets it, so that the views inflated later
        // pick up the Calligraphy fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void activityStopped() {
        sActiveActivities--;
        if (sActiveActivities == 0) {
        }
    }
}
