/*
 * Shows a pager of sections whose page 0 lists brands and each later page lists the subcategories
 * of one category, with a shared list view below it that is swapped to match the selected page.
 * onCreate runs init, which loads the categories and builds the adapters and the one-time hint
 * dialog, then setContent, which wires the pager listener, fills the page indicator and applies
 * the shop colours. The page change listener keeps the list view and the position label in step
 * with the pager. onResume reports a screen view each time the activity comes back.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivibex.lovelyapp.Adapters.PagerSectionsAdapter;
import com.mivibex.lovelyapp.Adapters.SectionsBrandsListAdapter;
import com.mivibex.lovelyapp.Adapters.SectionsListAdapter;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.AnalyticsStrings;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.MyApp;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class SectionsActivity extends ParentActivity {
    private DataBase db;
    private PagerSectionsAdapter pagerSectionsAdapter;
    private ArrayList<SubCategory> listSubCategory = new ArrayList<>();
    public ArrayList<Category> listCategory = new ArrayList<>();
    private SectionsListAdapter adapter;
    private SectionsBrandsListAdapter brandsListAdapter;
    private ListView lvSubcategory;
    private ViewPager pager;
    private Activity activity;
    private DrawerLayout dlGlobal;
    private LinearLayout llIndicator;
    private TextView tvIndicatorCount, tvIndicatorPosition, tvIndicatorSlash;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private Tracker mTracker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sections);
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        init();
        setContent();
        parentInit(true,false,0);

    }


    /**
     * Must run before setContent, which uses every view and adapter assigned here. At least one
     * category must be stored, because the first subcategory list is read from
     * listCategory.get(0).
     */
    private void init() {
        activity = this;
        db = new DataBase(this);
        pager = (ViewPager) findViewById(R.id.pager_more);
        lvSubcategory = (ListView) findViewById(R.id.lvSubCategory);
        listCategory = db.getAllCategorys();
        listSubCategory = db.getAllSubCategorysForId(listCategory.get(0).getId());
        adapter = new SectionsListAdapter(this, listSubCategory, this);
        brandsListAdapter = new SectionsBrandsListAdapter(this, db.getAllBrands(), this);
        // One extra page sits before the categories for brands, so three categories give four
        // pages, with category i on page i + 1.
        pagerSectionsAdapter = new PagerSectionsAdapter(getFragmentManager(), listCategory.size() + 1);
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        llIndicator = (LinearLayout) findViewById(R.id.llIndicator);
        tvIndicatorCount = (TextView) findViewById(R.id.tvIndicatorCount);
        tvIndicatorPosition = (TextView) findViewById(R.id.tvIndicatorPosition);
        tvIndicatorSlash = (TextView) findViewById(R.id.tvIndicatorSlash);
        builder = new AlertDialog.Builder(this);
        alertDialog = builder.setMessage(getString(R.string.scroll)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();

    }



    /**
     * The scroll hint dialog appears only on the very first start. The flag is stored as false
     * before the dialog is shown, so later launches skip it even if the dialog is never dismissed.
     */
    private void setContent() {
        if (Utils.getSettings(this).getBoolean(Keys.firstStart, true)) {
            SharedPreferences.Editor editor = Utils.getSettings(this).edit();
            editor.putBoolean(Keys.firstStart, false);
            editor.apply();
            alertDialog.show();
        }
        // The list starts on brands because the pager opens on page 0, which is the brands page.
        lvSubcategory.setAdapter(brandsListAdapter);
        lvSubcategory.setDivider(new ColorDrawable(Color.parseColor(Shop.mainColor)));
        lvSubcategory.setDividerHeight(1);
        pager.setAdapter(pagerSectionsAdapter);
        pager.setPageMargin(10);
        pager.setOnPageChangeListener(onPageChangeListener);
        // The indicator reads position/total, and the position is shown one-based, so page 0 reads
        // 1.
        tvIndicatorCount.setText(String.valueOf(pagerSectionsAdapter.getCount()));
        tvIndicatorPosition.setText(String.valueOf(pager.getCurrentItem() + 1));
        setColors();


    }

    private void setColors() {
        llIndicator.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
        // An alpha of 204 out of 255 leaves the tinted indicator background at 80 percent opacity.
        llIndicator.getBackground().setAlpha(204);
        tvIndicatorPosition.setTextColor(Color.parseColor(Shop.textColor));
        tvIndicatorCount.setTextColor(Color.parseColor(Shop.textColor));
        tvIndicatorSlash.setTextColor(Color.parseColor(Shop.textColor));


    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 is the brands page. Any other page maps back to category position - 1 in
            // listCategory, so page 3 loads the subcategories of listCategory.get(2). A fresh
            // adapter is built from the database on every selection.
            if (position!=0) {
                listSubCategory = db.getAllSubCategorysForId(listCategory.get(position - 1).getId());
                SectionsListAdapter adapter = new SectionsListAdapter(activity, listSubCategory, activity);
                lvSubcategory.setAdapter(adapter);
            } else {
                SectionsBrandsListAdapter brandsListAdapter = new SectionsBrandsListAdapter(activity, db.getAllBrands(), activity);
                lvSubcategory.setAdapter(brandsListAdapter);

            }
            // Keeps the indicator one-based, matching the value it was given in setContent.
            tvIndicatorPosition.setText(String.valueOf(position + 1));

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Runs on every return to the screen, not just on creation, so each resume sends one screen
     * view hit under the sections screen name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(AnalyticsStrings.sectionsScreenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
