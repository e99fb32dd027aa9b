/*
 * Fetches one product by id from the server and writes it into the local database. A new product
 * is inserted, and an existing one is updated while keeping its stored favorite flag.
 * doInBackground builds the request URL from the id, token and language. It then runs the request
 * with a synchronous client on the task's worker thread, so the JSON handler finishes every
 * database write before the database is closed. When the device is offline nothing is requested or
 * written.
 */
package com.mivibex.lovelyapp.Downloads;

import android.content.Context;
import android.os.AsyncTask;

import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Item;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Requests;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//дозагрузка 1го продукта в базу
public class ParseOneItem extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    //id item, which need put in dataBase
    private int needId;
    //request url for the item
    private String parse;

    /**
     * Only stores the arguments; the DataBase opened here is closed at once and nothing from it is
     * kept.
     */
    public ParseOneItem(Context context, int needId) {
        this.context = context;
        this.needId = needId;

        DataBase dataBase = new DataBase(context);
        dataBase.close();
    }

    @Override
    protected Boolean doInBackground(Void... params) {


        // Offline means no request and no database access; the task still finishes normally.
        if (Utils.isOnline(context)) {
            // For needId 42 this yields Requests.getOneItem followed by "42?token=", the token,
            // "&langId=" and Shop.langId.
            parse = Requests.getOneItem + needId + "?token=" + Requests.token + "&langId=" + Shop.langId;

            final DataBase db = new DataBase(context);

            // SyncHttpClient runs the request on the calling thread and calls the handler before
            // get returns, which is why db can be closed right after the call.
            SyncHttpClient httpClient = new SyncHttpClient();

            //отправляем get запрос для получения одного продукта по его id -  needId
            httpClient.get(parse, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    try {

                        // Any missing key or non-integer value throws JSONException, which skips
                        // the whole product, so nothing is written for it.
                        String nameItem = response.getString(Keys.Name);
                        int idItem = response.getInt(Keys.ID);
                        float priceItem = Float.parseFloat(response.getString(Keys.price));
                        String descriptionItem = response.getString(Keys.Description);
                        String specificationItem = response.getString(Keys.Specifications);
                        int idBrandItem = response.getInt(Keys.idBrand);
                        int idCategoryItem = response.getInt(Keys.IdCategory);
                        int idSubCategoryItem = response.getInt(Keys.idSubCategory);
                        //image
                        String photo1Item = response.getString(Keys.Photo1);
                        String photo2Item = response.getString(Keys.Photo2);
                        String photo3Item = response.getString(Keys.Photo3);
                        boolean removedItem;
                        // Only the value 1 marks the product as removed; 0 or any other number
                        // leaves it present.
                        if (response.getInt(Keys.Removed) == 1) {
                            removedItem = true;
                        } else {
                            removedItem = false;
                        }
                        int amount = response.getInt(Keys.amount);

                        // Empty photo strings are dropped while order is kept: photos "a.jpg", ""
                        // and "c.jpg" give the list ["a.jpg", "c.jpg"].
                        ArrayList<String> listImage = new ArrayList<>();
                        if (!photo1Item.equals("")) {
                            listImage.add(photo1Item);
                        }
                        if (!photo2Item.equals("")) {
                            listImage.add(photo2Item);
                        }
                        if (!photo3Item.equals("")) {
                            listImage.add(photo3Item);
                        }


                        // Unlike the page loaders in this package, this fills description and
                        // specification from the response instead of empty strings.
                        Item newItem = new Item(idItem, nameItem, priceItem, listImage, descriptionItem, specificationItem, true,
                                idBrandItem, idCategoryItem, idSubCategoryItem, amount, removedItem);


                        // The response carries no favorite field, so for a known id the flag is
                        // copied from the stored row before updating; otherwise the user's choice
                        // would be overwritten.
                        if (db.checkItem(idItem)) {
                            //если такой id присутствует в базе данный
                            //то получаем item из базы данный, id избр и обновляем данные в базе
                            //устанавливаем для нового item статус избр товар прошлого item
                            Item oldItem = db.getItem(idItem);
                            newItem.setFavorite(oldItem.isFavorite());

                            newItem.setRemoved(removedItem);
                            db.updateItem(newItem);

                        } else {
                            db.addItem(newItem);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                // The failure overrides only delegate to the library's defaults, so a failed
                // request leaves the database untouched.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
            // Runs only after the synchronous get and its handler have finished.
            db.close();
        }
        // The result is null on every path, so it carries no success or failure signal to
        // onPostExecute.
        return null;
    }
}
