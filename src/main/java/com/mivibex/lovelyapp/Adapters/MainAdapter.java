/*
 * Backs the main screen's grid: one tile per Parent entry (Brand, Category, SubCategory, or a null
 * entry shown as a brands tile) plus one trailing tile whose click goes to a caller-supplied
 * listener. The constructor fixes the entry count and the tile heights from the screen width, and
 * getCount and getView rely on both. getView inflates a fresh view each call, sizes it, loads a
 * thumbnail through Picasso with the shop logo as placeholder and error fallback, and wires a
 * click that plays a scale animation and opens the matching activity 300 ms later. One onClick
 * flag shared by every tile ignores further taps until that launch runs.
 */
package com.mivibex.lovelyapp.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.lovelyapp.Activity.ItemListActivity;
import com.mivibex.lovelyapp.Activity.SearchingActivity;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Parent;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class MainAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater lInflater;
    private ArrayList<Parent> listParent;
    private DataBase db;
    private Bitmap placeHolderBitmap;
    private Drawable placeHolderDrawaple;
    private Picasso picasso;
    private View.OnClickListener onClickListener;
    private Activity activity;
    /**
     * Shared by every tile, not kept per view: while false, taps on any tile are ignored until a
     * pending delayed launch sets it back to true.
     */
    private boolean onClick = true;
    /**
     * Only ever holds the ripple view of the most recently built tile, because getView replaces it
     * on every call.
     */
    private View rippleView;

    /**
     * Pixel sizes computed once in the constructor; size is the entry count, including the leading
     * null when one is inserted.
     */
    private int width,hightIv,hightTv,size;

    public MainAdapter(Activity activity, ArrayList<Parent> listParent, View.OnClickListener onClickListener) {
        db = new DataBase(activity);
        // Inserts null at index 0 of the caller's own list, so the first tile becomes the brands
        // tile and the caller sees the extra entry too.
        if(Utils.getSettings(activity).getBoolean(Keys.brandsOnMainScreen,false)){
            listParent.add(0,null);
        }
        this.onClickListener = onClickListener;
        this.listParent = listParent;
        this.activity = activity;
        this.context = activity;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read only here, so entries added to or removed from the list later do not change
        // getCount until a new adapter is built.
        size = listParent.size();
        picasso = Picasso.with(context);
        // Both placeholders are built from the same logo file on disk; the drawable form is the
        // one passed to Picasso below.
        placeHolderBitmap = BitmapFactory.decodeFile(Shop.logoFile.getAbsolutePath());
        placeHolderDrawaple = Drawable.createFromPath(Shop.logoFile.getPath());
        // Usable width is the screen width minus one gap dimension on each side, with the gap
        // converted by Utils.convertDpToPixels.
        width = activity.getResources().getDisplayMetrics().widthPixels-Utils.convertDpToPixels(activity.getResources().getDimension(R.dimen.gap), activity)*2;
        // Integer arithmetic on half the width: for width 1000, 1000/2/4 = 125, so the image area
        // is 375 and the text strip 125, a 500-pixel tile. For width 1001 the result is the same,
        // because the remainders are dropped.
        hightIv = (width/2/4)*3;
        hightTv = (width/2/4);
    }
    @Override
    public int getCount() {
        // One more than the entry count, because the last position is the extra trailing tile
        // built in the else branch of getView.
        return size+1;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null, so callers must not expect an entry from it; getView reads
        // listParent directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Position size is the trailing tile; every lower position maps to listParent at that same
        // index.
        if(position != size) {
            // convertView is ignored, so each call inflates a new layout and adds a new ripple
            // view to it.
            rippleView = Utils.getRippleView(context);
            view = lInflater.inflate(R.layout.grid_main, parent, false);
            ((ViewGroup)view).addView(rippleView);
            final RelativeLayout leyout = ((RelativeLayout) view.findViewById(R.id.layout_grid_main));
            TextView tvName = ((TextView) view.findViewById(R.id.grid_list_text));
            final ImageView image = ((ImageView) view.findViewById(R.id.ivImage));
            RelativeLayout rlText = ((RelativeLayout) view.findViewById(R.id.rlText));
            RelativeLayout rlImage = ((RelativeLayout) view.findViewById(R.id.rlImage));
            // Tints the existing background of the text strip with the shop's third color;
            // SRC_ATOP keeps the drawable's shape and alpha.
            rlText.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor),
                    PorterDuff.Mode.SRC_ATOP);
            tvName.setTextColor(Color.parseColor(Shop.textColor));

            ViewGroup.LayoutParams paramsIv = rlImage.getLayoutParams();
            ViewGroup.LayoutParams paramsTv =  rlText.getLayoutParams();
            ViewGroup.LayoutParams paramsGlobal = leyout.getLayoutParams();
            ViewGroup.LayoutParams paramsImage = image.getLayoutParams();


            // Applies the precomputed heights so every tile has the same size no matter what the
            // layout file declares.
            paramsIv.height = hightIv;
            rlImage.setLayoutParams(paramsIv);

            paramsTv.height = hightTv;
            rlText.setLayoutParams(paramsTv);

            paramsGlobal.height = hightTv+hightIv;
            leyout.setLayoutParams(paramsGlobal);

            // Gives the image the same width as the image area's height, making the image square;
            // a Brand with an image widens it to MATCH_PARENT below.
            paramsImage.width = hightIv;
            image.setLayoutParams(paramsImage);

            tvName.setTextSize(activity.getResources().getDimension(R.dimen.textMain));

            // If a thumbnail fails to load, the shop logo is loaded into the same ImageView
            // instead; a successful load needs no extra step.
            Callback callback = new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    picasso.load(Shop.logoFile).fit().into(image);
                }
            };
            // A null entry only appears at index 0 when the brands setting was on at construction.
            if (listParent.get(position) == null) {
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                tvName.setText(context.getResources().getString(R.string.brands));
                leyout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Guards against double taps: the flag is cleared before the animation and
                        // restored only inside the delayed runnable, after the activity has been
                        // started.
                        if (onClick) {
                            onClick = false;
                            Animation onclickAnimatin = AnimationUtils.loadAnimation(context,
                                    R.anim.scal_anim);
                            v.startAnimation(onclickAnimatin);
                            // The 300 ms delay lets the scale animation play before the transition
                            // to the next activity begins.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, SearchingActivity.class);
                                    intent.putExtra(Utils.EXTRA_BRAND_MAIN,true);
                                    context.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.act_out, R.anim.act_in);
                                    onClick = true;
                                }
                            }, 300);
                        }
                    }
                });
                // The brands tile shows the shop logo rather than a downloaded thumbnail.
                picasso.load(Shop.logoFile).fit().into(image);
            } else {

                if (listParent.get(position) instanceof Brand) {
                    final Brand brand = ((Brand) listParent.get(position));
                    String name = brand.getName();
                    leyout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (onClick) {
                                onClick = false;
                                Animation onclickAnimatin = AnimationUtils.loadAnimation(context,
                                        R.anim.scal_anim);
                                v.startAnimation(onclickAnimatin);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(context, ItemListActivity.class);
                                        intent.putExtra(Utils.EXTRA_WHATE_QEST, Utils.EXTRA_BRANDS);
                                        intent.putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, brand.getId());
                                        context.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.act_out, R.anim.act_in);
                                        onClick = true;
                                    }
                                }, 300);
                            }
                        }
                    });
                    // When the brand has an image, the image fills the whole tile, a shape view is
                    // laid over it, and the name strip is hidden; with an empty image name the
                    // standard layout stays.
                    if(!brand.getImage().equals("")){
                        paramsIv.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        rlImage.setLayoutParams(paramsIv);
                        paramsImage.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        image.setLayoutParams(paramsImage);
                        leyout.addView(Utils.getShape(false,activity));
                        rlText.setVisibility(View.GONE);
                    }
                    tvName.setText(name);
                    // The thumbnail path is the thumb prefix plus the brand's image name, resolved
                    // through Utils.getImagePath under the selected-brand key.
                    String path = Utils.getImagePath(Keys.selectedBrand, Keys.thumb + brand.getImage());
                    System.out.println("Image path:"+path);
                    // Brand thumbnails also get rounded corners, which category and subcategory
                    // tiles do not; errors still fall back to the logo through the shared
                    // callback.
                    picasso.load(path).
                            placeholder(placeHolderDrawaple).  //if logo don't download yet show logo
                            fit().transform(new Transformation() {
                        public Bitmap transform(Bitmap source) {
                            Bitmap bnew;
                            bnew = Utils.getRoundedCornerBitmap(source, 5);
                            // The source can be recycled because a new rounded bitmap is returned
                            // in its place.
                            source.recycle();
                            return bnew;
                        }

                        public String key() {
                            // Picasso uses this key, together with the request, to cache the
                            // transformed bitmap separately from the untransformed one.
                            return "cornner transform";
                        }
                    }).into(image,callback);
                } else if (listParent.get(position) instanceof Category) {
                    final Category category = ((Category) listParent.get(position));
                    String name = category.getName();
                    tvName.setText(name);
                    String path = Utils.getImagePath(Keys.selectedCategory, Keys.thumb + category.getImage());
                    picasso.load(path).
                            placeholder(placeHolderDrawaple).  //if logo don't download yet show logo
                            fit().into(image,callback);
                    // Same guarded, delayed launch as for brands, but passes the category type and
                    // the category's id to ItemListActivity.
                    leyout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (onClick) {
                                onClick = false;
                                Animation onclickAnimatin = AnimationUtils.loadAnimation(context,
                                        R.anim.scal_anim);
                                v.startAnimation(onclickAnimatin);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(context, ItemListActivity.class);
                                        intent.putExtra(Utils.EXTRA_WHATE_QEST, Utils.EXTRA_CATEGORY);
                                        intent.putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, category.getId());
                                        context.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.act_out, R.anim.act_in);
                                        onClick = true;
                                    }
                                }, 300);
                            }
                        }
                    });
                } else if (listParent.get(position) instanceof SubCategory) {
                    final SubCategory subCategory = ((SubCategory) listParent.get(position));
                    String name = subCategory.getName();
                    tvName.setText(name);
                    String path = Utils.getImagePath(Keys.selectedSubCategory, Keys.thumb + subCategory.getImage());
                    picasso.load(path).
                            placeholder(placeHolderDrawaple).  //if logo don't download yet show logo
                            fit().into(image,callback);
                    // Passes the subcategory type and id; ItemListActivity gets the same extras
                    // that SectionsListAdapter sends for a subcategory row.
                    leyout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (onClick) {
                                onClick = false;
                                Animation onclickAnimatin = AnimationUtils.loadAnimation(context,
                                        R.anim.scal_anim);
                                v.startAnimation(onclickAnimatin);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(context, ItemListActivity.class);
                                        intent.putExtra(Utils.EXTRA_WHATE_QEST, Utils.EXTRA_SUBCATEGORY);
                                        intent.putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, subCategory.getId());
                                        context.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.act_out, R.anim.act_in);
                                        onClick = true;
                                    }
                                }, 300);
                            }
                        }
                    });
                }else {
                    view = null;
                }
            }
        }else{
            // The trailing tile uses its own layout but the same heights as the other tiles, so
            // the grid keeps its rows aligned.
            view = lInflater.inflate(R.layout.grid_main_last, parent, false);
            TextView textView = ((TextView)view.findViewById(R.id.textView3));

            RelativeLayout rlText = ((RelativeLayout) view.findViewById(R.id.rlText));
            RelativeLayout rlImage = ((RelativeLayout) view.findViewById(R.id.rlImage));
            RelativeLayout rlGlobal = ((RelativeLayout) view.findViewById(R.id.rlGlobal));


            ViewGroup.LayoutParams paramsIv = rlImage.getLayoutParams();
            ViewGroup.LayoutParams paramsTv =  rlText.getLayoutParams();
            ViewGroup.LayoutParams paramsGlobal = rlGlobal.getLayoutParams();



            paramsIv.height = hightIv;
            rlImage.setLayoutParams(paramsIv);

            paramsTv.height = hightTv;
            rlText.setLayoutParams(paramsTv);

            paramsGlobal.height = hightTv+hightIv;
            rlGlobal.setLayoutParams(paramsGlobal);

            // The text is colored with the main color and the icon drawable is tinted with the
            // secondary color, unlike the third color and text color used on entry tiles.
            textView.setTextColor(Color.parseColor(Shop.mainColor));

            rippleView = Utils.getRippleView(context);
            ((ViewGroup)view).addView(rippleView);
            ((ImageView) view.findViewById(R.id.image_grid_last)).getDrawable().setColorFilter(Color.parseColor(Shop.secondaryColor), PorterDuff.Mode.SRC_ATOP);
            // The click is delegated unchanged to the listener given to the constructor, with no
            // animation, delay or onClick guard.
            view.setOnClickListener(onClickListener);
        }

        return view;
    }
}
