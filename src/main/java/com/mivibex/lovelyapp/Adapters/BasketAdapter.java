/*
 * Shows the basket rows: for each Basket entry it loads the Item and its brand from DataBase by
 * the entry's id, shows an image through Picasso, and shows the unit price with the count and the
 * line total. Tapping the delete icon plays a slide animation. After 600 ms it deletes the entry
 * from the database and from this adapter, refreshes the basket total and the drawer list, and
 * leaves the screen once the basket is empty. Tapping a row fetches that item with ParseOneItem,
 * then opens ItemActivity with a shared image transition, while the onClick flag blocks further
 * row taps.
 */
package com.mivibex.lovelyapp.Adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.lovelyapp.Activity.BasketActivity;
import com.mivibex.lovelyapp.Activity.ItemActivity;
import com.mivibex.lovelyapp.Activity.ParentActivity;
import com.mivibex.lovelyapp.DataBase.Basket;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Item;
import com.mivibex.lovelyapp.Downloads.ParseOneItem;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Адаптер для списка корзины
 */
public class BasketAdapter extends ArrayAdapter<Basket> {

    /**
     * Gate for row taps: cleared when a row tap starts and set back only in onPostExecute of the
     * fetch, so while it is false every other row tap does nothing.
     */
    public boolean onClick = true;

    /**
     * The same list is handed to the ArrayAdapter super constructor, so remove(entry) in the
     * delete handler also takes the entry out of the list that getView indexes by position.
     */
    private ArrayList<Basket> listBaskets;
    private Activity activity;
    private LayoutInflater lInflater;
    private DataBase db;
    private int filterColor;
    private Picasso picasso;
    private Drawable placeHolderDrawaple;
    /**
     * One slide-out animation object shared by all rows; it is started on whichever row is being
     * deleted.
     */
    private Animation animation;
    private View rippleView;

    public BasketAdapter(ArrayList<Basket> listBaskets, Activity activity) {
        super(activity, R.layout.list_basket, listBaskets);
        this.listBaskets = listBaskets;
        this.activity = activity;
        db = new DataBase(activity);
        lInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterColor = activity.getResources().getColor(R.color.botomButtonsOn);
        picasso = Picasso.with(activity);
        // Placeholder and error image for Picasso, built from the shop logo file; rows whose item
        // has no images load that same file directly.
        placeHolderDrawaple = Drawable.createFromPath(Shop.logoFile.getPath());
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slie_right_dell);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderBasket holder;


        // A row is inflated and styled only when nothing can be recycled, so the Shop colors, the
        // shape in rlImage and the ripple overlay stay on recycled rows; only the per-position
        // data below is bound again on each call.
        if (convertView == null) {
            View view = lInflater.inflate(R.layout.list_basket, parent, false);

            holder = new ViewHolderBasket();
            holder.view = view;
            holder.rlBackground = (RelativeLayout) view.findViewById(R.id.rlBackground);
            holder.price = (TextView) view.findViewById(R.id.priceTextListCategory);
            holder.name = (TextView) view.findViewById(R.id.tvName);
            holder.iv = (ImageView) view.findViewById(R.id.selected_category_list_image);
            holder.tvGlobalPrice = (TextView) view.findViewById(R.id.global_prise);
            holder.ivDell = (ImageView) view.findViewById(R.id.ivDell);
            holder.tvBrand = (TextView) view.findViewById(R.id.tvBrand);
            holder.rlImage = (RelativeLayout) view.findViewById(R.id.rlImage);
            // Adds the view from Utils.getShape to the image container once per inflated row, so a
            // recycled row never gets a second one.
            holder.rlImage.addView(Utils.getShape(true, activity));

            holder.ivDell.setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
            holder.rlBackground.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
            holder.tvBrand.setTextColor(Color.parseColor(Shop.textColor));
            holder.price.setTextColor(Color.parseColor(Shop.textColor));
            holder.name.setTextColor(Color.parseColor(Shop.textColor));
            holder.tvGlobalPrice.setTextColor(Color.parseColor(Shop.textColor));


            // Анимация нажатия
            rippleView = Utils.getRippleView(activity);
            ((ViewGroup) holder.view).addView(rippleView);

            // The holder travels with the view as its tag, so the else branch gets the found views
            // back without calling findViewById again.
            view.setTag(holder);
        } else {
            holder = (ViewHolderBasket) convertView.getTag();
        }

        final ViewHolderBasket rowHolder = holder;
        // The basket entry's id is used here to look up the item and later in deleteBasket to
        // remove the entry, so one id ties the entry to its item.
        final Item item = db.getItem(listBaskets.get(position).getId());


        // Text sizes are applied on every bind, recycled row or not, all from the same medium
        // dimension.
        holder.tvBrand.setTextSize(activity.getResources().getDimension(R.dimen.textSizeMedium));
        holder.tvGlobalPrice.setTextSize(activity.getResources().getDimension(R.dimen.textSizeMedium));
        holder.name.setTextSize(activity.getResources().getDimension(R.dimen.textSizeMedium));
        holder.price.setTextSize(activity.getResources().getDimension(R.dimen.textSizeMedium));


        // Установка картинки
        if (item.getImages().size() != 0) {
            // Thumbnail path: Keys.thumb is prefixed to the name of the item's first image and
            // resolved with Keys.selectedItem; the logo placeholder shows while loading and on
            // failure.
            String path = Utils.getImagePath(Keys.selectedItem, Keys.thumb + item.getImages().get(0));
            picasso.load(path)
                    .placeholder(placeHolderDrawaple)
                    .error(placeHolderDrawaple)
                    .into(holder.iv);
        } else {
            picasso.load(Shop.logoFile)
                    .into(holder.iv);
        }

        // Установка данных
        holder.price.setText(String.format("%.2f", item.getPrice()) + " грн" + " (" + listBaskets.get(position).getCount() + ")");
        String name = item.getName();
        holder.name.setText(name);
        // The brand is looked up by the item's brand id and only its name is shown.
        holder.tvBrand.setText(db.getBrand(item.getBrandId()).getName());
        holder.tvGlobalPrice.setText(String.format("%.2f", listBaskets.get(position).getCount() * item.getPrice()) + " грн");


        // Удаление товара из корзины
        holder.ivDell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The animation starts at once; the 600 ms delay below lets it play before the row
                // is removed and the list redraws.
                rowHolder.view.startAnimation(animation);
                final Basket entry = listBaskets.get(position);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The entry is the one tapped, taken before the delay, so rows that shift
                        // meanwhile are not touched. The total is recomputed after both deletions.
                        db.deleteBasket(entry.getId());
                        BasketAdapter.this.remove(entry);
                        BasketActivity.setGlobalPrice(activity);
                        // Once the last entry is gone the host is left through onBackPressed;
                        // setDrawerList still runs afterwards, and the cast requires the host to
                        // be a ParentActivity.
                        if (db.getBasketCount() == 0) activity.onBackPressed();
                        ((ParentActivity) activity).setDrawerList();
                    }
                }, 600);

            }
        });


        holder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                if (onClick) {

                    // Cleared before the 300 ms delay, so taps during the scale animation and the
                    // fetch are ignored.
                    onClick = false;
                    final Animation onclickAnimatin = AnimationUtils.loadAnimation(activity, R.anim.scal_anim);
                    v.startAnimation(onclickAnimatin);


                    // The 300 ms delay lets the scale animation play; ParseOneItem then runs, and
                    // its onPostExecute opens the item screen whatever result it reports.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new ParseOneItem(activity, item.getId()) {
                                @Override
                                protected void onPostExecute(Boolean aBoolean) {
                                    super.onPostExecute(aBoolean);
                                    Intent intent = new Intent(activity, ItemActivity.class);
                                    intent.putExtra(Utils.EXTRA_ID_ITEM, item.getId());
                                    intent.putExtra(Utils.EXTRA_POSITION, position);
                                    // The transition name is built from the position, which is
                                    // also sent as EXTRA_POSITION, and is set just before the
                                    // options are made; position 4 gives Utils.TRANSITION_IMAGE +
                                    // "4".
                                    rowHolder.rlImage.setTransitionName(Utils.TRANSITION_IMAGE + String.valueOf(position));
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                                            activity, rowHolder.rlImage, Utils.TRANSITION_IMAGE + String.valueOf(position));
                                    activity.startActivity(intent, options.toBundle());
                                    // Row taps are reopened only after the new screen has been
                                    // started.
                                    onClick = true;
                                }
                            }.execute();

                        }
                    }, 300);


                }
            }
        });


        // Returns the root of the freshly inflated or recycled row, which also carries the ripple
        // overlay.
        return holder.view;
    }


    /**
     * ViewHolder для этого адапрета
     */
    static class ViewHolderBasket {
        private TextView price;
        private ImageView iv;
        private TextView name;
        private TextView tvBrand;
        private TextView tvGlobalPrice;
        private ImageView ivDell;
        private RelativeLayout rlBackground;
        private RelativeLayout rlImage;
        private View view;
    }

}
