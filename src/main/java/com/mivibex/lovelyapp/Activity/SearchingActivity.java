/*
 * Shows search results page by page for a filter passed in from SearchActivity. When
 * EXTRA_BRAND_MAIN is set, SyncSerch is built from the context alone. Otherwise it also receives
 * the filter values and the category, subcategory and brand lists read from DataBase. init
 * prepares the first-page task, and setContent runs it. The task's result goes to setList, which
 * builds the adapter and a footer spinner. Scrolling to the end then fetches the next page, and
 * the loadMore flag keeps each new request waiting until the previous one finishes.
 */
package com.mivibex.lovelyapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.lovelyapp.Adapters.ListItemsAdapter;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.Downloads.SyncSerch;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

@SuppressWarnings("ALL")
public class SearchingActivity extends ParentActivity {
    private ArrayList<Integer> listItems = new ArrayList<>();
    private ListItemsAdapter adapter;
    private DrawerLayout dlGlobal;
    private ListView lvItems;
    private ProgressBar progressBar;
    private RelativeLayout rlName;
    private TextView tvName;
    private View bot;
    private SyncSerch download;
    private DataBase db;
    private String name;
    /**
     * Filter values from the intent; the price bounds stay strings.
     */
    private boolean news;
    private boolean stock;
    private String minPrise;
    private String maxPrise;
    ArrayList<Integer> addList;
    private ArrayList<Category> listCategorys = new ArrayList<>();
    private ArrayList<SubCategory> listSubcategorys = new ArrayList<>();
    private ArrayList<Brand> listBrands = new ArrayList<>();
    /**
     * Cleared while a page request is running, and left cleared for good once a page comes back
     * empty.
     */
    private boolean loadMore = true;
    /**
     * Number of the last page requested. Page 1 is fetched by parseItems, so the first scroll
     * request asks for page 2.
     */
    private int countScroll = 1;
    private boolean extraMain;
    public AsyncTask<Void, Void, Boolean> parseItems;
    public AsyncTask<Void, Void, Boolean> asyncTaskAddToList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        init();
        parentInit(true, false, 2);
        setColors();
        setContent();
    }

    private void init() {
        db = new DataBase(this);

        Intent intent = getIntent();
        name = intent.getStringExtra(Utils.EXTRA_SEARCH_NAME);
        news = intent.getBooleanExtra(Utils.EXTRA_SEARCH_NEW, false);
        // If the extra is missing, stock defaults to true while news defaults to false.
        stock = intent.getBooleanExtra(Utils.EXTRA_SEARCH_STOCK, true);
        minPrise = intent.getStringExtra(Utils.EXTRA_SEARCH_MIN_COST);
        maxPrise = intent.getStringExtra(Utils.EXTRA_SEARCH_MAX_COST);
        extraMain = intent.getBooleanExtra(Utils.EXTRA_BRAND_MAIN, false);
        listCategorys = db.getAllCategorysSerch();
        listSubcategorys = db.getAllSubCategorysSerch();
        listBrands = db.getAllBrandsSerch();
        lvItems = (ListView) findViewById(R.id.lvItems);
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        progressBar = (ProgressBar) findViewById(R.id.progressBarSerching);
        rlName = (RelativeLayout) findViewById(R.id.rlName);
        tvName = (TextView) findViewById(R.id.tvName);
        if (extraMain) {
            download = new SyncSerch(getBaseContext());
        } else {
            download = new SyncSerch(this, name, news, stock, minPrise, maxPrise, listCategorys, listSubcategorys, listBrands);
        }

        // Created here but started in setContent. An AsyncTask can only be executed once.
        parseItems = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs off the UI thread and replaces listItems with page 1.
                listItems = download.download(1);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the UI thread, so building the list and hiding the spinner
                // are done there.
                setList();
                progressBar.setVisibility(View.GONE);
            }
        };

    }

    private void setContent() {
        if (extraMain) {
            tvName.setText(getString(R.string.brands));
        } else {
            tvName.setText(getString(R.string.filter));
        }
        parseItems.execute();
    }

    private void setColors() {
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.MULTIPLY);
        rlName.setBackgroundColor(Color.parseColor(Shop.thirdColor));
        rlName.getBackground().setAlpha(204);
        tvName.setTextColor(Color.parseColor(Shop.textColor));

    }

    public void setList() {
        adapter = new ListItemsAdapter(this, listItems, this);
        lvItems.setAdapter(adapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer spinner shows while more pages may still arrive.
        bot = inflater.inflate(R.layout.progress_bot, null, false);
        ProgressBar pg = (ProgressBar) bot.findViewById(R.id.progressBar_bot);
        pg.getIndeterminateDrawable().setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.MULTIPLY);
        lvItems.addFooterView(bot);
        lvItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so this condition is met when the footer row
                // comes into view. The zero check stops the condition from firing on an empty
                // list.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (loadMore) {
                        // The page number is raised before the request, and loadMore is cleared so
                        // that further scroll events do nothing until this page returns.
                        countScroll++;
                        loadMore = false;
                        asyncTaskAddToList = new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                addList = download.download(countScroll);
                                return true;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                loadMore = true;
                                if (addList.size() != 0) {
                                    adapter.addAll(addList);
                                } else {
                                    // An empty page ends paging, and the spinner footer is
                                    // removed.
                                    loadMore = false;
                                    lvItems.removeFooterView(bot);
                                }
                            }
                        };
                        asyncTaskAddToList.execute();
                    }
                }
            }
        });
        // getCount includes the footer, so a first page no longer than Utils.countForList loses
        // its spinner straight away.
        if (lvItems.getCount() <= Utils.countForList) {
            lvItems.removeFooterView(bot);
        }
        // Adds an overscroll bounce to the results list.
        OverScrollDecoratorHelper.setUpOverScroll(lvItems);
    }

}
