/*
 * Holds the state of one navigation drawer row: a label and an icon, a count that can change, a
 * selected flag, and a click listener that is set after construction. Only count, selected and the
 * listener have setters, so the name and icon are fixed once the row is built.
 */
package com.mivibex.lovelyapp.DataBase;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One row of the navigation drawer: its name, icon, count, whether it is the current screen and
 * what a tap does.
 */
public class DrawerItem {

    private String name;
    private Drawable icon;
    private int count;
    private boolean selected;
    /**
     * Null until setOnClickListener is called, since the constructor does not set it.
     */
    private View.OnClickListener onClickListener;

    public DrawerItem(String name, Drawable icon, int count, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.count = count;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
