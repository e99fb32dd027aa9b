/*
 * String constants used as keys. They cover field names read from the catalogue JSON and field
 * names written into the order JSON. They also hold the folder names and the thumbnail prefix for
 * server image paths, plus SharedPreferences keys. Some constants share the same text; for
 * example, Name and name are both "name", so a key's group tells where it is used, not its value.
 */
package com.mivibex.lovelyapp.Utils;

/**
 * Keys of the server's JSON, of the order JSON and of the app's settings.
 */
public class Keys {
    // catalogue JSON
    public static final String ID = "id";
    public static final String Name = "name";
    public static final String Image = "image";
    public static final String Removed = "removed";
    public static final String IdCategory = "idCategory";
    public static final String idSubCategory = "idSubCategory";
    public static final String idBrand = "idBrand";
    public static final String price = "price";
    public static final String amount = "amount";
    public static final String Description = "description";
    public static final String Specifications = "specifications";
    public static final String Photo1 = "photo1";
    public static final String Photo2 = "photo2";
    public static final String Photo3 = "photo3";
    /**
     * The sent order also holds its item array under this key; the order test reads it back with
     * getJSONArray("Items").
     */
    public static final String Items = "Items";
    // price range: the server's keys and the settings' keys
    public static final String minPrice = "minPrice";
    public static final String maxPrice = "maxPrice";

    // order JSON
    public static final String secret = "secret";
    public static final String phoneId = "phoneId";
    /**
     * The order test checks the sent "name" and "phoneNumber" values against what was typed into
     * the form.
     */
    public static final String name = "name";
    public static final String phoneNumber = "phoneNumber";
    public static final String email = "email";
    /**
     * delivery and payment carry the numeric codes listed in Shop.deliveries and Shop.payments;
     * for example, courier is 2 and bank card is 2.
     */
    public static final String delivery = "delivery";
    public static final String payment = "payment";
    public static final String deliveryCity = "deliveryCity";
    public static final String deliveryAddress = "deliveryAddress";
    public static final String deliveryTime = "deliveryTime";
    public static final String NovaPoshtaCity = "novaPoshtaCity";
    public static final String NovaPoshtaDepartment = "novaPoshtaDepartment";

    // image folders on the server and the thumbnail prefix
    public static final String selectedItem = "items";
    public static final String selectedCategory = "categories";
    public static final String selectedSubCategory = "subcategories";
    public static final String selectedBrand = "brands";
    /**
     * Prefixed to an image file name to name that image's thumbnail on the server.
     */
    public static final String thumb = "thumb_";

    // settings
    public static final String firstStart = "firstStart";
    public static final String firstStartListItems = "firstStartListItems";
    public static final String brandsOnMainScreen = "brandsOnMainScreen";
    public static final String clientCodeDelivery = "clientCodeDelivery";
    public static final String clientCodePayment = "clientCodePayment";
    public static final String clientName = "clientName";
    public static final String clientPhone = "clientPhone";
    public static final String clientEmail = "clientEmail";
    public static final String clientCourierCity = "clientCourierCity";
    public static final String clientCourierAddress = "clientCourierAddress";
    public static final String clientCourierTime = "clientCourierTime";
    public static final String clientNewPostCity = "clientNewPostCity";
    public static final String clientNewPostDepartment = "clientNewPostDepartment";
}
