/*
 * Lists all stored brands and offers one switch that turns the search flag on or off for every
 * brand at once. init loads the brands and the adapter, and setContent binds them, sets up the
 * switch listener and shows the shop logo. setColors tints the switch after parentInit has run.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivibex.lovelyapp.Adapters.BrandsSearchAdapter;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SerchBrandsActivity extends ParentActivity {
    private DataBase db;
    private Activity activity;
    private ArrayList<Brand> listBrtands;
    private ListView lvBrands;
    private BrandsSearchAdapter adapter;
    private DrawerLayout dlGlobal;
    private SwitchButton switchButton;
    private ImageView ivPlaceHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_brands);
        init();
        setContent();
        parentInit(true, false, 2);
        setColors();
    }

    private void init() {
        activity = this;
        db = new DataBase(this);
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        ivPlaceHolder = (ImageView) findViewById(R.id.ivPlaceHolder);
        lvBrands = (ListView) findViewById(R.id.serch_brand_list);
        listBrtands = db.getAllBrands();
        adapter = new BrandsSearchAdapter(this, listBrtands);
        switchButton = (SwitchButton) findViewById(R.id.sbBrand);

    }

    private void setContent() {
        lvBrands.setAdapter(adapter);
        // Each toggle writes the new flag to every brand in the list loaded by init and saves them
        // one by one. It then rereads all brands from the database, so the new adapter shows the
        // stored state.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Brand brand : listBrtands) {
                    brand.setSerch(isChecked);
                    db.updateBrand(brand);
                }
                ArrayList<Brand> list = db.getAllBrands();
                BrandsSearchAdapter adapter = new BrandsSearchAdapter(activity, list);
                lvBrands.setAdapter(adapter);
                // Full opacity marks the switch as on, and 0.7 dims it when off.
                if (isChecked) {
                    switchButton.setAlpha(1);
                } else {
                    switchButton.setAlpha(0.7f);
                }

            }
        });
        // The listener fires only on later changes, so the starting dimmed state has to be set
        // here by hand.
        if (!switchButton.isChecked()) {
            switchButton.setAlpha(0.7f);
        }
        Picasso.with(this).load(Shop.logoFile).into(ivPlaceHolder);
    }

    private void setColors() {
        switchButton.setBackColor(Utils.getSwitchButtonBackColor(this));
        switchButton.setThumbColor(Utils.getSwitchButtonCircleColor(this));
    }
}
