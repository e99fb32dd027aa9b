/*
 * Basket screen. It lists basket rows from the local database, removes rows whose item has a zero
 * amount, shows the total price, and opens the order screen if the device is online and the basket
 * is not empty. The static activity and globalPrice fields let setGlobalPrice refresh the total
 * without an instance. onPostResume resets both fields and rebuilds the list, so they always point
 * to the basket screen resumed last.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.lovelyapp.Adapters.BasketAdapter;
import com.mivibex.lovelyapp.DataBase.Basket;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.Fragment.BuyOneClickAlert;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.AnalyticsStrings;
import com.mivibex.lovelyapp.Utils.MyApp;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class BasketActivity extends ParentActivity {

    /**
     * Holds the basket screen shown last; setList passes it to the adapter.
     */
    public static Activity activity;
    /**
     * Static so that setGlobalPrice can be called without an instance. It holds the view of the
     * basket screen shown last.
     */
    private static TextView globalPrice;

    private Tracker mTracker;
    private BuyOneClickAlert buyOneClickAlert;
    private DataBase db;
    private DrawerLayout dlGlobal;
    private LayerDrawable iconBasket;
    private RelativeLayout rlOrder, rl;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        // This is set before setList, which passes this static field to the adapter.
        activity = this;

        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();

        buyOneClickAlert = new BuyOneClickAlert(this);
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        listView = (ListView) findViewById(R.id.basket_list);
        globalPrice = (TextView) findViewById(R.id.global_price);
        rlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        rl = (RelativeLayout) findViewById(R.id.rl);

        db = new DataBase(this);

        // This needs listView and globalPrice, so it must come after the findViewById calls above.
        setList();

        rlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the basket count, so when offline the "no
                // internet" toast is shown even for an empty basket.
                if (Utils.isOnline(getBaseContext())){
                    if (db.getBasketCount() == 0) {
                        Toast.makeText(getBaseContext(), "В корзине пусто", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(getBaseContext(), OrderActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.act_out, R.anim.act_in);
                    }
                }
                else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
                }
            }
        });

        setColors();

        parentInit(false, false, 2);
    }

    /**
     * Each row is checked against its item's amount, the list is read again so the adapter gets
     * only the rows that remain, and then the total is refreshed.
     */
    private void setList() {
        ArrayList<Basket> list = db.getAllBasket();
        for (Basket basket : list) {
            // The item is looked up by the basket row's id.
            if (db.getItem(basket.getId()).getAmount() == 0) {
                db.deleteBasket(basket.getId());
            }
        }
        list = db.getAllBasket();
        BasketAdapter adapter = new BasketAdapter(list, activity);

        listView.setAdapter(adapter);

        setGlobalPrice(getBaseContext());
    }

    public static void setGlobalPrice(Context context) {
        // The "%.2f" format rounds to two decimals in the default locale (123.456 gives "123.46",
        // or "123,46" in a locale that uses a decimal comma), and a fixed currency suffix is added
        // after it.
        globalPrice.setText(context.getString(R.string.sum) + String.format("%.2f", Utils.getGlobalPrise(context)) + " грн");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        activity = this;
        // The view is fetched again because another basket screen may have replaced the static
        // field.
        globalPrice = (TextView) findViewById(R.id.global_price);
        setList();
        mTracker.setScreenName(AnalyticsStrings.basketScreenName);
        mTracker.send((new HitBuilders.ScreenViewBuilder()).build());
    }

    private void setColors() {
        rlOrder.getBackground().setColorFilter(Color.parseColor(Shop.secondaryColor), PorterDuff.Mode.SRC_ATOP);
        globalPrice.setTextColor(Color.parseColor(Shop.textColor));

        rl.setBackgroundColor(Color.parseColor(Shop.thirdColor));
        // An alpha of 204 out of 255 makes the bar about 80% opaque.
        rl.getBackground().setAlpha(204);
    }

}
