/*
 * Shows the shop's about text in a screen with a navigation drawer, and sends an analytics screen
 * view each time the screen resumes. The back button closes an open drawer first; otherwise it
 * closes the screen with a slide-down animation.
 */
package com.mivibex.lovelyapp.Activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.AnalyticsStrings;
import com.mivibex.lovelyapp.Utils.MyApp;
import com.mivibex.lovelyapp.Utils.Shop;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutActivity extends ParentActivity {

    private DrawerLayout dlGlobal;

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();

        TextView textViewAbout = (TextView) findViewById(R.id.textView);
        // Both the apostrophe and the quote entities become a single apostrophe, so "It&apos;s
        // &quot;new&quot;" is shown as "It's 'new'".
        textViewAbout.setText(Shop.about.replaceAll("&apos;", "\'").replaceAll("&quot;", "\'"));

        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);

        parentInit(false, false, 0);
    }

    @Override
    public void onBackPressed() {
        if (dlGlobal.isDrawerOpen(GravityCompat.START)) {
            dlGlobal.closeDrawers();
        }
        else {
            finish();
            overridePendingTransition(0, R.anim.act_down);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This runs on every resume, so coming back from another screen also counts as a view.
        mTracker.setScreenName(AnalyticsStrings.aboutScreenName);
        mTracker.send((new HitBuilders.ScreenViewBuilder()).build());
    }


}
