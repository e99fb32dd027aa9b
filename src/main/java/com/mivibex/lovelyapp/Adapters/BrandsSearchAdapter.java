/*
 * Lists brands with one switch each that shows and saves the brand's search flag. Every getView
 * inflates a fresh row, adds a ripple overlay, sets the name and switch state, and writes each
 * toggle back through DataBase.updateBrand; the switch is fully opaque when on and dimmed to 0.7
 * when off.
 */
package com.mivibex.lovelyapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Utils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public class BrandsSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Brand> list;
    private LayoutInflater lInflater;
    private View rippleView;

    public BrandsSearchAdapter(Context context, ArrayList<Brand> list) {
        this.context = context;
        this.list = list;
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaced by a new ripple on each getView call, so the field only keeps the last one
        // made.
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
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DataBase db = new DataBase(context);
        // convertView is not reused: each call inflates a new row, so no switch state from an
        // earlier brand carries over.
        View view = lInflater.inflate(R.layout.list_custom, parent, false);

        rippleView = Utils.getRippleView(context);
        ((ViewGroup) view).addView(rippleView);

        final TextView tvName = (TextView) view.findViewById(R.id.list_addcategory_text);
        tvName.setText(list.get(position).getName());

        final SwitchButton sb = (SwitchButton) view.findViewById(R.id.list_add_category_switch);
        sb.setBackColor(Utils.getSwitchButtonBackColor(context));
        sb.setThumbColor(Utils.getSwitchButtonCircleColor(context));
        // The checked state is set before the listener is attached, so binding a row writes
        // nothing to the database.
        sb.setChecked(list.get(position).isSerch());


        sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The Brand in the list is changed first and then that same object is saved, so
                // the list and the database agree.
                list.get(position).setSerch(isChecked);
                db.updateBrand(list.get(position));

                if (isChecked) {
                    sb.setAlpha(1f);
                } else {
                    sb.setAlpha(0.7f);
                }
            }
        });

        // Sets the starting alpha from the bound state by the same rule as the listener: 1 when
        // on, 0.7 when off.
        if (sb.isChecked()) sb.setAlpha(1f);
        else sb.setAlpha(0.7f);

        db.close();

        return view;
    }
}
