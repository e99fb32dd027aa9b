/*
 * Builds the search filter screen and hands the chosen filter to SearchingActivity. The filter is
 * a name query, two on/off switches, and a price range picked on a range bar that spans
 * Shop.minPrise to Shop.maxPrise. onCreate binds the views in init, wires the listeners in
 * setContent, tints everything from the Shop colours, and then posts margin changes that need
 * measured widths. The range-bar listener turns thumb indices into prices and moves the price
 * labels by cof pixels per index. cof stays 0 until onPostResume computes it, so the labels cannot
 * move before then. The selected prices are kept as formatted strings, and the Apply button reads
 * those strings.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.AnalyticsStrings;
import com.mivibex.lovelyapp.Utils.MyApp;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kyleduo.switchbutton.SwitchButton;

@SuppressWarnings("ALL")
public class SearchActivity extends ParentActivity {
    private SwitchButton sbNew, sbStock;
    private TextView tvMinPrice, tvMaxPrice, tvInStockText, tvNewText, tvCategoryText;
    /**
     * Screen width minus two 25dp side margins, in pixels; it is set in onPostResume and used only
     * to derive cof.
     */
    private int width;
    /**
     * Pixels per range-bar index, set in onPostResume. If width works out to 930, cof is 930 / 100
     * = 9 through integer division.
     */
    private int cof;
    private Button aplly;
    private DrawerLayout dlGlobal;
    private EditText editTextName;
    private RangeBar rangeBar;
    private RelativeLayout rlCategorys, rlBrands, rlRageBar, rlApply, rlApplyBacground;
    /**
     * Local copies of the shop's price bounds, read once in setContent.
     */
    private float minPrice, maxPrice;
    private int gap, screenWidth;
    private Activity activity;
    /**
     * Whole-number price strings that the Apply button sends. Before the bar is touched, they hold
     * the full shop range.
     */
    private String selectedMinPrice, selectedMaxPrice;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        // init must run first, because setContent and setColors use the views it looks up.
        init();
        setContent();
        setColors();
        parentInit(true, false, 0);
        setCoordinates();
        // Keeps the soft keyboard closed when the screen opens, even though the screen has a text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void init() {
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        gap = Utils.convertDpToPixels(getResources().getDimension(R.dimen.gap), this);
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        tvMinPrice = (TextView) findViewById(R.id.minPrice);
        tvMaxPrice = (TextView) findViewById(R.id.maxPrice);
        tvInStockText = (TextView) findViewById(R.id.tvInStockText);
        tvNewText = (TextView) findViewById(R.id.tvNewText);
        tvCategoryText = (TextView) findViewById(R.id.tvCategoryText);
        rlRageBar = (RelativeLayout) findViewById(R.id.rlRageBar);
        rlApply = (RelativeLayout) findViewById(R.id.rlApply);
        rangeBar = (RangeBar) findViewById(R.id.rangebar);
        rlCategorys = (RelativeLayout) findViewById(R.id.rlCategory);
        rlBrands = (RelativeLayout) findViewById(R.id.rlBrand);
        rlApplyBacground = (RelativeLayout) findViewById(R.id.rlApplyBacground);
        aplly = (Button) findViewById(R.id.serch_aplly);
        sbNew = (SwitchButton) findViewById(R.id.sbNew);
        sbStock = (SwitchButton) findViewById(R.id.sbStock);
        editTextName = (EditText) findViewById(R.id.editText);
    }

    private void setContent() {
        editTextName.setCursorVisible(false);
        // The cursor stays hidden until the first touch. Returning false lets the EditText still
        // handle the touch itself, for focus and the keyboard.
        editTextName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editTextName.setCursorVisible(true);
                editTextName.selectAll();
                return false;
            }
        });
        // Each switch is shown at 70% opacity while off and fully opaque while on.
        sbNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sbNew.setAlpha(1.0f);
                } else {
                    sbNew.setAlpha(0.7f);
                }
            }
        });
        sbStock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sbStock.setAlpha(1.0f);
                } else {
                    sbStock.setAlpha(0.7f);
                }
            }
        });
        // Reset so that labels do not move until onPostResume supplies a real cof.
        width = 0;
        cof = 0;
        minPrice = Shop.minPrise;
        maxPrice = Shop.maxPrise;
        // Price per index step: index i maps to minPrice + i * oneProc. For example, with min 100
        // and max 600, oneProc is 5, so index 20 shows 200.
        final float oneProc = (maxPrice - minPrice) / 100;
        //noinspection StringFormatMatches
        String min = String.format("%.0f", minPrice);
        String max = String.format("%.0f", maxPrice);
        selectedMinPrice = min;
        selectedMaxPrice = max;
        tvMaxPrice.setText(String.format(getString(R.string.priceTo), max));
        tvMinPrice.setText(String.format(getString(R.string.priceFrom), min));
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                String min = String.format("%.0f", (oneProc * leftThumbIndex) + minPrice);
                String max = String.format("%.0f", (oneProc * rightThumbIndex) + minPrice);
                tvMaxPrice.setText(String.format(getString(R.string.priceTo), max));
                tvMinPrice.setText(String.format(getString(R.string.priceFrom), min));
                selectedMinPrice = min;
                selectedMaxPrice = max;
                // Widths are read at change time, because the labels' text has just changed.
                int widthOfTextLeft = tvMinPrice.getWidth();
                int widthOfTextRight = tvMaxPrice.getWidth();
                int widthOfBar = rlRageBar.getWidth();
                // A label only moves while it stays more than 30px from the left and its right
                // edge ends 30px before the bar's edge. For example, with cof 9, index 50, a 120px
                // label and a 930px bar: x is 450, and 450 + 120 + 30 = 600 < 930, so the label
                // moves.
                if ((cof * leftThumbIndex) + widthOfTextLeft + 30 < widthOfBar && (cof * leftThumbIndex) > 30) {
                    tvMinPrice.setX((cof * leftThumbIndex));
                }
                if ((cof * rightThumbIndex) + widthOfTextRight + 30 < widthOfBar && (cof * rightThumbIndex) > 30) {
                    tvMaxPrice.setX(cof * rightThumbIndex);
                }
            }
        });
        rlCategorys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CustomActivity.class);
                // Tells the category screen that it was opened from search.
                intent.putExtra(Utils.EXTRA_IS_FROM_SEARCH_ACTIVITY, true);
                startActivity(intent);
                overridePendingTransition(R.anim.act_up, R.anim.act_hold);
            }
        });
        rlBrands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SerchBrandsActivity.class));
                overridePendingTransition(R.anim.act_up, R.anim.act_hold);
            }
        });
        aplly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both prices travel as strings, not numbers, and SearchingActivity reads them
                // with getStringExtra.
                Intent intent = new Intent(getBaseContext(), SearchingActivity.class);
                intent.putExtra(Utils.EXTRA_SEARCH_NAME, editTextName.getText().toString());
                intent.putExtra(Utils.EXTRA_SEARCH_NEW, sbNew.isChecked());
                intent.putExtra(Utils.EXTRA_SEARCH_STOCK, sbStock.isChecked());
                intent.putExtra(Utils.EXTRA_SEARCH_MIN_COST, selectedMinPrice);
                intent.putExtra(Utils.EXTRA_SEARCH_MAX_COST, selectedMaxPrice);
                startActivity(intent);
                overridePendingTransition(R.anim.act_out, R.anim.act_in);
            }
        });
        // The listeners only fire on a change, so the starting opacity is set here by hand.
        if (sbNew.isChecked()) {
            sbNew.setAlpha(1.0f);
        } else {
            sbNew.setAlpha(0.7f);
        }
        if (sbStock.isChecked()) {
            sbStock.setAlpha(1.0f);
        } else {
            sbStock.setAlpha(0.7f);
        }
    }

    private void setCoordinates() {
        // Posting defers each change until after layout, so getWidth returns measured sizes.
        // Switches start 3 gaps right of centre, and each label ends 1 gap right of centre, so a
        // 2-gap space separates them. For example, with a 1080px screen and gap 10: the switch
        // margin is 570, and a 200px label gets margin 350 and ends at 550.
        sbNew.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) sbNew.getLayoutParams();
                param.setMargins(screenWidth / 2 + gap * 3, 0, 0, 0);
            }
        });

        tvNewText.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvNewText.getLayoutParams();
                param.setMargins(screenWidth / 2 - tvNewText.getWidth() + gap, 0, 0, 0);
            }
        });

        sbStock.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) sbStock.getLayoutParams();
                param.setMargins(screenWidth / 2 + gap * 3, 0, 0, 0);
            }
        });

        tvInStockText.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvInStockText.getLayoutParams();
                param.setMargins(screenWidth / 2 - tvInStockText.getWidth() + gap, 0, 0, 0);
            }
        });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This is recomputed on every resume, so cof follows the current screen width. A
        // screen-view hit is also sent to the tracker each time.
        width = getResources().getDisplayMetrics().widthPixels - Utils.convertDpToPixels(25, getBaseContext()) * 2;
        cof = (width / 100);
        mTracker.setScreenName(AnalyticsStrings.searchScreenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setColors() {
        sbNew.setBackColor(Utils.getSwitchButtonBackColor(getBaseContext()));
        sbNew.setThumbColor(Utils.getSwitchButtonCircleColor(getBaseContext()));
        sbStock.setBackColor(Utils.getSwitchButtonBackColor(getBaseContext()));
        sbStock.setThumbColor(Utils.getSwitchButtonCircleColor(getBaseContext()));

        // Color.parseColor throws IllegalArgumentException if a Shop colour string is not a valid
        // colour.
        rangeBar.setBarColor(Color.parseColor(Shop.mainColor));
        rangeBar.setThumbColorNormal(Color.parseColor(Shop.mainColor));
        rangeBar.setThumbColorPressed(Color.parseColor(Shop.mainColor));
        rangeBar.setConnectingLineColor(Color.parseColor(Shop.textColor));
        rlBrands.getBackground().setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
        rlCategorys.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
        rlApply.getBackground().setColorFilter(Color.parseColor(Shop.secondaryColor), PorterDuff.Mode.SRC_ATOP);
        tvMaxPrice.setTextColor(Color.parseColor(Shop.textColor));
        tvMinPrice.setTextColor(Color.parseColor(Shop.textColor));
        tvInStockText.setTextColor((Color.parseColor(Shop.textColor)));
        tvNewText.setTextColor((Color.parseColor(Shop.textColor)));
        tvCategoryText.setTextColor((Color.parseColor(Shop.textColor)));
        rlApplyBacground.setBackgroundColor(Color.parseColor(Shop.thirdColor));
        // 204 of 255 leaves the background about 80% opaque.
        rlApplyBacground.getBackground().setAlpha(204);
        editTextName.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
        editTextName.setLinkTextColor(Color.parseColor(Shop.mainColor));

    }
}
