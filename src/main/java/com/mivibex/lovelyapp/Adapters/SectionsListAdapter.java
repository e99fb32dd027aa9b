/*
 * Shows a list of SubCategory names, one row each, and opens ItemListActivity for the tapped
 * subcategory by sending the subcategory type and its id. Rows use the shop's text color and each
 * gets a ripple view.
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
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;

import java.util.ArrayList;

public class SectionsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater lInflater;
    private ArrayList<SubCategory> list;
    private Activity activity;
    private boolean onClick = true;
    private View rippleView;

    public SectionsListAdapter(Context context, ArrayList<SubCategory> list, Activity activity) {
            this.context = context;
            this.list = list;
            this.activity = activity;
            lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This ripple view is never attached; getView creates a new one for every row and
        // overwrites the field.
        rippleView = Utils.getRippleView(context);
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
        // convertView is ignored, so each call inflates a new row.
        View view = lInflater.inflate(R.layout.list_more, parent, false);
        rippleView = Utils.getRippleView(context);
        ((ViewGroup)view).addView(rippleView);
        TextView tvName = ((TextView)view.findViewById(R.id.list_more_text));
        tvName.setText(list.get(position).getName());
        tvName.setTextColor(Color.parseColor(Shop.textColor));

            // Unlike MainAdapter tiles, a tap launches at once, with no animation, delay or
            // double-tap guard.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(context,ItemListActivity.class);
                    intent.putExtra(Utils.EXTRA_WHATE_QEST,Utils.EXTRA_SUBCATEGORY);
                    // The position is captured at bind time, so the id is read from the list when
                    // the tap happens; the list must still have an entry at that index.
                    intent.putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY,list.get(position).getId());
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.act_out,R.anim.act_in);
                }
                    });
        return view;
    }
}
