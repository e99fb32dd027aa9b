/*
 * Holds one product: its id, name, price, image list, description and specification, its stock,
 * favorite and removed flags, its brand, category and subcategory ids, and an amount. The two
 * filled constructors differ only in favorite, which the shorter one leaves false. The setters
 * store their argument unchanged, except for the three text setters.
 */
package com.mivibex.lovelyapp.DataBase;

import java.util.ArrayList;

/**
 * Text fields are stored with &quot; and &apos; turned into a single quote, by the constructors
 * and by setName, setDescription and setSpecification alike, so they stay decoded however they are
 * set. A null value for any of these three throws NullPointerException.
 */
public class Item {

    private int id;
    private String name;
    /**
     * Stored as a float. OrderPost sends it through its string form, so 19.99f goes out as 19.99.
     */
    private float price;
    /**
     * With the no-argument constructor, images stays an empty list and description and
     * specification stay empty strings, while name stays null.
     */
    private ArrayList<String> images = new ArrayList<>();
    private String description = "";
    private String specification = "";
    private boolean stock;
    private int brandId;
    private int categoryId;
    private int subCategoryId;
    private int amount;
    private boolean removed;
    private boolean favorite = false;

    public Item() {
    }

    /**
     * Decodes name into the parameter before storing it. For description and specification it
     * replaces &apos; first; the order changes nothing, because a single quote cannot form either
     * pattern. For example, Tom &quot;Big&quot; is stored as Tom 'Big'.
     */
    public Item(int id, String name, float price, ArrayList<String> images, String description, String specification, boolean stock, int brandId, int categoryId,  int subCategoryId, boolean favorite, int amount, boolean removed) {
        name = name.replaceAll("&quot;", "\'").replaceAll("&apos;", "\'");

        this.id = id;
        this.name = name;
        this.price = price;
        // The image list is kept by reference, so later edits to the caller's list change this
        // item's images too.
        this.images = images;
        this.description = description.replaceAll("&apos;", "\'").replaceAll("&quot;", "\'");
        this.specification = specification.replaceAll("&apos;", "\'").replaceAll("&quot;", "\'");
        this.stock = stock;
        this.brandId = brandId;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.favorite = favorite;
        this.amount = amount;
        this.removed = removed;
    }

    /**
     * Same as the constructor above, except that favorite keeps its false default.
     */
    public Item(int id, String name, float price, ArrayList<String> images, String description, String specification, boolean stock, int brandId, int categoryId, int subCategoryId, int amount, boolean removed) {
        name = name.replaceAll("&quot;", "\'").replaceAll("&apos;", "\'");
        this.id = id;
        this.name = name;
        this.price = price;
        this.images = images;
        this.description = description.replaceAll("&apos;", "\'").replaceAll("&quot;", "\'");
        this.specification = specification.replaceAll("&apos;", "\'").replaceAll("&quot;", "\'");
        this.stock = stock;
        this.brandId = brandId;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.amount = amount;
        this.removed = removed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Decoding twice is harmless: after one pass no &quot; or &apos; remains, so an already
     * decoded value comes back unchanged.
     */
    public void setName(String name) {
        this.name = name.replaceAll("&quot;", "\'").replaceAll("&apos;", "\'");
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Returns the stored list itself, so adding to it changes the item's images.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description.replaceAll("&apos;", "\'").replaceAll("&quot;", "\'");
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification.replaceAll("&apos;", "\'").replaceAll("&quot;", "\'");
    }

    public boolean isStock() {
        return stock;
    }

    public void setStock(boolean stock) {
        this.stock = stock;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
