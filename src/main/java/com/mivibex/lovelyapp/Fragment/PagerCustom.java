/*
 * Builds one page of the category pager hosted by CustomActivity, where each page carries a
 * switch. Outside the search flow, page 0 is the brands page, and its switch stores a boolean
 * preference. Every other page shows a Category from the activity's shared listCategory. That
 * page's switch writes either the search flag or the main-screen flag into the Category and saves
 * it through DataBase.updateCategory. Colours come from Shop, and the switch is dimmed to 0.7
 * alpha whenever it is off.
 */
package com.mivibex.lovelyapp.Fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.lovelyapp.Activity.CustomActivity;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

 public class PagerCustom extends Fragment {

    private ImageView imageView;
    private int position;
     private TextView tvCategory;
     private View view;
     private SwitchButton sbAddCategory;
     private ArrayList<Category> listCategory;
     /**
      * The activity is not yet attached when fields initialise, so onCreateView creates the
      * DataBase again before any use.
      */
     private DataBase db = new DataBase(getActivity());
     private RelativeLayout rlBottom, rlName;
     private Drawable placeHolderDrawaple;
     private Picasso picasso;
     private int pageNumber;
     private SharedPreferences mSettings;
     private SharedPreferences.Editor editor;
     /**
      * Copied from the host in onCreateView; it decides both the page-to-index mapping and which
      * Category flag the switch edits.
      */
     public boolean isFromSearhActivity = false;

     /**
      * The page number travels in the arguments bundle under "num", so the fragment can read it
      * again after the framework re-creates it.
      */
     public static PagerCustom newInstance(int page) {
        PagerCustom fragment = new PagerCustom();
        Bundle args = new Bundle();
        args.putInt("num", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page falls back to 1, which outside the search flow maps to list
        // index 0.
        pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
        picasso = Picasso.with(getActivity());
        // The shop logo file becomes the placeholder and error image for category pictures that
        // load from a path.
        placeHolderDrawaple = Drawable.createFromPath(Shop.logoFile.getPath());
    }

     @Override
     public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

         db = new DataBase(getActivity());
         mSettings = Utils.getSettings(getActivity());
         editor = mSettings.edit();
         // This is the activity's own list, so the setters called in the listener change the
         // Category objects the activity holds.
         listCategory = ((CustomActivity) getActivity()).listCategory;
         isFromSearhActivity = ((CustomActivity) getActivity()).isFromSearhActivity;

         // Example: from search, page 2 shows listCategory[2]; otherwise page 2 shows
         // listCategory[1], because page 0 is taken by brands.
         if(isFromSearhActivity){
            position = pageNumber;
         }else position = pageNumber-1;

         view = inflater.inflate(R.layout.pager_custom, container, false);
         tvCategory = (TextView) view.findViewById(R.id.pager_addcategory_text);
         imageView = (ImageView) view.findViewById(R.id.pager_addcategory_image);
         sbAddCategory = (SwitchButton) view.findViewById(R.id.sbAddCategory);
         rlBottom = (RelativeLayout) view.findViewById(R.id.rlBottom);
         rlName = (RelativeLayout) view.findViewById(R.id.rlName);

         tvCategory.setTextColor(Color.parseColor(Shop.textColor));

         rlBottom.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);


        // The switch width is only known after layout, so the margin is set in a posted runnable.
        // The isAdded check skips the work if the fragment was detached before the runnable ran.
        sbAddCategory.post(new Runnable() {
            @Override
            public void run() {
                if(isAdded()){
                // The name block's left margin is the switch width plus the gap dimension
                // converted by Utils, so the text starts to the right of the switch.
                int rigth = sbAddCategory.getWidth() + Utils.convertDpToPixels(getResources().getDimension(R.dimen.gap), getActivity());
                RelativeLayout.LayoutParams rlTextParams = (RelativeLayout.LayoutParams) rlName.getLayoutParams();
                rlTextParams.setMargins(rigth, 0, 0, 0);
                rlName.setLayoutParams(rlTextParams);
            }

                }
        });

         tvCategory.setTextSize(getResources().getDimension(R.dimen.textSizeMedium));
         // The brands page exists only outside the search flow; when opened from search, page 0 is
         // an ordinary category.
         if (pageNumber == 0 && !isFromSearhActivity) {
            tvCategory.setText(getActivity().getResources().getString(R.string.brands));
            sbAddCategory.setBackColor(Utils.getSwitchButtonBackColor(getActivity()));
            sbAddCategory.setThumbColor(Utils.getSwitchButtonCircleColor(getActivity()));
            // The preference defaults to false when it was never written.
            sbAddCategory.setChecked(mSettings.getBoolean(Keys.brandsOnMainScreen, false));

             if (!sbAddCategory.isChecked()) {
                 sbAddCategory.setAlpha(0.7f);
             }

            sbAddCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) sbAddCategory.setAlpha(1f);
                        else sbAddCategory.setAlpha(0.7f);
                        // The preference is written with apply, so the change is stored without
                        // blocking the click handler.
                        editor.putBoolean(Keys.brandsOnMainScreen, b);
                        editor.apply();
                }
            });
            picasso.load(Shop.logoFile).into(imageView);
        }
        else {
            tvCategory.setText(listCategory.get(position).getName());
            String imageURL = listCategory.get(position).getImage();
            // An empty image string falls back to the logo; a non-empty one is resolved into a
            // full path by Utils.getImagePath using Keys.selectedCategory.
            if (!imageURL.equals("")) {
                imageURL = Utils.getImagePath(Keys.selectedCategory, imageURL);
                picasso.load(imageURL).placeholder(placeHolderDrawaple).error(placeHolderDrawaple).into(imageView);
            } else {
                picasso.load(Shop.logoFile).into(imageView);
            }
             AutofitHelper.create(tvCategory);
             tvCategory.setEllipsize(TextUtils.TruncateAt.END);
             sbAddCategory.setBackColor(Utils.getSwitchButtonBackColor(getActivity()));
             sbAddCategory.setThumbColor(Utils.getSwitchButtonCircleColor(getActivity()));
             // Opened from the search the switch shows the search flag; otherwise it shows the
             // main-screen flag.
             if (isFromSearhActivity) {
                 sbAddCategory.setChecked(listCategory.get(position).isSerch());
             } else {
                 sbAddCategory.setChecked(listCategory.get(position).isToMain());
             }

            sbAddCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                   // Only the flag matching the one shown on the switch changes, and the whole
                   // Category is then persisted through updateCategory.
                   if(isFromSearhActivity){
                       listCategory.get(position).setSerch(b);
                       db.updateCategory(listCategory.get(position));
                   } else{
                       listCategory.get(position).setToMain(b);
                       db.updateCategory(listCategory.get(position));
                   }

                        if (!b) sbAddCategory.setAlpha(0.7f);
                        else sbAddCategory.setAlpha(1f);
                }
            });
            // setChecked ran before the listener was attached, so the initial alpha has to be set
            // here to match the starting state.
            if (!sbAddCategory.isChecked()) {
                sbAddCategory.setAlpha(0.7f);
            } else sbAddCategory.setAlpha(1f);
        }

         return view;
    }
}
