/*
 * Shows the items marked as favourite in the local database as a list with an overscroll effect,
 * under a header tinted with the shop colours. The list is built in onCreate and rebuilt in
 * onPostResume, so changes made on other screens show when the user returns.
 */
package com.mivibex.lovelyapp.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.lovelyapp.Adapters.FavoriteAdapter;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Item;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FavoriteActivity extends ParentActivity {

    private FavoriteActivity activity;
    private DataBase db;
    private DrawerLayout dlGlobal;
    private ListView lvItems;
    private RelativeLayout rlName;
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        init();
        setContent();
        setColors();
        parentInit(true, false, 0);
    }

    private void init() {
        activity = this;
        lvItems = (ListView) findViewById(R.id.lvItems);
        rlName = (RelativeLayout) findViewById(R.id.rlName);
        tvName = (TextView) findViewById(R.id.tvName);
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        db = new DataBase(this);
    }

    private void setContent() {
        setList();
        tvName.setText(getString(R.string.favourite));
    }

    private void setColors() {
        rlName.setBackgroundColor(Color.parseColor(Shop.thirdColor));
        rlName.getBackground().setAlpha(204);
        tvName.setTextColor(Color.parseColor(Shop.textColor));
    }

    private void setList() {
        ArrayList<Item> listItem = db.getAllFavoriteItems();
        // The activity is passed twice, once as the context and once as the activity.
        FavoriteAdapter adapter = new FavoriteAdapter(this, listItem, this);
        lvItems.setAdapter(adapter);
        // The overscroll effect is set up again on each rebuild.
        OverScrollDecoratorHelper.setUpOverScroll(lvItems);
    }

    @Override
    protected void onPostResume() {
        // This also runs right after onCreate, so the first display loads the list twice.
        setList();
        super.onPostResume();
    }

}
