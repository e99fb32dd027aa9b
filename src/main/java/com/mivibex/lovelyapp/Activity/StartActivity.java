/*
 * Splash screen that shows the shop logo and status bar colour while it downloads data in a fixed
 * chain, then opens MainActivity. onCreate builds four background tasks and starts only the first.
 * Each task's onPostExecute starts the next, giving price range, then subcategories, then
 * categories, then brands. The brands task launches MainActivity with a flip animation and
 * finishes this screen. The editor and settings fields are shared by the price task, which stores
 * the price bounds that its own onPostExecute reads back.
 */
package com.mivibex.lovelyapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.Downloads.ParseBrands;
import com.mivibex.lovelyapp.Downloads.ParseCategorys;
import com.mivibex.lovelyapp.Downloads.ParseSubCategorys;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Requests;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {
    private DataBase db = new DataBase(this);
    private AsyncTask<Void, Void, Boolean> parseCategorys;
    private AsyncTask<Void, Void, Boolean> parseBrands;
    private AsyncTask<Void, Void, Boolean> parseSubCategories;
    private SharedPreferences.Editor editor;
    private SharedPreferences mSettings;
    private AsyncTask<Void, Void, Boolean> minMaxPrice;
    private ImageView ivLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mSettings = Utils.getSettings(this);
        editor = mSettings.edit();
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        Picasso.with(this).load(Shop.logoFile).into(ivLogo);
        parseBrands = new ParseBrands(this) {
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Last link of the chain. Finishing here removes the splash from the back stack,
                // so going back from MainActivity does not return to it.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
                finish();
            }
        };

        parseCategorys = new ParseCategorys(this) {
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Shows the offline toast.
                super.onPostExecute(aBoolean);
                // Brands load only after categories finish. Each AsyncTask can run once, and this
                // callback is the only place the brands task is started.
                parseBrands.execute();
            }
        };
        parseSubCategories = new ParseSubCategorys(this){
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                parseCategorys.execute();
            }
        };

        minMaxPrice = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // The synchronous client blocks this background thread until the response handler
                // finishes, so the prices are saved before onPostExecute runs. When offline, no
                // request is made at all.
                SyncHttpClient client = new SyncHttpClient();
                if (Utils.isOnline(getBaseContext())) {
                    client.get(Requests.minMaxPrice, null, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                String min = response.getString(Keys.minPrice);
                                String max = response.getString(Keys.maxPrice);
                                editor.putFloat(Keys.minPrice, Float.parseFloat(min));
                                editor.putFloat(Keys.maxPrice, Float.parseFloat(max));
                                editor.apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
                // The result is not used, and onPostExecute receives null.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Falls back to 0 and 10000 when nothing was stored, for example on a first launch
                // without network. apply updates the in-memory preferences at once, so values just
                // written are visible here.
                Shop.minPrise = mSettings.getFloat(Keys.minPrice, 0);
                Shop.maxPrise = mSettings.getFloat(Keys.maxPrice, 10000);
                parseSubCategories.execute();
                super.onPostExecute(aBoolean);
            }
        };

        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        /* add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window*/
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        /* finally change the color*/
        window.setStatusBarColor(Color.parseColor(Shop.mainColor));

        // Starts the chain. Every other task is started from its predecessor's onPostExecute.
        minMaxPrice.execute();

    }


}
