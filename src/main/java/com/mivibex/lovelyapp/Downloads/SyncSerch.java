/*
 * Runs a filtered product search one page at a time, stores each result in the local database and
 * returns the ids of results not marked removed. The detailed constructor turns the user's filter
 * choices into query fragments once. download(page) joins those fragments with the page and limit,
 * fetches synchronously and upserts each product, keeping the stored favorite flag. The
 * single-argument constructor leaves every fragment empty, so its URL holds only limit and page.
 */
package com.mivibex.lovelyapp.Downloads;

import android.content.Context;

import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Item;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Requests;
import com.mivibex.lovelyapp.Utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Поиск продуктов по фильтрам с загрузкой в базу
public class SyncSerch {
    private Context context;
    /**
     * Every fragment defaults to "", so a filter that is not set adds nothing when the URL is
     * concatenated.
     */
    private String parse = "";
    private String name = "";
    private String news = "";
    private String stock = "";
    private String minPrise = "";
    private String maxPrise = "";
    private String listCategorys = "";
    private String listSubcategorys = "";
    private String listBrands = "";

    private int size = 9999;

    public SyncSerch(Context context) {

        size = 4;

        this.context = context;

    }

    public SyncSerch(Context context, String selectName,
                     boolean selectNews, boolean selectStock,
                     String selectMinPrise, String selectMaxPrise,
                     ArrayList<Category> selectListCategoryse,
                     ArrayList<SubCategory> selectListSubCategoryse,
                     ArrayList<Brand> selectListBrands) {

        this.context = context;

        // An empty name adds no parameter. Otherwise it is URL-encoded, so "red shoe" becomes
        // "&name=red+shoe".
        if (selectName.equals("")) {
            name = selectName;
        } else {
            try {
                name = "&name=" + URLEncoder.encode(selectName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        // The flags become "&isNew=1" and "&inStock=1" only when selected; unselected flags are
        // omitted rather than sent as 0.
        if (selectNews) {
            news = "&isNew=" + 1;
        } else {
            news = "";
        }
        if (selectStock) {
            stock = "&inStock=" + 1;
        } else {
            stock = "";
        }

        // priceMin has no leading "&" because it directly follows Requests.getItems, as the id
        // parameter does in SyncParseItems. An empty selectMinPrise still yields "priceMin=" with
        // an empty value.
        minPrise = "priceMin=" + selectMinPrise;
        maxPrise = "&priceMax=" + selectMaxPrise;
        // The three Utils converters turn the selected categories, subcategories and brands into
        // query text appended after the price and flag fragments.
        listCategorys = Utils.convertArrayCategoryToStringForParse(selectListCategoryse);
        listSubcategorys = Utils.convertArraySubCategoryToStringForParse(selectListSubCategoryse);
        listBrands = Utils.convertArrayBrandToStringForParse(selectListBrands);
    }

    public ArrayList<Integer> download(int page) {

        String limit = "&limit=" + Utils.countForList;

        String countPage = "&page=" + page;

        // Example: min "10", max "50", news on, stock off, no name, page 1 gives getItems +
        // "priceMin=10&priceMax=50&isNew=1", then the list fragments, then "&limit=" +
        // Utils.countForList + "&page=1".
        parse = Requests.getItems + minPrise
                + maxPrise + news + stock + listCategorys + listSubcategorys + listBrands + name + limit + countPage;

        System.out.println(parse);
        final ArrayList<Integer> returnList = new ArrayList<>();

        // The URL is built even when offline, but no request is made and the empty list is
        // returned.
        if (Utils.isOnline(context)) {
            final DataBase db = new DataBase(context);

            SyncHttpClient httpClient = new SyncHttpClient();
            httpClient.get(parse, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                    try {
                        // A parse error stops the page at that product, while earlier products
                        // stay written and returned.
                        JSONArray jsonArrayItems = jsonResponse.getJSONArray(Keys.Items);
                        for (int i = 0; i < jsonArrayItems.length(); i++) {
                            JSONObject response = (JSONObject) jsonArrayItems.get(i);

                            String nameItem = response.getString(Keys.Name);
                            int idItem = response.getInt(Keys.ID);
                            float priceItem = Float.parseFloat(response.getString(Keys.price));
                            String descriptionItem = "";
                            String specificationItem = "";
                            int idBrandItem = response.getInt(Keys.idBrand);
                            int idCategoryItem = response.getInt(Keys.IdCategory);
                            int idSubCategoryItem = response.getInt(Keys.idSubCategory);
                            String photo1Item = response.getString(Keys.Photo1);
                            boolean removedItem;
                            // Only 1 marks a product as removed; here the flag is set only through
                            // the Item constructor.
                            if (response.getInt(Keys.Removed) == 1) {
                                removedItem = true;
                            } else {
                                removedItem = false;
                            }
                            int amount = response.getInt(Keys.amount);

                            ArrayList<String> listImage = new ArrayList<>();
                            if (!photo1Item.equals("")) {
                                listImage.add(photo1Item);
                            }

                            Item newItem = new Item(idItem, nameItem, priceItem, listImage, descriptionItem, specificationItem, true, idBrandItem, idCategoryItem, idSubCategoryItem, amount, removedItem);

                            // The favorite flag comes from the stored row because search results
                            // do not carry it.
                            if (db.checkItem(idItem)) {
                                Item oldItem = db.getItem(idItem);
                                newItem.setFavorite(oldItem.isFavorite());
                                db.updateItem(newItem);
                            } else {
                                db.addItem(newItem);
                            }
                            //возвращаем id только не удалённых продуктов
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
            // Runs after the synchronous get has finished running the handler.
            db.close();
        }
        return returnList;
    }
}
