/*
 * Builds one tile of the sections pager hosted by SectionsActivity. Page 0 is a brands tile that
 * opens SearchingActivity with the brand flag set. Page n≥1 shows listCategory[n-1] and opens
 * ItemListActivity with that category's id. A tap plays a scale animation and starts the next
 * screen 300 ms later. The onClick flag ignores further taps until that launch happens.
 */
package com.mivibex.lovelyapp.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.lovelyapp.Activity.ItemListActivity;
import com.mivibex.lovelyapp.Activity.SearchingActivity;
import com.mivibex.lovelyapp.Activity.SectionsActivity;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PagerSectionsFragment extends Fragment {

    private ImageView imageView;
    private int position;
    private TextView textView;
    private ArrayList<Category> listCategory;
    private Drawable placeHolderDrawable;
    private Picasso picasso;
    private int pageNumber;
    private RelativeLayout rlText;
    /**
     * Cleared by the first tap and set back only after the delayed runnable has started the next
     * screen, so repeated taps during the delay do nothing.
     */
    private boolean onClick = true;

    public static Fragment newInstance(int page) {
        PagerSectionsFragment fragment = new PagerSectionsFragment();
        Bundle args = new Bundle();
        args.putInt("num", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page falls back to 1, meaning the first category in the list.
        pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
        picasso = Picasso.with(getActivity());
        placeHolderDrawable = Drawable.createFromPath(Shop.logoFile.getPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pager_sections, container, false);

        // The ripple view from Utils is appended as the last child of the page root.
        View rippleView = Utils.getRippleView(getActivity());
        // This value is provisional: category pages reassign position to pageNumber - 1 further
        // down.
        position = pageNumber;
        ((ViewGroup) view).addView(rippleView);

        // The cast requires the host to be a SectionsActivity whose list is already filled.
        listCategory = ((SectionsActivity) getActivity()).listCategory;

        textView = (TextView) view.findViewById(R.id.pager_more_text);
        imageView = (ImageView) view.findViewById(R.id.pager_more_image);
        rlText = (RelativeLayout) view.findViewById(R.id.rlText);


        textView.setTextColor(Color.parseColor(Shop.textColor));

        // SRC_ATOP tints the drawable's existing shape with the shop's third colour while keeping
        // its transparency.
        rlText.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
        if (pageNumber == 0) {
            textView.setText(getActivity().getResources().getString(R.string.brands));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (onClick) {
                        onClick = false;
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scal_anim);
                        view.startAnimation(animation);

                        // The Handler is created on the UI thread, so the launch runs there after
                        // 300 ms, leaving time for the scale animation to play.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A screen left during the delay opens nothing.
                                if (!isAdded()) return;
                                Intent intent = new Intent(getActivity(), SearchingActivity.class);
                                // Opening with EXTRA_BRAND_MAIN set to true sends the search
                                // screen into its brands mode.
                                intent.putExtra(Utils.EXTRA_BRAND_MAIN, true);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.act_out, R.anim.act_in);
                                onClick = true;
                            }
                        }, 300);

                    }
                }
            });
            picasso.load(Shop.logoFile).into(imageView);
        }
        else {
            // Example: page 3 maps to listCategory[2], because page 0 is the brands tile.
            position = pageNumber - 1;
            textView.setText(listCategory.get(position).getName());
            String imageURL = listCategory.get(position).getImage();
            // An empty image string falls back to the logo; otherwise the path is built with
            // Keys.selectedCategory.
            if (!imageURL.equals("")) {
                imageURL = Utils.getImagePath(Keys.selectedCategory, imageURL);
                picasso.load(imageURL).placeholder(placeHolderDrawable).error(placeHolderDrawable).into(imageView);
            } else {
                picasso.load(Shop.logoFile).into(imageView);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (onClick) {
                        onClick = false;
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scal_anim);
                        view.startAnimation(animation);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the fragment was detached during the delay, nothing is
                                // launched.
                                if (!isAdded()) return;
                                Intent intent = new Intent(getActivity(), ItemListActivity.class);
                                intent.putExtra(Utils.EXTRA_WHATE_QEST, Utils.EXTRA_CATEGORY);
                                // Sends EXTRA_CATEGORY under EXTRA_WHATE_QEST together with the id
                                // of the category at position, which was fixed when the view was
                                // built.
                                intent.putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, listCategory.get(position).getId());
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.act_out, R.anim.act_in);
                                onClick = true;
                            }
                        }, 300);

                    }
                }
            });
        }

        return view;
    }
}
