/*
 * Holds a brand, with id, name and image kept in fields inherited from Parent, plus the serch,
 * toMain and removed flags. Both filled constructors decode &quot; and &apos; in the name to a
 * single quote, while the setters change one flag each.
 */
package com.mivibex.lovelyapp.DataBase;

public class Brand extends Parent {

    private boolean serch = false;
    private boolean toMain = false;
    private boolean removed;

    public Brand() {

    }

    /**
     * Both &quot; and &apos; in the name become a single quote; a null name throws
     * NullPointerException. serch and toMain stay false.
     */
    public Brand(int id, String name, String image, boolean removed) {
        this.name = name.replaceAll("&quot;", "'").replaceAll("&apos;", "'");
        this.image = image;
        this.id = id;
        this.removed = removed;
    }

    /**
     * Lets serch and toMain be passed in, so refreshing a stored brand can carry them over instead
     * of resetting them; the name is decoded as in the shorter constructor.
     */
    public Brand(int id, String name, boolean serch, String image, boolean toMain, boolean removed) {
        this.name = name.replaceAll("&quot;", "'").replaceAll("&apos;", "'");
        this.id = id;
        this.serch = serch;
        this.image = image;
        this.toMain = toMain;
        this.removed = removed;
    }

    public boolean isSerch() {
        return serch;
    }

    public void setSerch(boolean serch) {
        this.serch = serch;
    }

    public boolean isToMain() {
        return toMain;
    }

    public void setToMain(boolean toMain) {
        this.toMain = toMain;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
