/*
 * Builds the main menu rows from DrawerItem objects, each showing the item's name, count and icon.
 * A selected item is drawn in the shop's main color on the third color, any other in the off color
 * on white. A zero count is hidden, and taps go to the listener each item carries. Every call
 * inflates a fresh row with its own ripple overlay.
 */
package com.mivibex.lovelyapp.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.lovelyapp.DataBase.DrawerItem;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;

import java.util.ArrayList;

/**
 * Адаптер для гавного меню
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    private ArrayList<DrawerItem> list;
    private Activity activity;
    private LayoutInflater lInflater;
    /**
     * onColor comes from Shop.mainColor and marks the selected item; offColor comes from resources
     * and is used for every other item.
     */
    private int onColor;
    private int offColor;
    private View rippleView;

    public DrawerAdapter(ArrayList<DrawerItem> list, Activity activity) {
        // The layout given to the super constructor is not the one shown; getView inflates every
        // row from drawer_list itself.
        super(activity, R.layout.list_basket, list);
        this.list = list;
        this.activity = activity;
        lInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        onColor = Color.parseColor(Shop.mainColor);
        offColor = activity.getResources().getColor(R.color.botomButtonsOff);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each row starts with default visibility; that is why the
        // count only ever needs hiding, never showing again.
        View view = lInflater.inflate(R.layout.drawer_list, parent, false);

        rippleView = Utils.getRippleView(activity);
        ((ViewGroup) view).addView(rippleView);

        RelativeLayout rlGlobal = (RelativeLayout) view.findViewById(R.id.rlGlobal);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);

        DrawerItem item = list.get(position);


        tvName.setText(item.getName());
        tvCount.setText(String.valueOf(item.getCount()));
        // The item's own drawable becomes the icon background, so the color filter below tints
        // that drawable object itself.
        ivIcon.setBackground(item.getIcon());


        // Selected: name, count and icon in the main color on the third-color background;
        // otherwise the off color on a white background.
        if (item.isSelected()) {
            tvCount.setTextColor(onColor);
            tvName.setTextColor(onColor);
            ivIcon.getBackground().setColorFilter(onColor, PorterDuff.Mode.SRC_ATOP);
            rlGlobal.setBackgroundColor(Color.parseColor(Shop.thirdColor));
        } else {
            tvCount.setTextColor(offColor);
            tvName.setTextColor(offColor);
            ivIcon.getBackground().setColorFilter(offColor, PorterDuff.Mode.SRC_ATOP);
            rlGlobal.setBackgroundColor(Color.WHITE);
        }


        // A count of zero is hidden instead of showing "0".
        if (item.getCount() == 0) tvCount.setVisibility(View.GONE);


        // Taps go to the listener stored on the item; the adapter adds no click handling of its
        // own.
        view.setOnClickListener(item.getOnClickListener());

        return view;
    }
}
