/*
 * Shows the user's favorite items as list rows and lets each row add its item to the basket,
 * remove it from favorites, or open it in ItemActivity. getView inflates a row once and caches its
 * child views in a ViewHolder, then on every call binds the Item at the given position and
 * re-attaches the listeners, because recycled rows carry listeners from earlier positions.
 * Removing plays a slide animation, then after 600 ms clears the favorite flag in DataBase and
 * takes the item out of the adapter's list. Tapping a row runs ParseOneItem for the item and opens
 * ItemActivity with a shared-element transition when the task finishes. After basket or favorite
 * changes, the activity is cast to ParentActivity and its drawer list is rebuilt, so the adapter
 * must be created with a ParentActivity.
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

public class FavoriteAdapter extends ArrayAdapter<Item> {

    private LayoutInflater lInflater;
    private ArrayList<Item> list;
    private DataBase db;
    private Context context;
    private View rippleView;
    /**
     * Gate shared by every row: a tap sets it to false and onPostExecute sets it back to true, so
     * while one item is loading, taps on any row are ignored.
     */
    public boolean onClick = true;
    private Picasso picasso;
    private Drawable placeHolderDrawaple;
    private Activity activity;
    /**
     * Loaded once and shared by all rows' remove buttons.
     */
    private Animation animation;

    public FavoriteAdapter(Context context, ArrayList<Item> itemArray, Activity activity) {
        super(context, R.layout.list_favorite, itemArray);
        this.context = context;
        list = itemArray;
        this.activity = activity;
        db = new DataBase(context);
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rippleView = Utils.getRippleView(context);
        picasso = Picasso.with(context);
        // The shop logo, decoded from its file, serves as both the loading placeholder and the
        // error image for thumbnails.
        placeHolderDrawaple = Drawable.createFromPath(Shop.logoFile.getPath());

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slie_right_dell);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Only a newly inflated row gets the shape overlay and the ripple view added, so a
        // recycled row is not given a second copy of either; inflate passes false because the
        // ListView attaches the row itself.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.list_favorite, parent, false);
            holder = new ViewHolder();
            holder.view = convertView;
            holder.price = (TextView) convertView.findViewById(R.id.priceTextListCategory);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.amount = (TextView) convertView.findViewById(R.id.tvStock);
            holder.ivBasket = (ImageView) convertView.findViewById(R.id.basket_image);
            holder.imageItem = (ImageView) convertView.findViewById(R.id.selected_category_list_image);
            holder.ivFavorite = (ImageView) convertView.findViewById(R.id.ivFavorite);
            holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
            holder.ivDell = (ImageView) convertView.findViewById(R.id.ivDell);
            holder.rlImage = (RelativeLayout) convertView.findViewById(R.id.rlImage);
            holder.rlImage.addView(Utils.getShape(true, activity));
            holder.rlBackground = (RelativeLayout) convertView.findViewById(R.id.rlBackground);
            rippleView = Utils.getRippleView(context);
            ((ViewGroup) holder.view).addView(rippleView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The remove and open listeners use this captured item, while the basket listener reads
        // list.get(position) again at click time.
        final Item item = list.get(position);
        if (list.get(position).getImages().size() != 0) {
            // The thumbnail name is Keys.thumb followed by the item's first image name; an item
            // with no images shows the logo file instead.
            String path = Utils.getImagePath(Keys.selectedItem, Keys.thumb + item.getImages().get(0));
            picasso.load(path)
                    .placeholder(placeHolderDrawaple)
                    .error(placeHolderDrawaple)
                    .into(holder.imageItem);
        } else {
            picasso.load(Shop.logoFile)
                    .into(holder.imageItem);
        }
        // Two decimals in the default locale, so a price of 149.5 is shown as "149.50 грн", or
        // "149,50 грн" where the locale uses a comma.
        holder.price.setText(String.format("%.2f", list.get(position).getPrice()) + " грн");
        // The brand name is looked up in DataBase on every bind, from the item's brand id.
        holder.tvBrand.setText(db.getBrand(list.get(position).getBrandId()).getName());
        String nameItem = list.get(position).getName();
        holder.name.setText(nameItem);
        holder.ivBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item already in the basket is not added again; a new entry starts with a
                // quantity of 1.
                if (db.checkBasket(list.get(position).getId())) {
                    Toast.makeText(context, "Товар уже в корзине", Toast.LENGTH_SHORT).show();
                } else {
                    db.addBasket(new Basket(list.get(position).getId(), 1));
                    Toast.makeText(context, "Товар добавлен в корзину", Toast.LENGTH_SHORT).show();
                    ((ParentActivity) activity).setDrawerList();
                }
            }
        });

        // Both branches set the text, the color and the basket alpha, so a recycled row never
        // keeps the stock look of the item it showed before.
        if (list.get(position).getAmount() == 0) {
            holder.amount.setText(context.getResources().getString(R.string.notInStock));
            holder.amount.setTextColor(context.getResources().getColor(R.color.colorTextB));
            holder.ivBasket.setAlpha(0.3f);
        } else {
            holder.amount.setText( context.getString(R.string.inStock) + String.format(context.getResources().getString(R.string.amount), item.getAmount()));
            holder.amount.setTextColor(context.getResources().getColor(R.color.colorTextGreen));
            holder.ivBasket.setAlpha(1f);
        }
        holder.ivDell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Handler is created on the UI thread and posts to its looper, so the removal
                // runs on the main thread 600 ms after the animation starts.
                holder.view.startAnimation(animation);
                // removes the item once the slide-out animation has played
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag of this row's item is cleared and saved before remove(). remove()
                        // then takes the entry out of the list and makes the list redraw.
                        item.setFavorite(false);
                        db.updateItem(item);
                        remove(item);
                        ((ParentActivity) activity).setDrawerList();
                    }
                }, 600);


            }
        });

        // The click listener is replaced on each bind, so a tap always opens the item currently
        // bound to this row.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onClick) {
                    onClick = false;
                    Animation onclickAnimatin = AnimationUtils.loadAnimation(context, R.anim.scal_anim);
                    v.startAnimation(onclickAnimatin);

                    // The 300 ms delay lets the scale animation play before loading starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new ParseOneItem(activity, item.getId()) {
                                @Override
                                protected void onPostExecute(Boolean success) {
                                    // onPostExecute of the AsyncTask-style task runs on the UI
                                    // thread, so building the intent and starting the activity
                                    // here is allowed.
                                    super.onPostExecute(success);

                                    Intent intent = new Intent(context, ItemActivity.class);
                                    intent.putExtra(Utils.EXTRA_ID_ITEM, item.getId());
                                    intent.putExtra(Utils.EXTRA_POSITION, position);
                                    // The transition name is built from the same position that is
                                    // passed in EXTRA_POSITION; for position 3 both sides use
                                    // Utils.TRANSITION_IMAGE + "3".
                                    holder.rlImage.setTransitionName(Utils.TRANSITION_IMAGE + String.valueOf(position));
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                                            holder.rlImage,
                                            Utils.TRANSITION_IMAGE + String.valueOf(position));
                                    activity.startActivity(intent, options.toBundle());
                                    // Re-enables taps on all rows once the activity has been
                                    // started.
                                    onClick = true;
                                }
                            }.execute();
                        }
                    }, 300);
                }
            }
        });

        // The theme colors are applied on every bind; Color.parseColor throws
        // IllegalArgumentException if a Shop color string cannot be parsed.
        holder.ivDell.setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
        holder.ivBasket.setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
        holder.ivFavorite.setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
        holder.rlBackground.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
        holder.tvBrand.setTextColor(Color.parseColor(Shop.textColor));
        holder.price.setTextColor(Color.parseColor(Shop.textColor));
        holder.name.setTextColor(Color.parseColor(Shop.textColor));
        return convertView;

    }

    /**
     * Holds the row's child views so getView does not call findViewById again for a recycled row.
     */
    static class ViewHolder {
        private View view;
        private TextView tvBrand, price, name, amount;
        private ImageView ivBasket, imageItem, ivFavorite, ivDell;
        private RelativeLayout rlImage;
        private RelativeLayout rlBackground;


    }
}
