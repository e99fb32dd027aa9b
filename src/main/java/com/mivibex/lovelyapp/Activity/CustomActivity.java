/*
 * Catalog screen with a ViewPager of category pages above a list that follows the selected page.
 * An intent extra picks one of two modes. When coming from search, page n maps to category n.
 * Otherwise an extra first page shows brands, and page n maps to category n-1. init must run
 * before setContent because it loads the data and views that setContent uses. The indicator shows
 * the current page over the page count.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.mivibex.lovelyapp.Adapters.CustomBrandsListAdapter;
import com.mivibex.lovelyapp.Adapters.CustomListAdapter;
import com.mivibex.lovelyapp.Adapters.PagerCustomAdapter;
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

public class CustomActivity extends ParentActivity {

    private Activity activity;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private CustomListAdapter adapter;
    private CustomBrandsListAdapter customBrandsListAdapter;
    private DataBase db;
    private DrawerLayout dlGlobal;
    private LinearLayout llIndicator;
    private ListView lvSubcategory;
    private PagerCustomAdapter pagerAdapter;
    private TextView tvIndicatorCount, tvIndicatorPosition, tvIndicatorSlash;
    private ViewPager vpCategories;

    private ArrayList<SubCategory> listSubCategory = new ArrayList<>();
    public ArrayList<Category> listCategory = new ArrayList<>();
    public boolean isFromSearhActivity = false;

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        init();
        setContent();
        parentInit(false, true, 2);
    }

    private void init() {
        activity = this;
        db = new DataBase(this);
        lvSubcategory = (ListView) findViewById(R.id.lvSubCategory);
        listCategory = db.getAllCategorys();
        // The first category fills the list at start, so an empty category table throws here.
        listSubCategory = db.getAllSubCategorysForId(listCategory.get(0).getId());
        adapter = new CustomListAdapter(this, listSubCategory);
        customBrandsListAdapter = new CustomBrandsListAdapter(this, db.getAllBrands());
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        vpCategories = (ViewPager) findViewById(R.id.vpCategories);
        llIndicator = (LinearLayout) findViewById(R.id.llIndicator);
        tvIndicatorCount = (TextView) findViewById(R.id.tvIndicatorCount);
        tvIndicatorPosition = (TextView) findViewById(R.id.tvIndicatorPosition);
        tvIndicatorSlash = (TextView) findViewById(R.id.tvIndicatorSlash);

        builder = new AlertDialog.Builder(this);
        alertDialog = builder
                .setMessage(getString(R.string.scroll))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        Intent intent = getIntent();
        // The default is false when the extra is missing, which selects the mode with the brands
        // page first.
        isFromSearhActivity = intent.getBooleanExtra(Utils.EXTRA_IS_FROM_SEARCH_ACTIVITY, false);
    }

    private void setContent() {

        // The preference defaults to true, so the scroll hint shows on the first launch only. The
        // flag is saved as false before the dialog is shown, so later creations skip it.
        if (Utils.getSettings(this).getBoolean(Keys.firstStart, true)) {
            SharedPreferences.Editor editor = Utils.getSettings(this).edit();
            editor.putBoolean(Keys.firstStart, false);
            editor.apply();
            alertDialog.show();
        }

        // The starting list matches page 0 in each mode: the first category's subcategories in
        // search mode, and the brands otherwise.
        if (isFromSearhActivity) {
            lvSubcategory.setAdapter(adapter);
            pagerAdapter = new PagerCustomAdapter(getFragmentManager(), listCategory.size());
        } else {
            lvSubcategory.setAdapter(customBrandsListAdapter);
            // One extra page is added for brands, so 5 categories give 6 pages and the indicator
            // starts at "1/6".
            pagerAdapter = new PagerCustomAdapter(getFragmentManager(), listCategory.size() + 1);
        }
        lvSubcategory.setDivider(new ColorDrawable(Color.parseColor(Shop.mainColor)));
        lvSubcategory.setDividerHeight(1);


        vpCategories.setPageMargin(10);
        vpCategories.setAdapter(pagerAdapter);
        // The listener must use the same page-to-category mapping as the adapter count chosen
        // above, or the list and page get out of step.
        if (isFromSearhActivity) {
            vpCategories.setOnPageChangeListener(onPageChangeListenerSerchOn);
        } else {
            vpCategories.setOnPageChangeListener(onPageChangeListenerSerchOff);
        }
        tvIndicatorCount.setText(String.valueOf(pagerAdapter.getCount()));
        // ViewPager positions start at 0, so 1 is added for display.
        tvIndicatorPosition.setText(String.valueOf(vpCategories.getCurrentItem() + 1));

        setColors();
    }

    private void setColors() {
        llIndicator.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
        // An alpha of 204 out of 255 makes the indicator about 80% opaque.
        llIndicator.getBackground().setAlpha(204);
        tvIndicatorPosition.setTextColor(Color.parseColor(Shop.textColor));
        tvIndicatorCount.setTextColor(Color.parseColor(Shop.textColor));
        tvIndicatorSlash.setTextColor(Color.parseColor(Shop.textColor));
    }

    private ViewPager.OnPageChangeListener onPageChangeListenerSerchOff = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position != 0) {
                // Positions are shifted by one for the brands page, so page 3 shows the
                // subcategories at listCategory index 2.
                listSubCategory = db.getAllSubCategorysForId(listCategory.get(position - 1).getId());
                CustomListAdapter customListAdapter = new CustomListAdapter(activity, listSubCategory);
                lvSubcategory.setAdapter(customListAdapter);
            } else {
                // Returning to page 0 reloads the brands from the database into a new adapter.
                CustomBrandsListAdapter customBrandsListAdapter = new CustomBrandsListAdapter(activity, db.getAllBrands());
                lvSubcategory.setAdapter(customBrandsListAdapter);
            }
            tvIndicatorPosition.setText(String.valueOf(position + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListenerSerchOn = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position){
            // In search mode the page position indexes listCategory directly.
            listSubCategory = db.getAllSubCategorysForId(listCategory.get(position).getId());
            CustomListAdapter customListAdapter = new CustomListAdapter(activity, listSubCategory);
            lvSubcategory.setAdapter(customListAdapter);
            tvIndicatorPosition.setText(String.valueOf(position + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent on every resume, not only on creation.
        mTracker.setScreenName(AnalyticsStrings.customScreenName);
        mTracker.send((new HitBuilders.ScreenViewBuilder()).build());
    }

}
