/*
 * Lists brands with one switch each, and the host decides which flag the switch edits: in
 * SearchActivity it is the brand's search flag, anywhere else the to-main flag. Each getView
 * inflates a new row with a ripple overlay, shows the name in Shop.textColor, binds the switch and
 * saves every toggle with DataBase.updateBrand. The switch is fully opaque when on and dimmed to
 * 0.7 when off.
 */
package com.mivibex.lovelyapp.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivibex.lovelyapp.Activity.SearchActivity;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

/**
 * Адаптер для списка брендов на странице добавления товаров и на странице расширенного поиска
 */
public class CustomBrandsListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Brand> list;
    private LayoutInflater lInflater;
    private View rippleView;


    public CustomBrandsListAdapter(Activity activity, ArrayList<Brand> list) {
        this.activity = activity;
        this.list = list;
        lInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaced in each getView call; the field keeps only the last ripple made.
        rippleView = Utils.getRippleView(activity);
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

        final DataBase db = new DataBase(activity);
        // convertView is ignored, so every row starts from a freshly inflated layout and no
        // earlier switch state leaks into it.
        View view = lInflater.inflate(R.layout.list_custom, parent, false);

        rippleView = Utils.getRippleView(activity);
        ((ViewGroup) view).addView(rippleView);


        final TextView tvName = (TextView) view.findViewById(R.id.list_addcategory_text);
        tvName.setText(list.get(position).getName());

        final SwitchButton sBtnToMain = (SwitchButton) view.findViewById(R.id.list_add_category_switch);


        sBtnToMain.setBackColor(Utils.getSwitchButtonBackColor(activity));
        sBtnToMain.setThumbColor(Utils.getSwitchButtonCircleColor(activity));
        tvName.setTextColor(Color.parseColor(Shop.textColor));



        // SearchActivity hosts get the search flag, any other host gets the to-main flag; the
        // listener repeats this instanceof test, so a toggle saves the same flag that was shown.
        if (activity instanceof SearchActivity) {
            sBtnToMain.setChecked(list.get(position).isSerch());
        } else {
            sBtnToMain.setChecked(list.get(position).isToMain());
        }


        // Attached after setChecked, so binding the row fires no database write.
        sBtnToMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (activity instanceof SearchActivity) {
                    // The Brand in the list is changed before updateBrand saves it, keeping the
                    // list and the database in step.
                    list.get(position).setSerch(isChecked);
                    db.updateBrand(list.get(position));

                } else {

                    list.get(position).setToMain(isChecked);
                    db.updateBrand(list.get(position));

                }
                if (isChecked) {
                    sBtnToMain.setAlpha(1f);
                } else {
                    sBtnToMain.setAlpha(0.7f);
                }
            }
        });


        // Only the off state is set at bind time; when the switch is on its alpha is left as it
        // is.
        if (!sBtnToMain.isChecked()) sBtnToMain.setAlpha(0.7f);

        db.close();

        return view;
    }
}
