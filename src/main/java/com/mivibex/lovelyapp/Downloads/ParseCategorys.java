/*
 * Brings the local category table in line with the server's category list and warns the user when
 * there is no connection. onPreExecute takes a snapshot of the stored categories. When the device
 * is online, doInBackground fetches the list with a blocking client, updates or adds each category
 * and records its id. It then deletes each snapshotted category whose id is missing from the
 * response. onPostExecute runs on the UI thread afterwards and shows a toast if the device is
 * offline.
 */
package com.mivibex.lovelyapp.Downloads;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mivibex.lovelyapp.DataBase.Category;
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

public class ParseCategorys extends AsyncTask<Void, Void, Boolean> {

    private ArrayList<Category> oldCategorysList = new ArrayList<>();
    private ArrayList<Integer> newCategorysIdList = new ArrayList<>();
    private Context context;
    private Resources res;

    public ParseCategorys(Context context) {
        this.context = context;
        this.res = context.getResources();
    }

    @Override
    protected void onPreExecute() {
        DataBase dataBase = new DataBase(context);
        oldCategorysList = dataBase.getAllCategorys();
        dataBase.close();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        if (Utils.isOnline(context)) {
            final DataBase db = new DataBase(context);
            SyncHttpClient client = new SyncHttpClient();
            client.get(Requests.getCategories, null, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    for(int i = 0; i < response.length(); i ++) {
                        try {
                            JSONObject object = (JSONObject) response.get(i);
                            String name = object.getString(Keys.Name);
                            int idCategory = object.getInt(Keys.ID);
                            String image = object.getString(Keys.Image);
                            boolean removed;
                            // Only a Removed value of exactly 1 marks the category as removed.
                            if (object.getInt(Keys.Removed) == 1)removed = true;
                            else removed = false;
                            if (image == null) image = "";
                            // A known category keeps its stored toMain and serch flags, while a
                            // new one gets toMain true and serch false from the shorter
                            // constructor's defaults.
                            if (db.checkCategory(idCategory)) {
                                Category oldCategory = db.getCategory(idCategory);
                                newCategorysIdList.add(idCategory);
                                boolean toMain = oldCategory.isToMain();
                                boolean serch = oldCategory.isSerch();
                                Category newCategory = new Category(idCategory, name, toMain, serch, image, removed);
                                db.updateCategory(newCategory);
                            } else {
                                Category category = new Category(idCategory, name, image, removed);
                                db.addCategory(category);
                                newCategorysIdList.add(idCategory);
                            }
                        } catch (JSONException e) {
                            // A malformed entry is skipped before its id is recorded, so a
                            // category stored earlier under that id is deleted by the pass below.
                            e.printStackTrace();
                        }
                    }

                    // Reached only from onSuccess with an array, so a failed request or a
                    // non-array response deletes nothing, while an empty array deletes every
                    // stored category.
                    for(int i = 0; i < oldCategorysList.size(); i++) {
                        if(!newCategorysIdList.contains(oldCategorysList.get(i).getId())) {
                            db.deleteCategory(oldCategorysList.get(i));
                        }
                    }
                }

            });
            // Closed only after client.get returns; the synchronous client has run the handler by
            // then, so all of the handler's database calls come before the close.
            db.close();
        }
        return true;
    }

    /**
     * Checks connectivity again instead of using the returned value, which is always true, so the
     * toast reflects the state when the task finishes.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Проверка наличия сети
        if (!Utils.isOnline(context)) {
            Toast.makeText(context, "Отсутствует интернет соединение", Toast.LENGTH_LONG).show();
        }
    }
}
