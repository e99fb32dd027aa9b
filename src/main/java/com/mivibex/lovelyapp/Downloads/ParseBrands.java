/*
 * Brings the local brand table in line with the server's brand list. onPreExecute takes a snapshot
 * of the stored brands. When the device is online, doInBackground fetches the list with a blocking
 * client, updates or adds each brand and records its id. It then deletes each snapshotted brand
 * whose id did not come back. Taking the snapshot before the fetch means deletion compares against
 * what was stored before this sync.
 */
package com.mivibex.lovelyapp.Downloads;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Requests;
import com.mivibex.lovelyapp.Utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseBrands extends AsyncTask<Void, Void, Boolean> {

    ArrayList<Brand> oldBrandsList = new ArrayList<>();
    ArrayList<Integer> newBrandsIdList = new ArrayList<>();
    Context context;
    private Resources res;

    public ParseBrands(Context context) {
        this.context = context;
        this.res = context.getResources();
    }
    @Override
    protected void onPreExecute() {
        DataBase dataBase = new DataBase(context);
        oldBrandsList = dataBase.getAllBrands();
        dataBase.close();
    }
    @Override
    protected Boolean doInBackground(Void... params) {

        if (Utils.isOnline(context)) {
            final DataBase db = new DataBase(context);
            SyncHttpClient client = new SyncHttpClient();
            client.get(Requests.getBrands, null, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    for(int i = 0; i < response.length(); i ++) {
                        try {
                            JSONObject object = (JSONObject) response.get(i);
                            String name = object.getString(Keys.Name);
                            int idBrand = object.getInt(Keys.ID);
                            String image = object.getString(Keys.Image);

                            boolean removed;
                            // Any Removed value other than exactly 1, such as 0 or 2, counts as
                            // not removed.
                            if (object.getInt(Keys.Removed) == 1)removed = true;
                            else removed = false;

                            // A known brand keeps its stored serch and toMain values, so a refresh
                            // does not reset them; only name, image and removed come from the
                            // server.
                            if (db.checkBrand(idBrand)) {

                                Brand oldbrand = db.getBrand(idBrand);
                                Brand newBrand = new Brand(idBrand, name, oldbrand.isSerch(), image, oldbrand.isToMain(), removed);
                                db.updateBrand(newBrand);
                                newBrandsIdList.add(newBrand.getId());
                            } else {
                                Brand brand = new Brand(idBrand, name, image, removed);
                                db.addBrand(brand);
                                newBrandsIdList.add(brand.getId());
                            }

                        } catch (JSONException e) {
                            // A malformed entry is skipped before its id is recorded, so a brand
                            // stored earlier under that id is deleted by the pass below.
                            e.printStackTrace();
                        }
                    }

                    // Runs only inside onSuccess, so a failed request deletes nothing, but an
                    // empty array deletes every stored brand.
                    for(int i = 0; i < oldBrandsList.size(); i++) {
                        if(!newBrandsIdList.contains(oldBrandsList.get(i).getId())) {
                            db.deleteBrand(oldBrandsList.get(i));
                        }
                    }
                }

            });
            db.close();
        }
        // Returns true whether or not the device was online or the request succeeded.
        return true;
    }
}
