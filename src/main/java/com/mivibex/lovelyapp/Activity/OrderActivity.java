/*
 * Checkout screen that collects a delivery method, a payment method and contact and address
 * fields, then sends the order. onCreate looks up the views in init, then setContent attaches
 * listeners, shows only the options listed in Shop and refills the form from values saved by the
 * last order; setColors applies the shop's colors. The six switches act as two radio groups that
 * write codeDelivery and codePayMethode, and every switch change or watched keystroke calls
 * check(), which enables or disables the order button. Tapping it saves the form to preferences
 * and runs an OrderPost; on success the basket is emptied and the screen closes.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.Downloads.OrderPost;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.AnalyticsStrings;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.MyApp;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kyleduo.switchbutton.SwitchButton;

public class OrderActivity extends ParentActivity {

    private Activity activity;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor editor;
    private MyApp application;
    private Tracker mTracker;
    private DataBase db;
    private ProgressDialog progressDialog;
    private OrderPost orderPost;

    /**
     * 0 means no delivery chosen and is also the default when nothing is saved. 1 is pickup, 2
     * courier and 3 new post, the same codes as in Shop.deliveries. Turning a switch off leaves
     * the value as it was, so check() reads the switches, not this field.
     */
    private int codeDelivery = 0;      // 1-3
    /**
     * 1 is sbCash, 2 sbBankCard and 3 sbCashPayment, the same codes as in Shop.payments. The
     * delivery listeners read it to move a selection that their method no longer allows.
     */
    private int codePayMethode = 0;      // 1-3
    /**
     * This field and the seven below are filled from the edit texts only when the order is tapped,
     * then saved to preferences and passed to OrderPost.
     */
    private String personName;
    private String phone;
    private String email;
    private String courierCity;
    private String courierAddress;
    private String courierTime;
    private String newPostCity;
    private String newPostSecession;

    private RelativeLayout rlPickup;
    private RelativeLayout rlCash;

    private RelativeLayout rlTextDelivery;
    private RelativeLayout rlCourier;
    private RelativeLayout rlNewPost;
    private RelativeLayout rlPayMethod;
    private RelativeLayout rlBankCard;
    private RelativeLayout rlCashPayment;
    private RelativeLayout rlOrder;

    private LinearLayout llBottomBar;
    private LinearLayout llPickupContent;
    private LinearLayout llCourierContent;
    private LinearLayout llNewPostContent;

    private EditText etPersonName;
    private EditText etPhone;
    private EditText etEmail;
    private EditText etCourierCity;
    private EditText etCourierAddress;
    private EditText etCourierTime;
    private EditText etNewPostCity;
    private EditText etNewPostSecession;

    /**
     * One watcher is shared by seven fields. etEmail is not given it, since check() never reads
     * the email.
     */
    private TextWatcher textWatcher;

    private SwitchButton sbPickup;
    private SwitchButton sbCourier;
    private SwitchButton sbNewPost;
    private SwitchButton sbCash;
    private SwitchButton sbBankCard;
    private SwitchButton sbCashPayment;
    private TextView tvWorkHours;

    private DrawerLayout dlGlobal;

    private TextView tvDeliveryText;
    private TextView tvPickupText;
    private TextView tvCourierText;
    private TextView tvNewPostText;
    private TextView tvPayMethodText;
    private TextView tvCashText;
    private TextView tvBankCardText;
    private TextView tvCashPaymentText;
    private TextView tvWorkHoursText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init() looks up views, and init() must run before
        // setContent() and setColors(), which use those views.
        setContentView(R.layout.activity_order);
        application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        init();
        setContent();
        setColors();
        parentInit(false, false, 1);
    }

    private void init() {
        activity = this;
        mSettings = Utils.getSettings(this);
        db = new DataBase(activity);
        // A single editor is kept for the activity's lifetime and reused by each order tap.
        editor = mSettings.edit();

        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        rlTextDelivery = (RelativeLayout) findViewById(R.id.rlTextDelivery);
        rlPickup = (RelativeLayout) findViewById(R.id.rlPickup);
        rlCourier = (RelativeLayout) findViewById(R.id.rlCourier);
        rlNewPost = (RelativeLayout) findViewById(R.id.rlNewPost);
        rlPayMethod = (RelativeLayout) findViewById(R.id.rlPayMethod);
        rlCash = (RelativeLayout) findViewById(R.id.rlCash);
        rlBankCard = (RelativeLayout) findViewById(R.id.rlBankCard);
        rlCashPayment = (RelativeLayout) findViewById(R.id.rlCashPayment);
        rlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        llPickupContent = (LinearLayout) findViewById(R.id.llPickupContent);
        llCourierContent = (LinearLayout) findViewById(R.id.llCourierContent);
        llNewPostContent = (LinearLayout) findViewById(R.id.llNewPostContent);
        llBottomBar = (LinearLayout) findViewById(R.id.llBottomBar);

        etPersonName = (EditText) findViewById(R.id.etPersonName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etCourierCity = (EditText) findViewById(R.id.etCourierCity);
        etCourierAddress = (EditText) findViewById(R.id.etCourierAddress);
        etCourierTime = (EditText) findViewById(R.id.etCourierTime);
        etNewPostCity = (EditText) findViewById(R.id.etNewPostCity);
        etNewPostSecession = (EditText) findViewById(R.id.etNewPostSecession);

        sbPickup = (SwitchButton) findViewById(R.id.sbPickup);
        sbCourier = (SwitchButton) findViewById(R.id.sbCourier);
        sbNewPost = (SwitchButton) findViewById(R.id.sbNewPost);
        sbCash = (SwitchButton) findViewById(R.id.sbCash);
        sbBankCard = (SwitchButton) findViewById(R.id.sbBankCard);
        sbCashPayment = (SwitchButton) findViewById(R.id.sbCashPayment);

        tvDeliveryText = (TextView) findViewById(R.id.tvDeliveryText);
        tvPickupText = (TextView) findViewById(R.id.tvPickupText);
        tvCourierText = (TextView) findViewById(R.id.tvCourierText);
        tvNewPostText = (TextView) findViewById(R.id.tvNewPostText);
        tvPayMethodText = (TextView) findViewById(R.id.tvPayMethodText);
        tvCashText = (TextView) findViewById(R.id.tvCashText);
        tvBankCardText = (TextView) findViewById(R.id.tvBankCardText);
        tvCashPaymentText = (TextView) findViewById(R.id.tvCashPaymentText);
        tvWorkHoursText = (TextView) findViewById(R.id.tvWorkHoursText);
        tvWorkHours = (TextView) findViewById(R.id.tvWorkHours);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // check() runs on every keystroke in a watched field, so the button follows the
                // phone field as it is typed.
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void setContent() {
        sbPickup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the switch being turned on does the work. The setChecked(false) calls below
                // re-enter the other listeners with false, and those listeners then only call
                // check().
                if (isChecked) {
                    codeDelivery = 1;
                    sbCourier.setChecked(false);
                    sbNewPost.setChecked(false);

                    // Pickup rules out sbCashPayment and allows sbCash.
                    sbCashPayment.setAlpha(0.5f);
                    sbCashPayment.setEnabled(false);
                    sbCash.setAlpha(1);
                    sbCash.setEnabled(true);
                    // If cash payment was chosen, it moves to cash, or to bank card if the cash
                    // row is hidden. For example, with codePayMethode 3 and rlCash visible, sbCash
                    // is checked, and its listener sets codePayMethode to 1 and unchecks
                    // sbCashPayment.
                    if (codePayMethode == 3) {
                        if (rlCash.getVisibility() == View.VISIBLE) {
                            sbCash.setChecked(true);
                        } else if (rlBankCard.getVisibility() == View.VISIBLE) {
                            sbBankCard.setChecked(true);
                        }
                    }

                    llPickupContent.setVisibility(View.VISIBLE);
                    llCourierContent.setVisibility(View.GONE);
                    llNewPostContent.setVisibility(View.GONE);
                }

                // This runs even when the switch is turned off, so the button greys out once no
                // delivery is left.
                check();
            }
        });

        sbCourier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    codeDelivery = 2;
                    sbPickup.setChecked(false);
                    sbNewPost.setChecked(false);

                    // Same payment rules as pickup: the courier method takes sbCash but not
                    // sbCashPayment.
                    sbCashPayment.setAlpha(0.5f);
                    sbCashPayment.setEnabled(false);
                    sbCash.setAlpha(1);
                    sbCash.setEnabled(true);
                    if (codePayMethode == 3) {
                        if (rlCash.getVisibility() == View.VISIBLE) {
                            sbCash.setChecked(true);
                        } else if (rlBankCard.getVisibility() == View.VISIBLE) {
                            sbBankCard.setChecked(true);
                        }
                    }

                    llPickupContent.setVisibility(View.GONE);
                    llCourierContent.setVisibility(View.VISIBLE);
                    llNewPostContent.setVisibility(View.GONE);
                }

                check();
            }
        });

        sbNewPost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    codeDelivery = 3;
                    sbPickup.setChecked(false);
                    sbCourier.setChecked(false);

                    // New post is the reverse of the other two: it allows sbCashPayment and rules
                    // out sbCash.
                    sbCashPayment.setAlpha(1);
                    sbCashPayment.setEnabled(true);
                    sbCash.setAlpha(0.5f);
                    sbCash.setEnabled(false);
                    // A cash choice moves to bank card, or to cash payment if the bank card row is
                    // hidden. If neither row is visible, the cash switch stays checked although it
                    // is now disabled.
                    if (codePayMethode == 1) {
                        if (rlBankCard.getVisibility() == View.VISIBLE) {
                            sbBankCard.setChecked(true);
                        } else if (rlCashPayment.getVisibility() == View.VISIBLE) {
                            sbCashPayment.setChecked(true);
                        }
                    }

                    // Only the detail fields of the chosen method are shown. The hidden fields
                    // keep their text and are still sent with the order.
                    llPickupContent.setVisibility(View.GONE);
                    llCourierContent.setVisibility(View.GONE);
                    llNewPostContent.setVisibility(View.VISIBLE);
                }

                check();
            }
        });

        // The three payment switches exclude each other. Unchecking the other two calls their
        // listeners with false, which only run check().
        sbCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    codePayMethode = 1;
                    sbBankCard.setChecked(false);
                    sbCashPayment.setChecked(false);
                }

                check();
            }
        });

        sbBankCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    codePayMethode = 2;
                    sbCash.setChecked(false);
                    sbCashPayment.setChecked(false);
                }

                check();
            }
        });

        sbCashPayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    codePayMethode = 3;
                    sbBankCard.setChecked(false);
                    sbCash.setChecked(false);
                }

                check();
            }
        });

        tvWorkHours.setText(Shop.workHours);

        // Rows are only ever made visible here. Codes outside 1-3 are skipped, and a repeated code
        // just sets the same row visible again.
        for (int i=0; i<Shop.deliveries.size(); i++) {
            int code = Shop.deliveries.get(i);
            if (code == 1) {
                rlPickup.setVisibility(View.VISIBLE);
            }
            if (code == 2) {
                rlCourier.setVisibility(View.VISIBLE);
            }
            if (code == 3) {
                rlNewPost.setVisibility(View.VISIBLE);
            }
        }
        // Payment rows follow Shop.payments in the same way as the delivery rows above.
        for (int i=0; i<Shop.payments.size(); i++) {
            int code = Shop.payments.get(i);
            if (code == 1) {
                rlCash.setVisibility(View.VISIBLE);
            }
            if (code == 2) {
                rlBankCard.setVisibility(View.VISIBLE);
            }
            if (code == 3) {
                rlCashPayment.setVisibility(View.VISIBLE);
            }
        }

        // The watchers are attached before the saved text is restored below, so each setText there
        // also runs check().
        etPersonName.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etCourierCity.addTextChangedListener(textWatcher);
        etCourierAddress.addTextChangedListener(textWatcher);
        etCourierTime.addTextChangedListener(textWatcher);
        etNewPostCity.addTextChangedListener(textWatcher);
        etNewPostSecession.addTextChangedListener(textWatcher);

        rlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a toast is shown. Nothing is saved or sent.
                if (!Utils.isOnline(activity)) {
                    Toast.makeText(activity, activity.getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
                } else {
                    personName = etPersonName.getText().toString();
                    phone = etPhone.getText().toString();
                    email = etEmail.getText().toString();
                    courierCity = etCourierCity.getText().toString();
                    courierAddress = etCourierAddress.getText().toString();
                    courierTime = etCourierTime.getText().toString();
                    newPostCity = etNewPostCity.getText().toString();
                    newPostSecession = etNewPostSecession.getText().toString();

                    // The form is saved before the request starts, so it is refilled next time
                    // whether or not sending succeeds.
                    editor.putInt(Keys.clientCodeDelivery, codeDelivery);
                    editor.putInt(Keys.clientCodePayment, codePayMethode);
                    editor.putString(Keys.clientName, personName);
                    editor.putString(Keys.clientPhone, phone);
                    editor.putString(Keys.clientEmail, email);
                    editor.putString(Keys.clientCourierCity, courierCity);
                    editor.putString(Keys.clientCourierAddress, courierAddress);
                    editor.putString(Keys.clientCourierTime, courierTime);
                    editor.putString(Keys.clientNewPostCity, newPostCity);
                    editor.putString(Keys.clientNewPostDepartment, newPostSecession);
                    editor.apply();

                    // The request is an anonymous OrderPost. Its hooks run a progress dialog
                    // around the send, and they act on the Boolean result.
                    orderPost = new OrderPost(activity, codeDelivery, codePayMethode,
                            personName, phone, email, courierCity, courierAddress, courierTime,
                            newPostCity, newPostSecession) {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // A new dialog is made for each send and kept in the field, so
                            // onPostExecute and onDestroy can dismiss it. setCancelable(false)
                            // stops the back key from closing it while the send runs.
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setTitle(getString(R.string.orderSending));
                            progressDialog.show();
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            progressDialog.dismiss();
                            // Only a true result empties the basket and closes the screen. On
                            // false this override just dismisses the dialog and leaves the form as
                            // it was.
                            if (aBoolean) {
                                Toast.makeText(activity, activity.getString(R.string.orderSent), Toast.LENGTH_LONG).show();
                                db.deleteAllBasket();
                                activity.finish();
                            }
                        }
                    };
                    orderPost.execute();
                }
            }
        });

        // Get settings
        codeDelivery = mSettings.getInt(Keys.clientCodeDelivery, 0);
        codePayMethode = mSettings.getInt(Keys.clientCodePayment, 0);
        etPersonName.setText(mSettings.getString(Keys.clientName, ""));
        etPhone.setText(mSettings.getString(Keys.clientPhone, ""));
        etEmail.setText(mSettings.getString(Keys.clientEmail, ""));
        etCourierCity.setText(mSettings.getString(Keys.clientCourierCity, ""));
        etCourierAddress.setText(mSettings.getString(Keys.clientCourierAddress, ""));
        etCourierTime.setText(mSettings.getString(Keys.clientCourierTime, ""));
        etNewPostCity.setText(mSettings.getString(Keys.clientNewPostCity, ""));
        etNewPostSecession.setText(mSettings.getString(Keys.clientNewPostDepartment, ""));
        if (codeDelivery == 1) {
            sbPickup.setChecked(true);
        }
        if (codeDelivery == 2) {
            sbCourier.setChecked(true);
        }
        if (codeDelivery == 3) {
            sbNewPost.setChecked(true);
        }
        if (codePayMethode == 1) {
            sbCash.setChecked(true);
        }
        if (codePayMethode == 2) {
            sbBankCard.setChecked(true);
        }
        if (codePayMethode == 3) {
            sbCashPayment.setChecked(true);
        }

        // The courier label gets the shop's delivery price and currency, for example a label with
        // the price 50 appended as " (50" plus the currency string plus ")".
        tvCourierText.setText(getString(R.string.deliveryCourier) + " (" + Shop.deliveryPrice + getString(R.string.currency) + ")");
        // This final call sets the button state even when nothing was restored and no listener
        // fired.
        check();
    }

    /**
     * The order is valid only when at least one delivery switch and one payment switch are on and
     * the phone field is not empty. Name, email and addresses are not required. For example,
     * pickup and cash with an empty phone return false, and the button is disabled at half alpha.
     * The result is also returned to the caller.
     */
    private boolean check() {
        boolean res = true;
        if ((!sbPickup.isChecked() && !sbCourier.isChecked() && !sbNewPost.isChecked()) ||
                (!sbCash.isChecked() && !sbCashPayment.isChecked() && !sbBankCard.isChecked())) {
            res = false;
        }
        // Only an empty string fails. A phone made of spaces counts as filled in.
        if (etPhone.getText().toString().equals("")) {
            res = false;
        }

        if (!res) {
            rlOrder.setEnabled(false);
            rlOrder.setAlpha(0.5f);
        } else {
            rlOrder.setEnabled(true);
            rlOrder.setAlpha(1);
        }
        return res;
    }

    private void setColors() {
        // Every switch gets the same back and thumb colors from Utils.
        sbPickup.setBackColor(Utils.getSwitchButtonBackColor(this));
        sbPickup.setThumbColor(Utils.getSwitchButtonCircleColor(this));
        sbCourier.setBackColor(Utils.getSwitchButtonBackColor(this));
        sbCourier.setThumbColor(Utils.getSwitchButtonCircleColor(this));
        sbNewPost.setBackColor(Utils.getSwitchButtonBackColor(this));
        sbNewPost.setThumbColor(Utils.getSwitchButtonCircleColor(this));
        sbCash.setBackColor(Utils.getSwitchButtonBackColor(this));
        sbCash.setThumbColor(Utils.getSwitchButtonCircleColor(this));
        sbBankCard.setBackColor(Utils.getSwitchButtonBackColor(this));
        sbBankCard.setThumbColor(Utils.getSwitchButtonCircleColor(this));
        sbCashPayment.setBackColor(Utils.getSwitchButtonBackColor(this));
        sbCashPayment.setThumbColor(Utils.getSwitchButtonCircleColor(this));

        // Color.parseColor throws IllegalArgumentException if Shop.textColor is not a valid color
        // string, so a bad value stops onCreate here.
        tvDeliveryText.setTextColor(Color.parseColor(Shop.textColor));
        tvPickupText.setTextColor(Color.parseColor(Shop.textColor));
        tvCourierText.setTextColor(Color.parseColor(Shop.textColor));
        tvNewPostText.setTextColor(Color.parseColor(Shop.textColor));
        tvPayMethodText.setTextColor(Color.parseColor(Shop.textColor));
        tvCashText.setTextColor(Color.parseColor(Shop.textColor));
        tvBankCardText.setTextColor(Color.parseColor(Shop.textColor));
        tvCashPaymentText.setTextColor(Color.parseColor(Shop.textColor));
        tvWorkHoursText.setTextColor(Color.parseColor(Shop.textColor));
        tvWorkHours.setTextColor(Color.parseColor(Shop.textColor));
        // This tints the button's existing background with the shop's secondary color. The layout
        // must give rlOrder a background, or getBackground() returns null.
        rlOrder.getBackground().setColorFilter(Color.parseColor(Shop.secondaryColor), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A screen view hit is sent on every resume, not just the first time the screen opens.
        mTracker.setScreenName(AnalyticsStrings.orderScreenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed while the order is in flight takes its dialog with it.
        if (progressDialog != null) progressDialog.dismiss();
    }
}
