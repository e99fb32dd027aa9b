/*
 * Loads one page of products for a category, subcategory or brand into the local database. It
 * returns the ids of that page's products that are not marked removed. The constructor fixes the
 * filter kind and id, and each download(page) call builds the URL and runs the request
 * synchronously on the calling thread. It then upserts every listed product, keeping the stored
 * favorite flag. Because the request blocks, download has to be called off the Android main
 * thread.
 */
package com.mivibex.lovelyapp.Downloads;

import android.content.Context;

import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Item;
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

//загрузка страницы продуктов в базу
public class SyncParseItems {
    private Context context;
    //id of the category, subcategory or brand whose items are loaded
    private int needId;
    private String parse;
    /**
     * Must equal Utils.EXTRA_CATEGORY, EXTRA_SUBCATEGORY or EXTRA_BRANDS; that choice picks the
     * query parameter name for needId.
     */
    private String whatSelected;

    public SyncParseItems(Context context, String whatSelected, int needId) {
        this.context = context;
        this.whatSelected = whatSelected;
        this.needId = needId;

        DataBase dataBase = new DataBase(context);
        dataBase.close();
    }

    /**
     * page is sent to the server unchanged with page size Utils.countForList. The returned list is
     * empty when offline, when the request fails or when the response cannot be parsed from its
     * first item.
     */
    public ArrayList<Integer> download(int page) {

        final ArrayList<Integer> returnList = new ArrayList<>();

        if (Utils.isOnline(context)) {
            // Example: subcategory 7, page 2 gives Requests.getItems +
            // "subcategoryId=7&page=2&limit=" + Utils.countForList.
            if (whatSelected.equals(Utils.EXTRA_CATEGORY)) {
                parse = Requests.getItems + "categoryId=" + needId + "&page=" + page + "&limit=" + Utils.countForList;
            }
            if (whatSelected.equals(Utils.EXTRA_SUBCATEGORY)) {
                parse = Requests.getItems + "subcategoryId=" + needId + "&page=" + page + "&limit=" + Utils.countForList;
            }
            if (whatSelected.equals(Utils.EXTRA_BRANDS)) {
                parse = Requests.getItems + "brandId=" + needId + "&page=" + page + "&limit=" + Utils.countForList;
            }

            final DataBase db = new DataBase(context);

            SyncHttpClient httpClient = new SyncHttpClient();
            System.out.println(parse);
            //отправляем get запрос для получения страницы продуктов по категории, подкатегории или бренду needId
            httpClient.get(parse, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                    try {
                        // The response is an object holding the product array under Keys.Items. A
                        // parse error stops the rest of the page, but products already handled
                        // stay written and their ids stay in returnList.
                        JSONArray jsonArrayItems = jsonResponse.getJSONArray(Keys.Items);
                        for (int i = 0; i < jsonArrayItems.length(); i++) {
                            JSONObject response = (JSONObject) jsonArrayItems.get(i);

                            String nameItem = response.getString(Keys.Name);
                            int idItem = response.getInt(Keys.ID);
                            float priceItem = Float.parseFloat(response.getString(Keys.price));
                            // List responses are not read for description or specification, so
                            // empty strings are passed for them.
                            String descriptionItem = "";
                            String specificationItem = "";
                            int idBrandItem = response.getInt(Keys.idBrand);
                            int idCategoryItem = response.getInt(Keys.IdCategory);
                            int idSubCategoryItem = response.getInt(Keys.idSubCategory);
                            String photo1Item = response.getString(Keys.Photo1);
                            boolean removedItem;
                            // Only 1 marks a product as removed.
                            if (response.getInt(Keys.Removed) == 1) {
                                removedItem = true;
                            } else {
                                removedItem = false;
                            }
                            int amount = response.getInt(Keys.amount);

                            ArrayList<String> listImage = new ArrayList<>();
                            // Only the first photo is read on list pages; an empty value leaves
                            // the image list empty.
                            if (!photo1Item.equals("")) {
                                listImage.add(photo1Item);
                            }

                            Item newItem = new Item(idItem, nameItem, priceItem, listImage, descriptionItem, specificationItem, true, idBrandItem, idCategoryItem, idSubCategoryItem, amount, removedItem);

                            // The favorite flag is copied from the stored row because the list
                            // response does not include it.
                            if (db.checkItem(idItem)) {
                                Item oldItem = db.getItem(idItem);
                                newItem.setFavorite(oldItem.isFavorite());

                                newItem.setRemoved(removedItem);
                                db.updateItem(newItem);
                            } else {
                                db.addItem(newItem);
                            }

                            // Removed products are still saved to the database but are left out of
                            // the returned ids.
                            if (!newItem.isRemoved()) {
                                returnList.add(newItem.getId());
                            }


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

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
            // Called after the synchronous get has finished running the handler.
            db.close();
        }
        return returnList;
    }
}
