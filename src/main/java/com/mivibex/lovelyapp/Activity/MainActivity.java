/*
 * Builds the home screen: one grid holding the categories, subcategories and brands that the
 * database returns for the main screen. onCreate stores the device's Android ID in the shared
 * settings the first time it runs, then runs the shared parent setup. It then builds the grid with
 * setOrUpdateList, which onResume calls again on every return. setOrUpdateList reads the three
 * lists, sorts each one by name and joins them, brands first, into one list for MainAdapter. A
 * single click listener is passed along with that list.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.mivibex.lovelyapp.Adapters.MainAdapter;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Parent;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.AnalyticsStrings;
import com.mivibex.lovelyapp.Utils.MyApp;
import com.mivibex.lovelyapp.Utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends ParentActivity {
    private Context context;
    private GridView gridView;
    private DataBase db;
    private Activity activity;
    private MainAdapter adapter;
    private ArrayList<Category> listCategory;
    private ArrayList<SubCategory> listSubCategory;
    private ArrayList<Brand> listBrands;
    public SharedPreferences mSettings;
    private DrawerLayout dlGlobal;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        activity = this;
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        mSettings = Utils.getSettings(this);
        SharedPreferences.Editor editor = mSettings.edit();
        // "empty" is returned only when the key is missing, so the ID is written once and later
        // launches keep the stored value.
        if (mSettings.getString(Utils.deviceId,"empty").equals("empty")) {
            editor.putString(Utils.deviceId,
                    android.provider.Settings.Secure
                            .getString(getContentResolver(),
                                    android.provider.Settings.Secure.ANDROID_ID));
            editor.apply();
        }
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);

        parentInit(true,false,0);

        db = new DataBase(this);
        gridView = (GridView)findViewById(R.id.mainGirdView);

        // The grid is built here and again in onResume, so on first launch it is built twice.
        setOrUpdateList();

    }



    public void setOrUpdateList() {
        listCategory = db.getAllCategorysToMain();
        listSubCategory = db.getAllSubCategorysToMain();
        listBrands = db.getAllBransToMain();

        // String.compareTo is case-sensitive, so names starting with upper case sort before
        // lower-case ones; for example, "Zeta" comes before "alpha".
        Collections.sort(listBrands, new Comparator<Parent>() {
            @Override
            public int compare(Parent lhs, Parent rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        Collections.sort(listSubCategory, new Comparator<Parent>() {
            @Override
            public int compare(Parent lhs, Parent rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        Collections.sort(listCategory, new Comparator<Parent>() {
            @Override
            public int compare(Parent lhs, Parent rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });


        // One listener serves every tile. It plays the press animation, then posts a task to this
        // thread's queue that opens CustomActivity 300 ms later, whichever tile was tapped.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation onclickAnimatin = AnimationUtils.loadAnimation(context, R.anim.scal_anim);
                v.startAnimation(onclickAnimatin);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(activity,CustomActivity.class));
                        overridePendingTransition(R.anim.act_up,R.anim.act_hold);
                    }
                },300);
            }
        };

        // Sets the grid order: sorted brands, then sorted categories, then sorted subcategories.
        // Each group is sorted on its own, not the list as a whole.
        ArrayList <Parent> parentArrayList = new ArrayList<Parent>();
        for (int i =0 ; i < listBrands.size(); i++){
            parentArrayList.add(listBrands.get(i));
        }
        for (int i =0 ; i < listCategory.size(); i++){
            parentArrayList.add(listCategory.get(i));
        }
        for (int i =0 ; i < listSubCategory.size(); i++){
            parentArrayList.add(listSubCategory.get(i));
        }

        adapter = new MainAdapter(activity,parentArrayList,onClickListener);



        // A new adapter is set on every call, so the grid is rebuilt from the freshly read lists.
        gridView.setAdapter(adapter);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database on every resume, so the grid shows the rows as they stand when
        // the screen returns.
        setOrUpdateList();
        mTracker.setScreenName(AnalyticsStrings.mainScreenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
