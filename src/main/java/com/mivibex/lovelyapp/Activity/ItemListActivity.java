/*
 * Shows a paged list of item ids for one category, subcategory or brand, chosen by the caller
 * through Intent extras. onCreate runs init, which finds the views and builds the first-page task,
 * then setColors, then setContent, which sets the title, shows a one-time hint and starts that
 * task. When the first page arrives, setList builds the adapter from the downloaded ids when
 * online or from database ids when offline. It also attaches a scroll listener that fetches each
 * next page with a rising page number. The fields countScroll and loadMore are shared between the
 * listener and its tasks, so only one page request runs at a time.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.Downloads.SyncParseItems;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.AnalyticsStrings;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.MyApp;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ItemListActivity extends ParentActivity{
    private Context context;
    private DataBase db;
    private SyncParseItems download;
    private ListView lvItems;
    public static TextView appMadeBy;
    private ArrayList<Integer> listItems = new ArrayList<Integer>();
    private ListItemsAdapter adapter;
    private DrawerLayout dlGlobal;
    private int selectedId;
    /**
     * Number of the last page requested. The first load uses page 1, so the first request started
     * by scrolling uses page 2.
     */
    private int countScroll = 1;
    /**
     * True when another page may be requested. It is cleared while a request runs and stays false
     * once a page comes back empty.
     */
    private boolean loadMore = true;
    private View bot;
    /**
     * Ids from the latest extra page. They are written on the background thread and read only in
     * onPostExecute, after that work has finished.
     */
    private ArrayList<Integer> addList;
    private String whatSelected;
    private ProgressBar progressBar;
    private TextView tvName;
    private String nameSelected;
    private RelativeLayout rlName;
    private AsyncTask<Void,Void,Boolean> asyncTaskAddToList;
    private Tracker mTracker;
    private AsyncTask<Void,Void,Boolean> parseItems;
    private SharedPreferences.Editor editor;
    private SharedPreferences mSettings;
    private AlertDialog.Builder builder;
    private AlertDialog infoAlert;
    /**
     * Static, so the value is shared by every instance. It is reset to 0 each time a first page is
     * shown.
     */
    public static int countClickForAppMade = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_list);
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        // init must run first, because setColors uses the views it finds and setContent starts the
        // task it creates.
        init();
        setColors();
        setContent();
    }

    private void init(){
        context = this;
        db = new DataBase(context);
        Intent intent = getIntent();
        // Tells which of the three kinds selectedId refers to. It is compared against
        // Utils.EXTRA_CATEGORY, EXTRA_SUBCATEGORY and EXTRA_BRANDS, and a missing id defaults to
        // 0.
        whatSelected = intent.getStringExtra(Utils.EXTRA_WHATE_QEST);
        selectedId = intent.getIntExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY,0);
        download = new SyncParseItems(context,whatSelected,selectedId);
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        lvItems = (ListView) findViewById(R.id.lvItems);
        progressBar = (ProgressBar) findViewById(R.id.selected_category_list_progress);
        appMadeBy = (TextView) findViewById(R.id.appMdeByText);
        rlName = (RelativeLayout) findViewById(R.id.rlName);
        tvName = (TextView) findViewById(R.id.tvName);
        builder = new AlertDialog.Builder(this);
        mSettings = Utils.getSettings(this);
        editor = mSettings.edit();
        // Built once here, but shown only on the first visit, guarded by Keys.firstStartListItems
        // in setContent.
        infoAlert = builder.setMessage(getString(R.string.makeFavourite))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoAlert.dismiss();
                    }
                })
                .create();
        // An AsyncTask instance can run only once, so this first-page task is created per activity
        // and executed a single time from setContent.
        parseItems = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs off the UI thread; the ids are read only after onPostExecute returns
                // control to the UI thread.
                listItems = download.download(1);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                countClickForAppMade = 0;
                setList();
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    private void setContent(){
        // At most one branch matches. If whatSelected is none of the three kinds, nameSelected
        // stays null and the title shows as empty.
        if (whatSelected.equals(Utils.EXTRA_CATEGORY)){

            nameSelected = db.getCategory(selectedId).getName();
        }
        if (whatSelected.equals(Utils.EXTRA_SUBCATEGORY)){

            nameSelected = db.getSubCategory(selectedId).getName();
        }
        if (whatSelected.equals(Utils.EXTRA_BRANDS)){

            nameSelected = db.getBrand(selectedId).getName();
        }


        parentInit(true,false,1);
        tvName.setText(nameSelected);

        // The flag defaults to true, so the hint appears on the first visit; the stored false
        // suppresses it on every later visit.
        if (mSettings.getBoolean(Keys.firstStartListItems,true)){
            infoAlert.show();
            editor.putBoolean(Keys.firstStartListItems,false);
            editor.apply();
        }

        parseItems.execute();
    }

    private void setColors() {
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.MULTIPLY);
        rlName.setBackgroundColor(Color.parseColor(Shop.thirdColor));
        // Integer arithmetic gives 255*4/5 = 204, which is about 80 % opacity.
        rlName.getBackground().setAlpha(255*4/5);
        tvName.setTextColor(Color.parseColor(Shop.textColor));
    }

    public void setList() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Online, only the first downloaded page is shown. Offline, all ids the database holds for
        // the selection are loaded instead, and the list stays empty if whatSelected matches no
        // kind.
        if (Utils.isOnline(context)){
            list = listItems;
        }else{
            if (whatSelected.equals(Utils.EXTRA_CATEGORY)){
                list = db.getAllIdsForIDCategory(selectedId);
            }
            if (whatSelected.equals(Utils.EXTRA_SUBCATEGORY)){
                list = db.getAllIdsForIDSubCategory(selectedId);
            }
            if (whatSelected.equals(Utils.EXTRA_BRANDS)){
                list = db.getAllIdsForIDBrand(selectedId);
            }
        }

        adapter = new ListItemsAdapter(this,list,this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bot = inflater.inflate(R.layout.progress_bot, null, false);
        ProgressBar pg = (ProgressBar) bot.findViewById(R.id.progressBar_bot);
        pg.getIndeterminateDrawable().setColorFilter(Color.parseColor(Shop.mainColor),PorterDuff.Mode.MULTIPLY);

        // The footer holds the loading spinner. It is added before setAdapter, and as a list row
        // it is counted in totalItemCount below.
        lvItems.addFooterView(bot);

        lvItems.setAdapter(adapter);

        lvItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row, footer included, is on screen. For example, a first
                // visible row of 5 plus 5 visible rows equals 10 in total. The zero check skips
                // calls made before any rows exist.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) &&
                        (totalItemCount!=0)){
                    // loadMore is cleared before the task starts, so scroll events during the
                    // request cannot start a second one.
                    if (loadMore){
                        countScroll++;
                        loadMore = false;
                        asyncTaskAddToList = new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                // countScroll was raised just before this task started. Because
                                // loadMore blocks new requests meanwhile, the value cannot change
                                // before it is read here.
                                addList =  download.download(countScroll);
                                return true;
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                // Turns paging back on. An empty page then turns it off for good
                                // and drops the footer, so no further requests are made.
                                loadMore = true;
                                if (addList.size()!=0){
                                    adapter.addAll(addList);
                                } else {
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
        // getCount includes the footer row. When the list holds no more than Utils.countForList
        // rows, the spinner is removed right away.
        if (lvItems.getCount()<=Utils.countForList){
            lvItems.removeFooterView(bot);
        }
        OverScrollDecoratorHelper.setUpOverScroll(lvItems);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (adapter!=null){
            // Redraws the rows each time the screen returns. The adapter is null until the first
            // page has arrived.
            adapter.notifyDataSetChanged();
        }
        // The screen name is the prefix followed by the title in single quotes. For example, a
        // selection named Shoes gives the prefix plus 'Shoes'.
        mTracker.setScreenName(AnalyticsStrings.itemListScreenName + "'"+ nameSelected + "'");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The footer is not re-added when the screen comes back; loadMore keeps its state, so a
        // running request or the end of the data is still known.
        lvItems.removeFooterView(bot);
    }
}
