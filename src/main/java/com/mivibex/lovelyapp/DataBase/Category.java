/*
 * Holds a category, with id, name and image inherited from Parent, plus the toMain, serch and
 * removed flags. Each filled constructor decodes &quot; and &apos; in the name before storing it.
 */
package com.mivibex.lovelyapp.DataBase;

public class Category extends Parent {

    /**
     * Defaults to true, while Brand and SubCategory start with false, so a category built by the
     * no-argument constructor or either shorter constructor counts as toMain until set otherwise.
     */
    boolean toMain = true;
    boolean serch = false;
    private boolean removed;

    public Category() {

    }

    public Category(int id, String name, String image, boolean removed) {
        // Both &quot; and &apos; become a single quote; a null name throws NullPointerException.
        name = name.replaceAll("&quot;", "\'").replaceAll("&apos;", "\'");
        this.id = id;
        this.name = name;
        this.image = image;
        this.removed = removed;
    }

    /**
     * Leaves image untouched and toMain at its true default.
     */
    public Category(int id, String name, boolean removed) {
        name = name.replaceAll("&quot;", "\'").replaceAll("&apos;", "\'");
        this.id = id;
        this.name = name;
        this.removed = removed;
    }

    public Category(int id, String name, boolean toMain, boolean serch, String image, boolean removed) {
        name = name.replaceAll("&quot;", "\'").replaceAll("&apos;", "\'");
        this.id = id;
        this.name = name;
        this.toMain = toMain;
        this.serch = serch;
        this.image = image;
        this.removed = removed;
    }


    public boolean isToMain() {
        return toMain;
    }

    public void setToMain(boolean toMain) {
        this.toMain = toMain;
    }

    public boolean isSerch() {
        return serch;
    }

    public void setSerch(boolean serch) {
        this.serch = serch;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
