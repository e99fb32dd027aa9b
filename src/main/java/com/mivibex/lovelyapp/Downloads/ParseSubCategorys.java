/*
 * Brings the local subcategory table in line with the server's full list. onPreExecute snapshots
 * the stored subcategories on the UI thread. doInBackground then fetches the list synchronously,
 * updates known rows while keeping their local toMain and serch flags, and inserts unknown ones.
 * It records every id it writes and finally deletes each snapshot entry whose id was not recorded.
 * onPostExecute shows a toast when the device is offline.
 */
package com.mivibex.lovelyapp.Downloads;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.SubCategory;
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

public class ParseSubCategorys extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    /**
     * Snapshot taken before the download; it is compared with newSubCategorysIdList to find rows
     * to delete.
     */
    private ArrayList<SubCategory> oldSubCategorysList = new ArrayList<>();
    /**
     * Holds only ids that parsed and were written, so an entry whose JSON fails to parse counts as
     * absent and its old row is deleted.
     */
    private ArrayList<Integer> newSubCategorysIdList = new ArrayList<>();
    private Resources res;

    public ParseSubCategorys(Context context) {
        this.context = context;
        res = context.getResources();
    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before doInBackground, so the snapshot reflects the table before
        // any update.
        DataBase dataBase = new DataBase(context);
        oldSubCategorysList = dataBase.getAllSubCategorys();
        dataBase.close();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // When offline nothing changes, yet true is still returned; the user is told in
        // onPostExecute.
        if (Utils.isOnline(context)) {
            final DataBase db = new DataBase(context);
            SyncHttpClient httpClient = new SyncHttpClient();
            httpClient.get(Requests.getSubCategories, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // Only a JSON array response is handled here; any other response shape falls
                    // through to the library's default handling, and no rows are touched.
                    for (int j = 0; j < response.length(); j++) {
                        try {
                            JSONObject jsonObject = (JSONObject) response.get(j);
                            int ID = jsonObject.getInt(Keys.ID);
                            String name = jsonObject.getString(Keys.Name);
                            int idCategory = jsonObject.getInt(Keys.IdCategory);
                            String image = jsonObject.getString(Keys.Image);
                            boolean removed;
                            // Only 1 marks the subcategory as removed; any other value means
                            // present.
                            if (jsonObject.getInt(Keys.Removed) == 1) {
                                removed = true;
                            } else {
                                removed = false;
                            }

                            if (image==null){
                                image="";
                            }

                            // Existing row: name, category, image and removed come from the
                            // server, while toMain and serch are kept from the stored row.
                            if (db.checkSubCategory(ID)) {
                                //такая категорая в базе есть
                                //надо обновить данные
                                SubCategory oldSubCategory = db.getSubCategory(ID);
                                boolean toMain = oldSubCategory.isToMain();
                                boolean serch = oldSubCategory.isSerch();
                                SubCategory newSubCategory = new SubCategory(ID, name, toMain, idCategory, serch, image, removed);
                                db.updateSubCategory(newSubCategory);
                                newSubCategorysIdList.add(ID);
                            } else {
                                //такой категории в базе нет
                                //надо добавить ее
                                SubCategory subCategory = new SubCategory(ID, name, idCategory, image, removed);
                                db.addSubCategory(subCategory);
                                newSubCategorysIdList.add(ID);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    //тут надо проверить какие категории из старого списка отсутствуют в новом и их удалить
                    for (int i = 0; i < oldSubCategorysList.size(); i++) {
                            if (newSubCategorysIdList.contains(oldSubCategorysList.get(i).getId())) {
                                //такая категория есть в новом списке
                                continue;
                            } else {
                                //таокой категории в новом списке нет
                                db.deleteSubCategory(oldSubCategorysList.get(i));
                            }
                    }
                }
            });
            // Reached after the synchronous get has run the handler, including the deletion pass.
            db.close();
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

        // Connectivity is checked again here, so the toast reflects the state after the download,
        // not at its start.
        if (!Utils.isOnline(context)) {
            Toast.makeText(context, "Отсутствует интернет соединение", Toast.LENGTH_LONG).show();

        }

    }


}
