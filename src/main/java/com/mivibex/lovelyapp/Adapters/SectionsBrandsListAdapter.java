/*
 * Shows a list of Brand objects as text rows and turns a tap on a row into a launch of
 * ItemListActivity. getView inflates each row, lays a ripple overlay on it and writes the brand
 * name in Shop.textColor. It then attaches a click listener that puts the filter kind,
 * EXTRA_BRANDS, and the brand id into the intent and swaps the activity transition animations.
 */
package com.mivibex.lovelyapp.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivibex.lovelyapp.Activity.ItemListActivity;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;

import java.util.ArrayList;

/**
 * List of brands. Each row opens ItemListActivity filtered by that brand.
 */
public class SectionsBrandsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater lInflater;
    private ArrayList<Brand> list;
    private Activity activity;

    public SectionsBrandsListAdapter(Context context, ArrayList<Brand> list, Activity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        // The inflater comes from the given context; the activity is kept separately because only
        // an Activity can override the transition animation.
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = lInflater.inflate(R.layout.list_more, parent, false);
        ((ViewGroup) view).addView(Utils.getRippleView(context));
        TextView tvName = ((TextView) view.findViewById(R.id.list_more_text));
        tvName.setText(list.get(position).getName());
        // Color.parseColor throws on a malformed colour string, so Shop.textColor must stay a
        // valid colour value such as #RRGGBB.
        tvName.setTextColor(Color.parseColor(Shop.textColor));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ItemListActivity.class);
                intent.putExtra(Utils.EXTRA_WHATE_QEST, Utils.EXTRA_BRANDS);
                // The brand id goes under the key that is shared with category and subcategory
                // ids; EXTRA_WHATE_QEST tells the receiver which kind of id it is.
                intent.putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, list.get(position).getId());
                context.startActivity(intent);
                // Must come after startActivity, because the override applies to the transition
                // that was just started.
                activity.overridePendingTransition(R.anim.act_out, R.anim.act_in);
            }
        });
        return view;
    }
}
