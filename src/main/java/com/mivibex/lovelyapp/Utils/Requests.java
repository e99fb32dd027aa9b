package com.mivibex.lovelyapp.Utils;

/**
 * The shop server's requests. Every URL is built from the one server address below.
 */
public class Requests {
    /**
     * The shop server's address: this machine, where the stand-in in stubs/server listens.
     */
    public static final String server = "http://localhost:8765/";
    public static final String token = "shop-token";
    public static final String secret = "shop-secret";

    public static final String minMaxPrice = server + "prices?token=" + token;
    public static final String getBrands = server + "brands?token=" + token;
    public static final String getCategories = server + "categories?token=" + token;
    public static final String getSubCategories = server + "subcategories?token=" + token;
    /**
     * Callers append the query, e.g. "categoryId=7&page=1&limit=10".
     */
    public static final String getItems = server + "items?token=" + token + "&";
    /**
     * Callers append the item id and the query.
     */
    public static final String getOneItem = server + "item/";
    public static final String postOrder = server + "order";
}
