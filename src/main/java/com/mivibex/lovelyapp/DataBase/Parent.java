package com.mivibex.lovelyapp.DataBase;

/**
 * What brands, categories and subcategories share: id, name and image file name.
 */
public class Parent {

    protected int id;
    protected String name;
    protected String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
