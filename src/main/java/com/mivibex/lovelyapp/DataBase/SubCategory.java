/*
 * Holds a subcategory, with id, name and image inherited from Parent, plus an idCategory value and
 * the toMain, serch and removed flags. Both filled constructors decode &quot; and &apos; in the
 * name to a single quote, while the setters store their values unchanged.
 */
package com.mivibex.lovelyapp.DataBase;

public class SubCategory extends Parent {

    /**
     * Both flags start false here, whereas Category starts with toMain true.
     */
    private boolean toMain = false;
    private boolean serch = false;
    private int idCategory;
    private boolean removed;

    public SubCategory() {

    }

    /**
     * Keeps toMain and serch false. Both &quot; and &apos; in the name become a single quote; a
     * null name throws NullPointerException.
     */
    public SubCategory(int id, String name, int idCategory, String image, boolean removed) {
        this.id = id;
        this.idCategory = idCategory;
        this.name = name.replaceAll("&quot;", "\'").replaceAll("&apos;", "\'");
        this.image = image;
        this.removed = removed;
    }

    /**
     * Takes toMain and serch explicitly, so a caller refreshing stored data can keep flags it
     * already had; the name is decoded as in the shorter constructor.
     */
    public SubCategory(int id, String name, boolean toMain, int idCategory, boolean serch, String image, boolean removed) {
        this.id = id;
        this.idCategory = idCategory;
        this.toMain = toMain;

        this.name = name.replaceAll("&quot;", "\'").replaceAll("&apos;", "\'");
        this.serch = serch;
        this.image = image;
        this.removed = removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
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
}
