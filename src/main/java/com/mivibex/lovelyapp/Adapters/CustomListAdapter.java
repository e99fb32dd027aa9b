/*
 * Lists subcategories with one switch each inside CustomActivity, editing either their search flag
 * or their to-main flag depending on how that screen was opened. Each getView inflates a new row
 * with a ripple overlay, shows the name in Shop.textColor, binds the switch and saves every toggle
 * with DataBase.updateSubCategory. The switch is fully opaque when on and dimmed to 0.7 when off.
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

import com.mivibex.lovelyapp.Activity.CustomActivity;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

/**
 * Адаптер для списка подкатегорий на странице добавления товаров и на странице расширенного поиска
 */
public class CustomListAdapter extends BaseAdapter {

    /**
     * Must be a CustomActivity: getView and the listener both cast it to read isFromSearhActivity,
     * so any other host throws ClassCastException on the first row.
     */
    private Activity activity;
    private ArrayList<SubCategory> list;
    private LayoutInflater lInflater;
    private View rippleView;


    public CustomListAdapter(Activity activity, ArrayList<SubCategory> list) {
        this.activity = activity;
        this.list = list;
        lInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaced in each getView call; the field keeps only the last ripple made.
        rippleView = Utils.getRippleView(this.activity);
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
        // convertView is ignored, so every row starts from a freshly inflated layout and earlier
        // switch states cannot leak into it.
        View view = lInflater.inflate(R.layout.list_custom, parent, false);

        rippleView = Utils.getRippleView(activity);
        ((ViewGroup) view).addView(rippleView);


        final TextView tvName = (TextView) view.findViewById(R.id.list_addcategory_text);
        tvName.setText(list.get(position).getName());

        final SwitchButton sBtnToMain = (SwitchButton) view.findViewById(R.id.list_add_category_switch);

        sBtnToMain.setBackColor(Utils.getSwitchButtonBackColor(activity));
        sBtnToMain.setThumbColor(Utils.getSwitchButtonCircleColor(activity));
        tvName.setTextColor(Color.parseColor(Shop.textColor));


        // The host decides the flag: CustomActivity opened from the search uses the search flag,
        // otherwise the to-main flag. The listener makes the same check, so the shown and the
        // saved flag match.
        if (((CustomActivity) activity).isFromSearhActivity) {
            sBtnToMain.setChecked(list.get(position).isSerch());
        } else {
            sBtnToMain.setChecked(list.get(position).isToMain());
        }


        // Attached after setChecked, so binding the row triggers no database update.
        sBtnToMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (((CustomActivity) activity).isFromSearhActivity) {
                    // The SubCategory in the list is changed first and then saved, so the list in
                    // memory stays in step with the database in both branches.
                    list.get(position).setSerch(isChecked);
                    db.updateSubCategory(list.get(position));

                } else {
                    list.get(position).setToMain(isChecked);
                    db.updateSubCategory(list.get(position));

                }
                if (isChecked) {
                    sBtnToMain.setAlpha(1f);
                } else {
                    sBtnToMain.setAlpha(0.7f);
                }
            }
        });


        // Dims the off state at bind time; a switch that is on keeps its alpha untouched.
        if (!sBtnToMain.isChecked()) sBtnToMain.setAlpha(0.7f);

        db.close();

        return view;
    }

}
