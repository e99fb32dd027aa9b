/*
 * Shows the detail screen for one catalogue item. The item is read from the local DataBase by the
 * id in the launching intent, and a separately inflated header is filled with its name, id, stock
 * state, price, brand, category, subcategory, description and specification, then added to the
 * scroll view. The first photo's thumbnail is loaded by a private Picasso instance, and the enter
 * transition waits until that load finishes. A quantity spinner offering 1 to the stock amount
 * sets itemCounts, which the basket and buy buttons store in a Basket row. Shop colours are
 * applied after the content is set, and every resume resizes the header and sends an analytics
 * screen view.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.lovelyapp.DataBase.Basket;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Item;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.AnalyticsStrings;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.MyApp;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import me.grantland.widget.AutofitHelper;

/**
 * Most fields are header views bound once in initTopScrollItems; the later setup methods
 * dereference them without null checks.
 */
public class ItemActivity extends ParentActivity {
    private RelativeLayout rlBuy;
    private RelativeLayout rlBasket;
    private Activity activity;
    private ProgressBar progressBar;
    private ImageView ivImage;
    private AutoResizeTextView tvName;
    private TextView tvId;
    private TextView tvStock;
    private AutoResizeTextView tvBrand;
    private AutoResizeTextView tvCategory;
    private AutoResizeTextView tvSubCategory;
    private TextView priceView;
    private View header;
    private TextView descriptionView;
    private TextView specificationView;
    private RelativeLayout descriptionLayout;
    private RelativeLayout specificationLayout;
    private RelativeLayout rlImage;
    private RelativeLayout rlDescription;
    private LinearLayout llBackgroundFirst;
    private LinearLayout llBacgroundLitlle;
    private ScrollView sv;
    private LinearLayout ll;

    /**
     * Starts at 1 and is overwritten by the spinner's selection. When the stock is zero the
     * spinner is empty and the value stays 1, but both buttons refuse out-of-stock items before
     * reading it.
     */
    private int itemCounts = 1;
    private Item item;
    private ArrayList<String> imagesArray = new ArrayList<>();
    private Picasso picasso;
    private Drawable placeHolderDrawaple;
    private int positionItem;
    private RelativeLayout rlBacgroundSpecification;

    private Spinner spinner;
    private Spinner count;
    private TextView tvBrandText;
    private TextView tvCategoryText;
    private TextView tvSubcategoryText;
    private TextView tvInStockText;
    private TextView tvPriceText;
    private TextView tvCountText;
    private DrawerLayout dlGlobal;
    private Tracker mTracker;

    private DataBase db;

    /**
     * The call order matters. initTopScrollItems assigns db, item and every view field that
     * setContentTopScrollItem and setColors later read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();

        initTopScrollItems();
        setContentTopScrollItem();
        parentInit(true, false, 4);
        setColors();
    }

    private void initTopScrollItems() {
        db = new DataBase(this);
        activity = this;
        Intent intent = getIntent();
        int idItem;
        // A missing id extra falls back to 0, and that id is passed to db.getItem unchanged. The
        // position extra falls back to 0 as well.
        idItem = intent.getIntExtra(Utils.EXTRA_ID_ITEM, 0);
        positionItem = intent.getIntExtra(Utils.EXTRA_POSITION, 0);
        item = db.getItem(idItem);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent, so its views can be bound and filled before it
        // is attached to the scroll view at the end of setContentTopScrollItem.
        header = inflater.inflate(R.layout.activity_item_header, null, false);

        // This Picasso instance runs on its own cached thread pool rather than the shared default;
        // onDestroy shuts it down.
        picasso = new Picasso.Builder(this).executor(Executors.newCachedThreadPool()).build();
        // Drawable.createFromPath returns null when the logo file cannot be decoded.
        placeHolderDrawaple = Drawable.createFromPath(Shop.logoFile.getPath());
        dlGlobal = findViewById(R.id.dlGlobal);
        rlBuy = findViewById(R.id.rlBuy);
        rlBasket = findViewById(R.id.rlBasket);
        progressBar = header.findViewById(R.id.progressBar);
        ivImage = header.findViewById(R.id.ivImage);
        tvName = header.findViewById(R.id.tvName);
        tvId = header.findViewById(R.id.tvId);
        tvStock = header.findViewById(R.id.tvStock);
        priceView = header.findViewById(R.id.priceItemSelected);
        tvBrand = header.findViewById(R.id.tvBrandName);
        tvCategory = header.findViewById(R.id.tvCategory);
        tvSubCategory = header.findViewById(R.id.tvSubCategory);
        descriptionView = header.findViewById(R.id.descriptionItemSelected);
        specificationView = header.findViewById(R.id.specificationItemSelected);
        descriptionLayout = header.findViewById(R.id.descriptionLayoutItemSelected);
        specificationLayout = header.findViewById(R.id.specificationLayoutItemSelected);
        rlImage = header.findViewById(R.id.rlImage);
        rlDescription = header.findViewById(R.id.rlDescription);
        llBackgroundFirst = header.findViewById(R.id.llBackgroundFirst);
        // spinner and count are both bound to the same spinner_item_count view.
        spinner = header.findViewById(R.id.spinner_item_count);
        sv = findViewById(R.id.sv);
        ll = findViewById(R.id.ll);
        llBacgroundLitlle = header.findViewById(R.id.llBacgroundLitlle);
        count = header.findViewById(R.id.spinner_item_count);
        tvBrandText = header.findViewById(R.id.tvBrandText);
        tvCategoryText = header.findViewById(R.id.tvCategoryText);
        tvSubcategoryText = header.findViewById(R.id.tvSubcategoryText);
        tvInStockText = header.findViewById(R.id.tvInStockText);
        tvPriceText = header.findViewById(R.id.tvPriceText);
        tvCountText = header.findViewById(R.id.tvCountText);
        rlBacgroundSpecification = header.findViewById(R.id.rlBacgroundSpecification);
        // The enter transition is held until the header image settles: both Picasso callbacks
        // resume it, and so does an item without photos once its logo is set.
        supportPostponeEnterTransition();
    }

    private void setContentTopScrollItem() {
        tvName.setText(item.getName());
        // The id is shown in brackets, so id 42 displays as "(42)".
        tvId.setText("(" + String.valueOf(item.getId()) + ")");
        System.out.println(item.getId());
        // Only an amount of exactly 0 counts as out of stock; any other value shows the short
        // in-stock label in green.
        if (item.getAmount() == 0) {
            tvStock.setText(getString(R.string.notInStock));
            tvStock.setTextColor(header.getResources().getColor(R.color.colorTextB));
        } else {
            tvStock.setText(getString(R.string.inStockShort));
            tvStock.setTextColor(header.getResources().getColor(R.color.colorTextGreen));
        }
        // String.format without a Locale uses the device's default locale for the decimal
        // separator. A price of 149.5 becomes "149.50 грн", or "149,50 грн" under a comma locale.
        priceView.setText(String.format("%.2f",item.getPrice()) + " грн");
        // The brand, category and subcategory names pass through checkLength, which shortens long
        // names to 25 characters.
        tvBrand.setText(checkLength(db.getBrand(item.getBrandId()).getName()));
        tvCategory.setText(checkLength(db.getCategory(item.getCategoryId()).getName()));
        tvSubCategory.setText(checkLength(db.getSubCategory(item.getSubCategoryId()).getName()));
        // An empty description hides its whole layout. Calling equals on the returned value
        // requires getDescription to return a non-null string, and the same holds for
        // getSpecification below.
        if (item.getDescription().equals("")) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionView.setText(item.getDescription());

        }

        if (item.getSpecification().equals("")) {
            specificationLayout.setVisibility(View.GONE);
        } else {
            specificationView.setText(item.getSpecification());
        }

        imagesArray = item.getImages();
        rlImage.addView(Utils.getShape(true, getBaseContext()));
        // Shared-element transitions match views by name. The name is the TRANSITION_IMAGE prefix
        // plus the list position from the intent, so position 3 yields the prefix followed by "3".
        rlImage.setTransitionName(Utils.TRANSITION_IMAGE + String.valueOf(positionItem));
        if (imagesArray.size() != 0) {
            // Only the thumbnail of the first image is shown here; the full set is opened through
            // PhotoActivity.
            String path = Utils.getImagePath(Keys.selectedItem, Keys.thumb + imagesArray.get(0));
            Callback callback = new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                    // A successful load resumes the transition postponed in initTopScrollItems.
                    supportStartPostponedEnterTransition();
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    // When the thumbnail fails to load, the shop logo is shown in its place.
                    picasso.load(Shop.logoFile).into(ivImage);
                    supportStartPostponedEnterTransition();
                }
            };

            picasso.load(path).into(ivImage, callback);
        } else {
            picasso.load(Shop.logoFile).into(ivImage);
            supportStartPostponedEnterTransition();
        }
        // The loop fills the spinner with 1 through amount, and its inner check always holds
        // within the loop bounds. An amount of 3 gives [1, 2, 3]; an amount of 0 or less gives an
        // empty list.
        int amount = item.getAmount();
        ArrayList<Integer> spiennerContent = new ArrayList<>();

        for (int i = 1; i < amount + 1; i++) {
            if (i <= amount) {
                spiennerContent.add(i);
            }
        }

        ArrayAdapter<Integer> adapterr = new CustomArrayAdapter(this, spiennerContent);
        adapterr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterr);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The count comes from the adapter's value, not from the position, so position 0
                // yields 1.
                itemCounts = (Integer) parent.getItemAtPosition(position);

                int padding;
                String str = String.valueOf(parent.getItemAtPosition(position));
                // Values of three or more digits (100 and up) get the wider doubleGap right
                // padding. Shorter values get gap. Either dimension is passed through
                // Utils.convertDpToPixels.
                if (str.length() > 2) {
                    padding = Utils.convertDpToPixels(getResources().getDimension(R.dimen.doubleGap), getBaseContext());
                } else {
                    padding = Utils.convertDpToPixels(getResources().getDimension(R.dimen.gap), getBaseContext());
                }
                spinner.setPadding(0, 0, padding, 0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps on the image only open PhotoActivity when the item has at least one image,
                // and the item id is passed along.
                if (imagesArray.size() != 0) {
                    Intent intent = new Intent(activity, PhotoActivity.class);
                    intent.putExtra(Utils.EXTRA_ID_ITEM, item.getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.act_up, R.anim.act_hold);
                }
            }
        });

        rlBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. Out of stock shows a toast. An item already in the
                // basket shows a different toast and leaves the basket unchanged. Otherwise a
                // Basket row with the chosen count is inserted and the drawer list is refreshed.
                if (item.getAmount() != 0) {
                    if (db.checkBasket(item.getId())) {
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.basketAlso), Toast.LENGTH_SHORT).show();
                    } else {
                        db.addBasket(new Basket(item.getId(), itemCounts));
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.addBasket), Toast.LENGTH_SHORT).show();
                        setDrawerList();
                    }
                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.notInStock), Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getAmount() != 0) {
                    // Buy adds the item only when it is not already in the basket, so an existing
                    // entry keeps its earlier count. BasketActivity opens in either case.
                    if (!db.checkBasket(item.getId())) {
                        db.addBasket(new Basket(item.getId(), itemCounts));
                    }
                    Intent intent = new Intent(getBaseContext(), BasketActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.act_out, R.anim.act_in);
                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.notInStock), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The header is attached only after all its text, image loading and listeners are set up.
        sv.addView(header);

    }

    private String checkLength(String str) {
        // Names longer than 25 characters keep their first 22 and gain "...", giving exactly 25. A
        // 30-character name becomes 22 + 3 characters; names of 25 or fewer are returned
        // unchanged.
        return str.length() > 25 ? str.substring(0, 22) + "..." : str;
    }

    private void setColors() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. SRC_ATOP
        // tints the drawables while keeping their own transparency.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
        llBacgroundLitlle.getBackground().setColorFilter(Color.parseColor(Shop.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        rlBacgroundSpecification.getBackground().setColorFilter(Color.parseColor(Shop.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        rlBasket.getBackground().setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
        rlBuy.getBackground().setColorFilter(Color.parseColor(Shop.secondaryColor), PorterDuff.Mode.SRC_ATOP);
        spinner.getBackground().setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
        llBackgroundFirst.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
        rlDescription.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);

        tvBrandText.setTextColor(Color.parseColor(Shop.mainColor));
        tvCategoryText.setTextColor(Color.parseColor(Shop.mainColor));
        tvSubcategoryText.setTextColor(Color.parseColor(Shop.mainColor));
        tvInStockText.setTextColor(Color.parseColor(Shop.mainColor));
        tvPriceText.setTextColor(Color.parseColor(Shop.mainColor));
        tvCountText.setTextColor(Color.parseColor(Shop.mainColor));

        tvName.setTextColor(Color.parseColor(Shop.textColor));
        tvBrand.setTextColor(Color.parseColor(Shop.textColor));
        tvCategory.setTextColor(Color.parseColor(Shop.textColor));
        tvSubCategory.setTextColor(Color.parseColor(Shop.textColor));
        priceView.setTextColor(Color.parseColor(Shop.textColor));
        descriptionView.setTextColor(Color.parseColor(Shop.textColor));
        specificationView.setTextColor(Color.parseColor(Shop.textColor));

        ll.setBackgroundColor(Color.parseColor(Shop.thirdColor));
        // An alpha of 204 out of 255 leaves the background at 80% opacity.
        ll.getBackground().setAlpha(204);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Sizes are recomputed on every resume, not once at creation.
        setSize();
        // The screen name is the analytics prefix followed by the item name in single quotes.
        mTracker.setScreenName(AnalyticsStrings.itemScreenName + "'" + item.getName() + "'");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down this private Picasso instance also stops the thread pool it was built
        // with.
        picasso.shutdown();
    }

    private void setSize() {
        ViewGroup.LayoutParams paramsIv = rlImage.getLayoutParams();
        ViewGroup.LayoutParams paramsRl = llBackgroundFirst.getLayoutParams();
        ViewGroup.LayoutParams paramsTv = tvBrand.getLayoutParams();
        ViewGroup.LayoutParams paramsTvName = tvName.getLayoutParams();

        int width = getResources().getDisplayMetrics().widthPixels;

        // The image area is half of the screen width minus two gaps. Width 1080 px with a 24 px
        // gap gives (1080 - 48) / 2 = 516. The band below it is 516 / 3.5 = 147.4, truncated to
        // 147.
        paramsIv.height = (width - Utils.convertDpToPixels(getResources().getDimension(R.dimen.gap), getBaseContext()) * 2) / 2;
        paramsRl.height = (int) (paramsIv.height / 3.5);

        rlImage.setLayoutParams(paramsIv);
        llBackgroundFirst.setLayoutParams(paramsRl);

        AutofitHelper.create(tvName);
        // The text size in sp is the view's layout-param height in pixels divided by
        // scaledDensity; 60 px at scaledDensity 3 gives 20 sp. The result therefore depends on
        // those views having a fixed pixel height in their layout params.
        float sp = (paramsTv.height / getResources().getDisplayMetrics().scaledDensity);
        float spName = (paramsTvName.height / getResources().getDisplayMetrics().scaledDensity);
        tvBrand.setTextSize(sp);
        tvCategory.setTextSize(sp);
        tvSubCategory.setTextSize(sp);
        tvName.setTextSize(spName);
    }

    private Drawable resize(Drawable image) {
        // The image must be a BitmapDrawable, or the cast throws ClassCastException. The bitmap is
        // scaled to 5 by 5 pixels without filtering.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(((BitmapDrawable) image).getBitmap(), 5, 5, false);
        return new BitmapDrawable(getResources(), bitmapResized);
    }

    /**
     * Both overrides re-colour each row with Shop.textColor every time a view is produced,
     * including recycled ones.
     */
    static class CustomArrayAdapter extends ArrayAdapter<Integer> {

        public CustomArrayAdapter(Context ctx, ArrayList<Integer> objects) {
            super(ctx, R.layout.spinner_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Casting the returned view requires the root of spinner_item to be a TextView.
            View v = super.getView(position, convertView, parent);
            ((TextView) v).setTextColor(Color.parseColor(Shop.textColor));
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The drop-down row is built with super.getView, so it is inflated from spinner_item
            // and not from the drop-down resource set on the adapter. The text colour is then
            // applied to its child with id textView.
            View v = super.getView(position, convertView, parent);
            TextView text = v.findViewById(R.id.textView);
            text.setTextColor(Color.parseColor(Shop.textColor));
            return v;
        }
    }
}
