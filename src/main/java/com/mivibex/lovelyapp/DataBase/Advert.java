/*
 * Holds one advert as an id, a name, an image and four lists of integer ids for items, categories,
 * subcategories and brands. Values are set either all at once through the full constructor or one
 * at a time through the setters. The getters hand back the stored lists themselves, not copies.
 */
package com.mivibex.lovelyapp.DataBase;

import java.util.ArrayList;

public class Advert {

    private int id;
    private String name;
    private String image;
    /**
     * Starts as an empty list, so an Advert made with the no-argument constructor returns an empty
     * list rather than null until it is replaced; the same holds for the three lists below.
     */
    private ArrayList<Integer> itemIds = new ArrayList<>();
    private ArrayList<Integer> IdCategorys = new ArrayList<>();
    private ArrayList<Integer> IdSubCategorys = new ArrayList<>();
    private ArrayList<Integer> IdBraands = new ArrayList<>();

    /**
     * Keeps the given lists without copying them, so later changes the caller makes show through
     * the getters, and a null argument replaces the empty default.
     */
    public Advert(int id, String name, String image, ArrayList<Integer> itemIds, ArrayList<Integer> idCategorys, ArrayList<Integer> idSubCategorys, ArrayList<Integer> idBraands) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.itemIds = itemIds;
        IdCategorys = idCategorys;
        IdSubCategorys = idSubCategorys;
        IdBraands = idBraands;
    }
    public Advert() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Integer> getItemIds() {
        return itemIds;
    }

    public void setItemIds(ArrayList<Integer> itemIds) {
        this.itemIds = itemIds;
    }

    public ArrayList<Integer> getIdCategorys() {
        return IdCategorys;
    }

    public void setIdCategorys(ArrayList<Integer> idCategorys) {
        IdCategorys = idCategorys;
    }

    public ArrayList<Integer> getIdSubCategorys() {
        return IdSubCategorys;
    }

    public void setIdSubCategorys(ArrayList<Integer> idSubCategorys) {
        IdSubCategorys = idSubCategorys;
    }

    public ArrayList<Integer> getIdBraands() {
        return IdBraands;
    }

    public void setIdBraands(ArrayList<Integer> idBraands) {
        IdBraands = idBraands;
    }
}
