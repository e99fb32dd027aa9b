/*
 * Sends the current basket to the server as an order on a background thread and reports whether
 * the server accepted it. doInBackground reads the device id from settings and the basket lines
 * from the local database. It builds one JSON object with buyer, delivery, payment and item fields
 * and posts it with a blocking HTTP client. The response handler writes the shared result field,
 * and doInBackground returns that field once the post call comes back.
 */
package com.mivibex.lovelyapp.Downloads;

import android.app.Activity;
import android.os.AsyncTask;

import com.mivibex.lovelyapp.DataBase.Basket;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Item;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Requests;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPost extends AsyncTask<Void, Void, Boolean>{

    private SyncHttpClient client;
    private Activity activity;
    private int codeDelivery = 0;
    private int codePayMethode = 0;
    private String personName;
    private String phone;
    private String email;


    private String courierCity;
    private String courierAddress;
    private String courierTime;

    private String newPostCity;
    private String newPostSecession;

    /**
     * Written by the response handler and read by doInBackground after the post returns; this
     * field is the only way the handler's answer reaches the task.
     */
    private boolean result;

    public OrderPost(Activity activity, int codeDelivery, int codePayMethode, String personName, String phone, String email, String courierCity, String courierAddress, String courierTime, String newPostCity, String newPostSecession) {
        this.activity = activity;
        this.codeDelivery = codeDelivery;
        this.codePayMethode = codePayMethode;
        this.personName = personName;
        this.phone = phone;
        this.email = email;
        this.courierCity = courierCity;
        this.courierAddress = courierAddress;
        this.courierTime = courierTime;
        this.newPostCity = newPostCity;
        this.newPostSecession = newPostSecession;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Reset first, so the task reports false when no response reaches the handler.
        result = false;

        // Falls back to the text empty when no device id has been saved in settings.
        String deviceId = Utils.getSettings(activity).getString(Utils.deviceId, "empty");
        DataBase db = new DataBase(activity);
        JSONObject object = new JSONObject();
        ArrayList<Basket> basketArrayList = db.getAllBasket();
        JSONArray items = new JSONArray();

        try {

            object.put(Keys.secret, Requests.secret);
            object.put("date", Shop.key);
            object.put(Keys.phoneId, deviceId);
            object.put(Keys.name, personName);
            object.put(Keys.phoneNumber, phone);
            object.put(Keys.email, email);
            object.put(Keys.delivery, codeDelivery);
            object.put(Keys.payment, codePayMethode);
            // The courier and post fields are all put whatever delivery code was chosen. Because
            // org.json drops a key whose value is null, a null field simply does not appear in the
            // body.
            object.put(Keys.deliveryCity, courierCity);
            object.put(Keys.deliveryAddress, courierAddress);
            object.put(Keys.deliveryTime, courierTime);
            object.put(Keys.NovaPoshtaCity, newPostCity);
            object.put(Keys.NovaPoshtaDepartment, newPostSecession);

            for (Basket basket : basketArrayList) {

                JSONObject itemJson = new JSONObject();
                // Each basket line is looked up by its id to get the item id and price, while the
                // quantity comes from the basket line's count.
                Item item = db.getItem(basket.getId());
                itemJson.put(Keys.ID, item.getId());
                itemJson.put(Keys.amount, basket.getCount());
                // Goes through the float's string form rather than a plain widening: 19.99f
                // becomes 19.99 here, where a cast would give 19.989999771118164.
                itemJson.put(Keys.price, Double.parseDouble(String.valueOf(item.getPrice())));

                items.put(itemJson);

            }

            object.put(Keys.Items, items);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        db.close();

        OrderResponseHandler orderResponseHandler = new OrderResponseHandler() {
            @Override
            public void sendResponseMessage(HttpResponse response) throws IOException {
                System.out.println("--------------------------------");
                String res = EntityUtils.toString(response.getEntity());
                System.out.println(res);
                // A plain text match on the raw body: {"response":1} gives true and {"response":0}
                // gives false.
                if ( res.contains("\"response\":1")) result = true;
                else result = false;
            }
        };

        StringEntity entity = new StringEntity(object.toString(), "UTF-8");
        client = new SyncHttpClient();
        // SyncHttpClient blocks this thread until the handler has run, so result is already set
        // when the next line returns it.
        client.post(activity, Requests.postOrder, entity,"application/json", orderResponseHandler);


        return result;
    }
}
