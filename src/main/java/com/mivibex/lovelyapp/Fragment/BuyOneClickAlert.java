/*
 * Shows a title-less dialog with a phone field and a buy button, and pre-fills the phone field
 * from the stored client record when the database reports that one exists.
 */
package com.mivibex.lovelyapp.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.mivibex.lovelyapp.DataBase.Client;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.R;

public class BuyOneClickAlert extends Dialog {

    private EditText edPhone;
    private Button btBuy;

    private Context context;

    private DataBase db;

    public BuyOneClickAlert(Context context) {
        super(context);

        db = new DataBase(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_buy_one_click);

        edPhone = (EditText) findViewById(R.id.edPhone);


        btBuy = (Button) findViewById(R.id.btBuy);


        // The client is read only after checkClient returns true, so an empty database leaves the
        // phone field blank.
        if(db.checkClient()){

            Client client = db.getClient();

            edPhone.setText(client.getPhone());
        }




    }

    /**
     * Returns true when the phone field holds any text at all; whitespace alone still counts as
     * filled.
     */
    private boolean chekPhone(){

        return !edPhone.getText().toString().equals("");
    }
}
