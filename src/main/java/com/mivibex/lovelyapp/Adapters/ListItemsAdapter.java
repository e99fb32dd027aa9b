/*
 * Lists items by their database ids: on each bind a row loads its Item from DataBase and shows its
 * thumbnail, price, brand, stock and a favorite marker. getView inflates a row and applies the
 * Shop theme colors only once, caches the views in a ViewHolder, and rebinds data and listeners on
 * every call. A tap runs ParseOneItem and opens ItemActivity with a shared-element transition,
 * guarded by the onClick flag. A long press toggles the favorite flag, and the basket button adds
 * the item only when it is in stock. Both change paths cast the activity to ParentActivity to
 * rebuild its drawer list.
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
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ListItemsAdapter extends ArrayAdapter<Integer> {
    /**
     * Shared by all rows: it is false from a tap until onPostExecute, so only one item open can be
     * pending at a time.
     */
    private boolean onClick = true;
    private LayoutInflater lInflater;
    private ArrayList<Integer> list;
    private DataBase db;
    private Context context;
    private View rippleView;
    private Picasso picasso;
    private Drawable placeHolderDrawaple;
    private Activity activity;

    public ListItemsAdapter(Context context, ArrayList<Integer> itemArray, Activity activity) {
        super(context, R.layout.list_items, itemArray);
        this.context = context;
        list = itemArray;
        this.activity = activity;
        db = new DataBase(context);
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rippleView = Utils.getRippleView(context);
        picasso = Picasso.with(context);
        placeHolderDrawaple = Drawable.createFromPath(Shop.logoFile.getPath());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.list_items, parent, false);
            holder = new ViewHolder();
            holder.view = convertView;
            holder.price = (TextView) convertView.findViewById(R.id.priceTextListCategory);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.amount = (TextView) convertView.findViewById(R.id.tvStock);
            holder.ivBasket = (ImageView) convertView.findViewById(R.id.basket_image);
            holder.imageItem = (ImageView) convertView.findViewById(R.id.selected_category_list_image);
            holder.ivFavorite = (ImageView) convertView.findViewById(R.id.ivFavorite);
            holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
            // In this layout the background container is a LinearLayout, unlike the favorites row.
            holder.rlBackground = (LinearLayout) convertView.findViewById(R.id.rlBackground);
            holder.rlImage = (RelativeLayout) convertView.findViewById(R.id.rlImage);
            holder.rlImage.addView(Utils.getShape(true, activity));
            // The theme colors are set only when the row is inflated; a recycled row keeps them,
            // since Shop colors are read again only for new rows.
            holder.ivBasket.setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
            holder.ivFavorite.setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
            holder.rlBackground.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
            holder.tvBrand.setTextColor(Color.parseColor(Shop.textColor));
            holder.price.setTextColor(Color.parseColor(Shop.textColor));
            holder.name.setTextColor(Color.parseColor(Shop.textColor));
            rippleView = Utils.getRippleView(context);
            ((ViewGroup) holder.view).addView(rippleView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list holds ids only, so each bind reads the current Item from DataBase; a favorite
        // flag saved by a long press is therefore seen on the next bind.
        final Item item = db.getItem(list.get(position));
        if (item.getImages().size() != 0) {
            String path = Utils.getImagePath(Keys.selectedItem, Keys.thumb + item.getImages().get(0));
            // fit() scales the thumbnail to the ImageView's bounds, which waits until the view has
            // been laid out.
            picasso.load(path)
                    .placeholder(placeHolderDrawaple)
                    .error(placeHolderDrawaple)
                    .fit()
                    .into(holder.imageItem);
        } else {
            picasso.load(Shop.logoFile)
                    .into(holder.imageItem);
        }

        // Formatted with two decimals in the default locale, for example 99.0 becomes "99.00 грн".
        holder.price.setText(String.format("%.2f", item.getPrice()) + " грн");

        String nameItem = item.getName();
        holder.name.setText(nameItem);
        holder.tvBrand.setText(db.getBrand(item.getBrandId()).getName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag check and reset both run on the UI thread, so a second tap made while
                // loading is dropped rather than queued.
                if (onClick) {
                    onClick = false;
                    Animation onclickAnimatin = AnimationUtils.loadAnimation(context, R.anim.scal_anim);
                    v.startAnimation(onclickAnimatin);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new ParseOneItem(activity, item.getId()) {
                                @Override
                                protected void onPostExecute(Boolean success) {
                                    super.onPostExecute(success);
                                    Intent intent = new Intent(context, ItemActivity.class);
                                    intent.putExtra(Utils.EXTRA_ID_ITEM, item.getId());
                                    intent.putExtra(Utils.EXTRA_POSITION, position);
                                    holder.rlImage.setTransitionName(Utils.TRANSITION_IMAGE + String.valueOf(position));
                                    // Passes the image container and its transition name as a
                                    // Pair, which gives the same shared-element mapping as the
                                    // two-argument form.
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                                            new Pair<View, String>(holder.rlImage, Utils.TRANSITION_IMAGE + String.valueOf(position)));
                                    activity.startActivity(intent, options.toBundle());
                                    onClick = true;
                                }
                            }.execute();
                        }
                    }, 300);
                }
            }
        });
        holder.ivBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item with an amount of 0 is never added; a toast shows the out-of-stock text.
                // An item already in the basket is not added twice, and a new entry starts with a
                // quantity of 1.
                if (item.getAmount() != 0) {
                    if (db.checkBasket(item.getId())) {
                        Toast.makeText(context, "Товар уже в корзине", Toast.LENGTH_SHORT).show();

                    } else {
                        db.addBasket(new Basket(item.getId(), 1));
                        ((ParentActivity) activity).setDrawerList();
                        Toast.makeText(context, "Товар добавлен в корзину", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.notInStock), Toast.LENGTH_SHORT).show();
            }
        });
        // long press toggles the favorite flag
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The flag is flipped on the in-memory item and saved, and the marker's visibility
                // is changed directly, so the row updates without waiting for a rebind.
                if (item.isFavorite()) {
                    item.setFavorite(false);
                    db.updateItem(item);
                    holder.ivFavorite.setVisibility(View.GONE);
                } else {
                    item.setFavorite(true);
                    db.updateItem(item);
                    holder.ivFavorite.setVisibility(View.VISIBLE);
                }
                ((ParentActivity) activity).setDrawerList();
                // The long press is consumed, so lifting the finger does not also open the item.
                return true;

            }
        });
        // Set on every bind from the loaded item, so a recycled row does not keep the marker state
        // of its previous item.
        if (item.isFavorite()) {
            holder.ivFavorite.setVisibility(View.VISIBLE);
        } else {
            holder.ivFavorite.setVisibility(View.GONE);
        }
        // A zero amount shows the out-of-stock text and dims the basket to 0.3 alpha; otherwise
        // the in-stock text is followed by the amount formatted with R.string.amount.
        if (item.getAmount() == 0) {
            holder.amount.setText(context.getResources().getString(R.string.notInStock));
            holder.amount.setTextColor(context.getResources().getColor(R.color.colorTextB));
            holder.ivBasket.setAlpha(0.3f);
        } else {
            holder.amount.setText(context.getString(R.string.inStock) + String.format(context.getResources().getString(R.string.amount), item.getAmount()));
            holder.amount.setTextColor(context.getResources().getColor(R.color.colorTextGreen));
            holder.ivBasket.setAlpha(1f);
        }
        return convertView;

    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        private View view;
        private TextView price, name, amount, tvBrand;
        private ImageView ivBasket, imageItem, ivFavorite;
        private RelativeLayout rlImage;
        private LinearLayout rlBackground;


    }
}
