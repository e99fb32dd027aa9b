/*
 * Stores a local copy of catalogue data (categories, subcategories, brands, items), basket rows,
 * one client record and adverts in a single SQLite file, built on Android's SQLiteOpenHelper. Each
 * entity follows the same path: an add method copies model getters into ContentValues and inserts
 * a row, getters query columns by position and rebuild model objects, update rewrites every column
 * of the row whose id matches, and check methods report whether an id exists. Every non-key column
 * is TEXT, so numbers go through String.valueOf and flags and id lists go through Utils
 * converters. The catalogue list queries keep only rows whose removed text is "0", and the main
 * and search lists also need a flag text of "1". Basket add and delete methods also push a count
 * to a badge through Utils.setBadgeCount using the stored Context.
 */
package com.mivibex.lovelyapp.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivibex.lovelyapp.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataBase extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper run onUpgrade on devices that already have the file.
     * That drops every table and recreates it empty, so categories, items, basket rows, the client
     * and adverts are all lost and must be stored again.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "DatabBase";
    /**
     * The table and column names below are written into the schema by onCreate. Renaming one only
     * changes new installs; an existing file keeps the old names until DATABASE_VERSION goes up
     * and onUpgrade rebuilds the tables, so queries built from a renamed constant would not match
     * the old columns.
     */
    private static final String TABLE_CATEGORYS = "categorys";
    private static final String CATEGORY_ID = "idcategory";
    private static final String CATEGORY_NAME = "namecategory";
    private static final String CATEGORY_TO_MAIN = "tomaincategoty";
    private static final String CATEGORY_SERCH = "serchcategory";
    private static final String CATEGORY_IMAGE = "categoryimage";
    private static final String CATEGORY_REMOVED = "categoryremoved";
    private static final String TABLE_SUBCATEGORYS = "subcategorys";
    private static final String SUBCATEGORY_ID = "idsubcategory";
    private static final String SUBCATEGORY_NAME = "namesubcategory";
    private static final String SUBCATEGORY_TO_MAIN = "tomainsubcategory";
    private static final String SUBCATEGORY_ID_CATEGORY = "idcategorysubgategorys";
    private static final String SUBCATEGORY_SERCH = "subcategoryserch";
    private static final String SUBCATEGORY_IMAGE = "subcategoryimage";
    private static final String SUBCATEGORY_REMOVED = "subcategoryremoved";
    private static final String TABLE_BRANDS = "brands";
    private static final String BRAND_ID = "idbrand";
    private static final String BRAND_NAME = "brandname";
    private static final String BRAND_SERCH = "serchbrand";
    private static final String BRAND_IMAGE = "imagebrand";
    private static final String BRAND_TOMAIN = "tomainbrand";
    private static final String BRAND_REMOVED = "brandremoved";
    private static final String TABLE_ITEMS = "items";

    private static final String ITEM_ID = "iditem";
    private static final String ITEM_NAME = "nameitem";
    private static final String ITEM_PRISE = "priceitem";
    private static final String ITEM_IMAGES = "imagesitem";
    private static final String ITEM_DESCRIPTION = "descriptionitem";
    private static final String ITEM_SPETIFICATION = "spetificateonitem";
    private static final String ITEM_STOCK = "stocitem";
    private static final String ITEM_BRAND_ID = "brandiditem";
    private static final String ITEM_CATEGORY_ID = "categoryiditem";
    private static final String ITEM_SUBCATEGORY_ID = "subcategoryiditem";
    private static final String ITEM_FAVORITE = "ITEMFAVORITE";
    private static final String ITEM_AMOUNT = "amountitem";
    private static final String ITEM_REMOVED = "ITEMremoved";

    private static final String TABLE_BASKET = "baskettable";
    private static final String BASKET_ID = "busketid";
    private static final String BASKET_COUNT = "basketcount";

    private static final String TABLE_CLIENT = "clienttable";
    private static final String CLIENT_ID = "clientid";
    private static final String CLIENT_NAME = "clientname";
    private static final String CLIENT_EMAIL = "clientemail";
    private static final String CLIENT_PHONE = "clientphone";
    private static final String CLIENT_KURYER = "clientkuryer";
    private static final String CLIENT_NEW_POST = "clientNEWPOST";
    private static final String CLIENT_SAMOV = "clientSAMOV";
    private static final String CLIENT_NAL = "clientnal";
    private static final String CLIENT_CARD_BANK = "cardbankid";
    private static final String CLIENT_NALOZH_PLATEZH = "nalozhplatezh";
    private static final String CLIENT_ADDRESS = "clientaddress";

    private static final String TABLE_ADVERT = "tableadvert";
    private static final String ADVERT_ID = "advertid";
    private static final String ADVERT_NEME = "advertname";
    private static final String ADVERT_IMAGE = "advertimage";
    private static final String ADVERT_ITEMS_ID = "advertitemsid";
    private static final String ADVERT_CATEGORYS_ID = "advertcategoryid";
    private static final String ADVERT_SUB_CATEGORYS_ID = "advertsubcategoryid";
    private static final String ADVERT_BRAND_ID = "advertbrandid";
    /**
     * Used only by the basket methods, which pass it to Utils.setBadgeCount after the basket table
     * changes.
     */
    private Context context;

    /**
     * The helper opens the file lazily. onCreate runs on the first getReadableDatabase or
     * getWritableDatabase call when the file does not exist yet. Methods below call db.close() and
     * later ask the helper for the database again, which opens a fresh connection.
     */
    public DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table uses an INTEGER PRIMARY KEY as its first column and TEXT for all others. Ids
        // are put as strings such as "5", and the column's integer affinity stores them as the
        // integer 5. The order of columns here matters for the SELECT * reads in getAllBasket,
        // getClient and getAllAdverts, which read by index.
        String CREATE_CATEGORYS_TABLE = "CREATE TABLE " + TABLE_CATEGORYS + "("
                + CATEGORY_ID + " INTEGER PRIMARY KEY," + CATEGORY_NAME + " TEXT, "
                + CATEGORY_TO_MAIN + " TEXT, "
                + CATEGORY_SERCH + " TEXT, "
                + CATEGORY_IMAGE + " TEXT, "
                + CATEGORY_REMOVED + " TEXT"
                + ")";
        db.execSQL(CREATE_CATEGORYS_TABLE);

        String CREATE_SUBCATEGORYS_TABLE = "CREATE TABLE " + TABLE_SUBCATEGORYS + "("
                + SUBCATEGORY_ID + " INTEGER PRIMARY KEY, " + SUBCATEGORY_NAME + " TEXT, "
                + SUBCATEGORY_TO_MAIN + " TEXT, "
                + SUBCATEGORY_ID_CATEGORY + " TEXT, "
                + SUBCATEGORY_SERCH + " TEXT, "
                + SUBCATEGORY_IMAGE + " TEXT, "
                + SUBCATEGORY_REMOVED + " TEXT"
                + ")";
        db.execSQL(CREATE_SUBCATEGORYS_TABLE);

        String CREATE_BRANDS_TABLE = "CREATE TABLE " + TABLE_BRANDS + "("
                + BRAND_ID + " INTEGER PRIMARY KEY," + BRAND_NAME + " TEXT, "
                + BRAND_SERCH + " TEXT, "
                + BRAND_IMAGE + " TEXT, "
                + BRAND_TOMAIN + " TEXT, "
                + BRAND_REMOVED + " TEXT"
                + ")";
        db.execSQL(CREATE_BRANDS_TABLE);

        // Price, stock, the three foreign ids, favorite, amount and removed are all TEXT.
        // Selections such as categoryiditem = "3" therefore compare text, so the text written by
        // addItem and updateItem must match the text the queries pass, for example
        // String.valueOf(3) = "3" on both sides.
        String CREATE_ITEMS_TABLE = "CREATE TABLE " + TABLE_ITEMS + "("
                + ITEM_ID + " INTEGER PRIMARY KEY, "
                + ITEM_NAME + " TEXT, "
                + ITEM_PRISE + " TEXT, "
                + ITEM_IMAGES + " TEXT, "
                + ITEM_DESCRIPTION + " TEXT, "
                + ITEM_SPETIFICATION + " TEXT, "
                + ITEM_STOCK + " TEXT, "
                + ITEM_BRAND_ID + " TEXT, "
                + ITEM_CATEGORY_ID + " TEXT, "
                + ITEM_SUBCATEGORY_ID + " TEXT, "
                + ITEM_FAVORITE + " TEXT, "
                + ITEM_AMOUNT + " TEXT, "
                + ITEM_REMOVED + " TEXT"
                + ")";
        db.execSQL(CREATE_ITEMS_TABLE);

        // A basket row holds an item quantity under an id. getAllItemsBasketCount sums the
        // quantities, while getBasketCount counts rows.
        String CREATE_BASKET_TABLE = "CREATE TABLE " + TABLE_BASKET + "("
                + BASKET_ID + " INTEGER PRIMARY KEY,"
                + BASKET_COUNT + " TEXT" + ")";
        db.execSQL(CREATE_BASKET_TABLE);

        // clientid is never set by addClient, so SQLite assigns it. The other ten columns are read
        // back by position 1..10 in getClient.
        String CREATE_CLIENT_TABLE = "CREATE TABLE " + TABLE_CLIENT + "("
                + CLIENT_ID + " INTEGER PRIMARY KEY,"
                + CLIENT_NAME + " TEXT, "
                + CLIENT_EMAIL + " TEXT, "
                + CLIENT_PHONE + " TEXT, "
                + CLIENT_KURYER + " TEXT, "
                + CLIENT_NEW_POST + " TEXT, "
                + CLIENT_SAMOV + " TEXT, "
                + CLIENT_NAL + " TEXT, "
                + CLIENT_CARD_BANK + " TEXT, "
                + CLIENT_NALOZH_PLATEZH + " TEXT, "
                + CLIENT_ADDRESS + " TEXT" + ")";
        db.execSQL(CREATE_CLIENT_TABLE);

        // The four id columns each hold a whole list of integers turned into one string by
        // Utils.convertArrayIntegerToString. Utils.convertStringToArrayInteger turns it back into
        // a list when the advert is read.
        String CREATE_ADVERT_TABLE = "CREATE TABLE " + TABLE_ADVERT + "("
                + ADVERT_ID + " INTEGER PRIMARY KEY,"
                + ADVERT_NEME + " TEXT, "
                + ADVERT_IMAGE + " TEXT, "
                + ADVERT_ITEMS_ID + " TEXT, "
                + ADVERT_CATEGORYS_ID + " TEXT, "
                + ADVERT_SUB_CATEGORYS_ID + " TEXT, "
                + ADVERT_BRAND_ID + " TEXT" + ")";
        db.execSQL(CREATE_ADVERT_TABLE);
    }

    //ADDING NEW CATEGORY
    public void addCategory(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(CATEGORY_ID, String.valueOf(category.getId())); // idcategory
        values.put(CATEGORY_NAME, category.getName()); // namecategory
        values.put(CATEGORY_TO_MAIN, Utils.convertBooleanToString(category.isToMain())); //tomain
        values.put(CATEGORY_SERCH, Utils.convertBooleanToString(category.isSerch())); //serch
        values.put(CATEGORY_IMAGE, category.getImage()); // categoryimage
        values.put(CATEGORY_REMOVED, Utils.convertBooleanToString(category.isRemoved())); // categoryremoved

        // Inserting Row
        db.insert(TABLE_CATEGORYS, null, values);
        db.close();
    }

    //GETTING  CATEGORY
    public Category getCategory(int id) {
        // Expects a row with this id to exist; check it first with checkCategory. With no matching
        // row, moveToFirst returns false and the getString calls below throw.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CATEGORYS, new String[]{CATEGORY_ID,
                        CATEGORY_NAME, CATEGORY_TO_MAIN, CATEGORY_SERCH, CATEGORY_IMAGE, CATEGORY_REMOVED}, CATEGORY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        boolean toMain = Utils.convertStringToBoolean(cursor.getString(2));
        boolean serch = Utils.convertStringToBoolean(cursor.getString(3));
        String image = cursor.getString(4);
        boolean removed = Utils.convertStringToBoolean(cursor.getString(5));
        // Column indices follow the projection array above (0 id, 1 name, 2 toMain, 3 serch, 4
        // image, 5 removed), not the table's declared order. Keep both in step when adding a
        // column.
        Category category = new Category(Integer.parseInt(cursor.getString(0)), cursor.getString(1), toMain, serch, image, removed);
        cursor.close();
        return category;
    }

    //GETTING ALL CATEGORYS
    public ArrayList<Category> getAllCategorys() {
        // Only rows whose removed text equals "0" are returned, so soft-removed categories are
        // hidden here while still existing in the table.
        ArrayList<Category> categoryList = new ArrayList<Category>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CATEGORYS, new String[]{CATEGORY_ID,
                CATEGORY_NAME, CATEGORY_TO_MAIN, CATEGORY_SERCH, CATEGORY_IMAGE, CATEGORY_REMOVED}, CATEGORY_REMOVED + "=?",
                new String[]{"0"}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                boolean toMain = Utils.convertStringToBoolean(cursor.getString(2));
                Category category = new Category();
                category.setId(Integer.parseInt(cursor.getString(0)));
                category.setName(cursor.getString(1));
                category.setToMain(toMain);
                category.setSerch(Utils.convertStringToBoolean(cursor.getString(3)));
                category.setImage(cursor.getString(4));
                category.setRemoved(Utils.convertStringToBoolean(cursor.getString(5)));
                categoryList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // String.compareTo orders by UTF-16 code units, so the sort is case-sensitive. For example
        // "Zoom" (Z = 90) comes before "apple" (a = 97). This sort runs after the cursor is
        // closed, on the in-memory list.
        Collections.sort(categoryList, new Comparator<Category>() {
            @Override
            public int compare(Category o1, Category o2) {
                return o1.getName().compareTo(o2.getName());

            }
        });

        return categoryList;
    }

    //GETTING CATEGORY COUNT
    public int getCategorysCount() {
        // Counts every row, including those whose removed flag is set. The result can therefore be
        // larger than getAllCategorys().size().
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORYS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //RETURN ARRAY WITH ALL CATEGORYS TO MAIN
    public ArrayList<Category> getAllCategorysToMain() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Category> list = new ArrayList<>();
        // Keeps rows whose tomain text is "1" and removed text is "0". Unlike getAllCategorys, the
        // list is returned in cursor order without sorting by name.
        Cursor cursor = db.query(TABLE_CATEGORYS, new String[]{CATEGORY_ID,
                        CATEGORY_NAME, CATEGORY_TO_MAIN, CATEGORY_SERCH, CATEGORY_IMAGE, CATEGORY_REMOVED}, CATEGORY_TO_MAIN + "=? AND " + CATEGORY_REMOVED + "=?",
                new String[]{"1", "0"}, null, null, null, null);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setId(Integer.parseInt(cursor.getString(0)));
            category.setName(cursor.getString(1));
            category.setSerch(Utils.convertStringToBoolean(cursor.getString(3)));
            boolean ToMain = Utils.convertStringToBoolean(cursor.getString(2));
            category.setToMain(ToMain);
            category.setImage(cursor.getString(4));
            category.setRemoved(Utils.convertStringToBoolean(cursor.getString(5)));

            list.add(category);

        }
        cursor.close();
        db.close();
        return list;
    }

    //RETURN ARRAY WITH ALL CATEGORYS TO SERCH
    public ArrayList<Category> getAllCategorysSerch() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Category> list = new ArrayList<>();
        // Same row filter and mapping as getAllCategorysToMain, but it tests the search flag
        // instead of the main flag. The result is also unsorted.
        Cursor cursor = db.query(TABLE_CATEGORYS, new String[]{CATEGORY_ID,
                        CATEGORY_NAME, CATEGORY_TO_MAIN, CATEGORY_SERCH, CATEGORY_IMAGE, CATEGORY_REMOVED}, CATEGORY_SERCH + "=? AND " + CATEGORY_REMOVED + "=?",
                new String[]{"1", "0"}, null, null, null, null);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setId(Integer.parseInt(cursor.getString(0)));
            category.setName(cursor.getString(1));
            category.setSerch(Utils.convertStringToBoolean(cursor.getString(3)));
            boolean ToMain = Utils.convertStringToBoolean(cursor.getString(2));
            category.setToMain(ToMain);
            category.setImage(cursor.getString(4));
            category.setRemoved(Utils.convertStringToBoolean(cursor.getString(5)));

            list.add(category);

        }
        cursor.close();
        db.close();
        return list;
    }

    //UPDATE CATEGORY
    public int updateCategory(Category category) {
        // Every column is rewritten from the Category, including removed. Setting removed to true
        // here is what hides a category from the list queries without deleting the row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CATEGORY_ID, String.valueOf(category.getId()));
        values.put(CATEGORY_NAME, category.getName());
        String toMainString = Utils.convertBooleanToString(category.isToMain());

        values.put(CATEGORY_IMAGE, category.getImage());
        values.put(CATEGORY_TO_MAIN, toMainString);
        values.put(CATEGORY_SERCH, Utils.convertBooleanToString(category.isSerch()));
        values.put(CATEGORY_REMOVED, Utils.convertBooleanToString(category.isRemoved()));


        // Returns the number of rows changed: 1 when the id exists and 0 when it does not, in
        // which case nothing is inserted.
        int result = db.update(TABLE_CATEGORYS, values, CATEGORY_ID + " = ?", new String[]{String.valueOf(category.getId())});
        db.close();
        return result;
    }

    //DELETE CATEGORY(REMOVED)
    public void deleteCategory(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the row itself, unlike setting the removed flag through updateCategory. After
        // this, checkCategory for the id returns false and getCategory for it throws.
        db.delete(TABLE_CATEGORYS, CATEGORY_ID + " = ?",
                new String[]{String.valueOf(category.getId())});
        db.close();
    }

    //DELETE ALL CATEGORYS
    public void deleteAllCategorys() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row, including soft-removed ones. getCategorysCount
        // then returns 0.
        db.delete(TABLE_CATEGORYS, null, null);
        db.close();
    }

    //CHANCK CATEGORY
    public boolean checkCategory(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is an int, so the concatenated SQL can only hold digits and an optional minus
        // sign. Any matching row, removed or not, makes the result true.
        String Query = "Select * from " + TABLE_CATEGORYS + " where " + CATEGORY_ID + " = " + String.valueOf(id);
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //CHANCK ITEM WITH FAVORITE ==TRUE
    public boolean checkFavorite() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The literal 1 takes on the column's TEXT affinity, so it matches rows whose stored
        // favorite text is "1". Removed items are not excluded here, unlike getAllFavoriteItems,
        // so the two can disagree.
        String Query = "Select * from " + TABLE_ITEMS + " where " + ITEM_FAVORITE + " = 1";
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //ADDING NEW SUBCATEGORY
    public void addSubCategory(SubCategory subCategory) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // As with categories, the id comes from the model, and inserting an id already present
        // leaves the old row and returns -1. The parent category id is stored as text and later
        // read back with Integer.parseInt.
        values.put(SUBCATEGORY_ID, String.valueOf(subCategory.getId())); // idsubcategory
        values.put(SUBCATEGORY_NAME, subCategory.getName()); // namesubcategory
        values.put(SUBCATEGORY_TO_MAIN, Utils.convertBooleanToString(subCategory.isToMain())); //tomainsubcategory
        values.put(SUBCATEGORY_ID_CATEGORY, String.valueOf(subCategory.getIdCategory()));  //idcategorysubgategorys
        values.put(SUBCATEGORY_SERCH, Utils.convertBooleanToString(subCategory.isSerch()));//subcategoryserch
        values.put(SUBCATEGORY_IMAGE, subCategory.getImage());//subcategoryimage
        values.put(SUBCATEGORY_REMOVED, Utils.convertBooleanToString(subCategory.isRemoved()));//subcategoryremoved
        db.insert(TABLE_SUBCATEGORYS, null, values);
        // Inserting Row
        db.close();
    }

    //GETTING  SUBCATEGORY
    public SubCategory getSubCategory(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Expects the id to exist; check it with checkSubCategory first. Column 3 (parent category
        // id) goes through Integer.parseInt, so a stored non-numeric or null value throws
        // NumberFormatException.
        Cursor cursor = db.query(TABLE_SUBCATEGORYS, new String[]{SUBCATEGORY_ID,
                        SUBCATEGORY_NAME, SUBCATEGORY_TO_MAIN, SUBCATEGORY_ID_CATEGORY,
                        SUBCATEGORY_SERCH, SUBCATEGORY_IMAGE, SUBCATEGORY_REMOVED}, SUBCATEGORY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        boolean ToMain = Utils.convertStringToBoolean(cursor.getString(2));
        boolean serch = Utils.convertStringToBoolean(cursor.getString(4));
        SubCategory subCategory = new SubCategory(Integer.parseInt(cursor.getString(0)), cursor.getString(1), ToMain, Integer.parseInt(cursor.getString(3)), serch, cursor.getString(5), Utils.convertStringToBoolean(cursor.getString(6)));
        cursor.close();
        return subCategory;
    }

    //GETTING  ALL  SUBCATEGORY
    public ArrayList<SubCategory> getAllSubCategorys() {
        ArrayList<SubCategory> subCategoryList = new ArrayList<SubCategory>();
        // Returns all rows whose removed text is "0", in cursor order and unsorted, unlike
        // getAllSubCategorysForId.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_SUBCATEGORYS, new String[]{SUBCATEGORY_ID,
                SUBCATEGORY_NAME, SUBCATEGORY_TO_MAIN, SUBCATEGORY_ID_CATEGORY, SUBCATEGORY_SERCH,
                SUBCATEGORY_IMAGE, SUBCATEGORY_REMOVED}, SUBCATEGORY_REMOVED + "=?",
                new String[]{"0"}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                SubCategory subCategory = new SubCategory();
                subCategory.setId(Integer.parseInt(cursor.getString(0)));
                subCategory.setName(cursor.getString(1));
                boolean ToMain = Utils.convertStringToBoolean(cursor.getString(2));
                subCategory.setToMain(ToMain);
                subCategory.setIdCategory(Integer.parseInt(cursor.getString(3)));
                subCategory.setSerch(Utils.convertStringToBoolean(cursor.getString(4)));
                subCategory.setImage(cursor.getString(5));
                subCategory.setRemoved(Utils.convertStringToBoolean(cursor.getString(6)));
                // Adding subcategory to list
                subCategoryList.add(subCategory);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return subCategoryList;
    }

    //GETTING SUBCATEGORY COUNT
    public int getSubCategorysCount() {
        // Counts all subcategory rows, soft-removed ones included.
        String countQuery = "SELECT  * FROM " + TABLE_SUBCATEGORYS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //RETURN ARRAY WITH ALL SUBCATEGORYS FOR ID CATEGORY
    public ArrayList<SubCategory> getAllSubCategorysForId(int idCategory) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<SubCategory> list = new ArrayList<>();
        // The parent id is matched as text. For idCategory 3 the arguments are {"3", "0"}, which
        // match rows written with String.valueOf(3) and a removed text of "0".
        Cursor cursor = db.query(TABLE_SUBCATEGORYS, new String[]{SUBCATEGORY_ID,
                        SUBCATEGORY_NAME, SUBCATEGORY_TO_MAIN, SUBCATEGORY_ID_CATEGORY,
                        SUBCATEGORY_SERCH, SUBCATEGORY_IMAGE, SUBCATEGORY_REMOVED}, SUBCATEGORY_ID_CATEGORY + "=? AND " + SUBCATEGORY_REMOVED + "=?",
                new String[]{String.valueOf(idCategory), "0"}, null, null, null, null);

        while (cursor.moveToNext()) {
            SubCategory subCategory = new SubCategory();
            subCategory.setId(Integer.parseInt(cursor.getString(0)));
            subCategory.setName(cursor.getString(1));
            boolean ToMain = Utils.convertStringToBoolean(cursor.getString(2));
            subCategory.setToMain(ToMain);
            subCategory.setIdCategory(Integer.parseInt(cursor.getString(3)));
            subCategory.setSerch(Utils.convertStringToBoolean(cursor.getString(4)));
            subCategory.setImage(cursor.getString(5));
            subCategory.setRemoved(Utils.convertStringToBoolean(cursor.getString(6)));


            list.add(subCategory);

        }
        cursor.close();
        db.close();

        // The same case-sensitive name sort as getAllCategorys, applied only to the subcategories
        // of one category.
        Collections.sort(list, new Comparator<SubCategory>() {
            @Override
            public int compare(SubCategory o1, SubCategory o2) {
                return o1.getName().compareTo(o2.getName());

            }
        });

        return list;
    }

    //RETURN ARRAY WITH ALL SUBCATEGORYS TO MAIN
    public ArrayList<SubCategory> getAllSubCategorysToMain() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<SubCategory> list = new ArrayList<>();
        // Same mapping as getAllSubCategorysForId, but filtered on the main flag text "1" across
        // all categories and not sorted.
        Cursor cursor = db.query(TABLE_SUBCATEGORYS, new String[]{SUBCATEGORY_ID,
                        SUBCATEGORY_NAME, SUBCATEGORY_TO_MAIN, SUBCATEGORY_ID_CATEGORY,
                        SUBCATEGORY_SERCH, SUBCATEGORY_IMAGE, SUBCATEGORY_REMOVED}, SUBCATEGORY_TO_MAIN + "=? AND " + SUBCATEGORY_REMOVED + "=?",
                new String[]{"1", "0"}, null, null, null, null);
        while (cursor.moveToNext()) {
            SubCategory subCategory = new SubCategory();
            subCategory.setId(Integer.parseInt(cursor.getString(0)));
            subCategory.setName(cursor.getString(1));
            boolean ToMain = Utils.convertStringToBoolean(cursor.getString(2));
            subCategory.setToMain(ToMain);
            subCategory.setIdCategory(Integer.parseInt(cursor.getString(3)));
            subCategory.setSerch(Utils.convertStringToBoolean(cursor.getString(4)));
            subCategory.setImage(cursor.getString(5));
            subCategory.setRemoved(Utils.convertStringToBoolean(cursor.getString(6)));


            list.add(subCategory);

        }
        cursor.close();
        db.close();
        return list;
    }

    //RETURN ARRAY WITH ALL SUBCATEGORYS TO SERCH
    public ArrayList<SubCategory> getAllSubCategorysSerch() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<SubCategory> list = new ArrayList<>();
        // Same mapping, filtered on the search flag text "1" and removed text "0", and returned
        // unsorted.
        Cursor cursor = db.query(TABLE_SUBCATEGORYS, new String[]{SUBCATEGORY_ID,
                        SUBCATEGORY_NAME, SUBCATEGORY_TO_MAIN, SUBCATEGORY_ID_CATEGORY,
                        SUBCATEGORY_SERCH, SUBCATEGORY_IMAGE, SUBCATEGORY_REMOVED}, SUBCATEGORY_SERCH + "=? AND " + SUBCATEGORY_REMOVED + "=?",
                new String[]{"1", "0"}, null, null, null, null);
        while (cursor.moveToNext()) {
            SubCategory subCategory = new SubCategory();
            subCategory.setId(Integer.parseInt(cursor.getString(0)));
            subCategory.setName(cursor.getString(1));
            boolean ToMain = Utils.convertStringToBoolean(cursor.getString(2));
            subCategory.setToMain(ToMain);
            subCategory.setIdCategory(Integer.parseInt(cursor.getString(3)));
            subCategory.setSerch(Utils.convertStringToBoolean(cursor.getString(4)));
            subCategory.setImage(cursor.getString(5));
            subCategory.setRemoved(Utils.convertStringToBoolean(cursor.getString(6)));


            list.add(subCategory);

        }
        cursor.close();
        db.close();
        return list;
    }

    //UPDATE SUBCATEGORY
    public int updateSubCategory(SubCategory subCategory) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SUBCATEGORY_ID, String.valueOf(subCategory.getId()));
        values.put(SUBCATEGORY_NAME, subCategory.getName());

        values.put(SUBCATEGORY_TO_MAIN, Utils.convertBooleanToString(subCategory.isToMain()));
        values.put(SUBCATEGORY_ID_CATEGORY, String.valueOf(subCategory.getIdCategory()));
        values.put(SUBCATEGORY_SERCH, Utils.convertBooleanToString(subCategory.isSerch()));
        values.put(SUBCATEGORY_IMAGE, subCategory.getImage());
        values.put(SUBCATEGORY_REMOVED, Utils.convertBooleanToString(subCategory.isRemoved()));

        // Returns the number of rows changed, 0 when no row has this id. This method leaves the
        // database connection open, while most other writes close it.
        return db.update(TABLE_SUBCATEGORYS, values, SUBCATEGORY_ID + " = ?",
                new String[]{String.valueOf(subCategory.getId())});
    }

    //DELETE SUBCATEGORY(REMOVED)
    public void deleteSubCategory(SubCategory subCategory) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SUBCATEGORYS, SUBCATEGORY_ID + " = ?",
                new String[]{String.valueOf(subCategory.getId())});
        db.close();
    }

    //DELETE ALL SUBCATEGORYS
    public void deleteAllSubCategorys() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SUBCATEGORYS, null, null);
        db.close();
    }

    //CHANCK SUBCATEGORY
    public boolean checkSubCategory(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // True when any row with this id exists, whatever its removed flag.
        String Query = "Select * from " + TABLE_SUBCATEGORYS + " where " + SUBCATEGORY_ID + " = " + String.valueOf(id);
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //ADDING NEW BRAND
    public void addBrand(Brand brand) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The brand projection order differs from the category one: serch comes before image and
        // tomain. getBrand and the list readers rely on that order.
        values.put(BRAND_ID, String.valueOf(brand.getId())); // idbrand
        values.put(BRAND_NAME, brand.getName()); // brandname
        values.put(BRAND_SERCH, Utils.convertBooleanToString(brand.isSerch())); //serchbrand
        values.put(BRAND_IMAGE, brand.getImage()); //imagebrand
        values.put(BRAND_TOMAIN, Utils.convertBooleanToString(brand.isToMain())); //tomainbrand
        values.put(BRAND_REMOVED, Utils.convertBooleanToString(brand.isRemoved()));//brandremoved

        db.insert(TABLE_BRANDS, null, values);
        // Inserting Row
        db.close();
    }

    //GETTING BRAND
    public Brand getBrand(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Expects an existing id; check it with checkBrand first. With the projection used here,
        // the constructor receives id, name, serch (2), image (3), tomain (4) and removed (5) in
        // that order.
        Cursor cursor = db.query(TABLE_BRANDS, new String[]{BRAND_ID, BRAND_NAME, BRAND_SERCH,
                        BRAND_IMAGE, BRAND_TOMAIN, BRAND_REMOVED}, BRAND_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        int idBrand = Integer.parseInt(cursor.getString(0));

        boolean serch = Utils.convertStringToBoolean(cursor.getString(2));

        Brand brand = new Brand(idBrand, cursor.getString(1), serch, cursor.getString(3), Utils.convertStringToBoolean(cursor.getString(4)), Utils.convertStringToBoolean(cursor.getString(5)));
        cursor.close();

        return brand;
    }

    public ArrayList<Brand> getAllBrands() {
        ArrayList<Brand> brandArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Hides rows whose removed text is not "0", then sorts by name with the same
        // case-sensitive compareTo as categories.
        Cursor cursor = db.query(TABLE_BRANDS, new String[]{BRAND_ID, BRAND_NAME,
                        BRAND_SERCH, BRAND_IMAGE, BRAND_TOMAIN,
                        BRAND_REMOVED}, BRAND_REMOVED + "=?",
                new String[]{"0"}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Brand brand = new Brand();
                brand.setId(Integer.parseInt(cursor.getString(0)));
                brand.setName(cursor.getString(1));
                brand.setSerch(Utils.convertStringToBoolean(cursor.getString(2)));
                brand.setImage(cursor.getString(3));
                brand.setToMain(Utils.convertStringToBoolean(cursor.getString(4)));
                brand.setRemoved(Utils.convertStringToBoolean(cursor.getString(5)));
                // Adding brand to list
                brandArrayList.add(brand);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Collections.sort(brandArrayList, new Comparator<Brand>() {
            @Override
            public int compare(Brand o1, Brand o2) {
                return o1.getName().compareTo(o2.getName());

            }
        });

        return brandArrayList;
    }

    //RETURN ARRAY WITH ALL BRANDS TO SERCH
    public ArrayList<Brand> getAllBrandsSerch() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Brand> list = new ArrayList<>();
        // Keeps brands flagged "1" for search and "0" for removed, and sorts them by name after
        // the cursor is closed.
        Cursor cursor = db.query(TABLE_BRANDS, new String[]{BRAND_ID, BRAND_NAME,
                        BRAND_SERCH, BRAND_IMAGE, BRAND_TOMAIN,
                        BRAND_REMOVED}, BRAND_SERCH + "=? AND " + BRAND_REMOVED + "=?",
                new String[]{"1", "0"}, null, null, null, null);
        while (cursor.moveToNext()) {
            Brand brand = new Brand();
            brand.setId(Integer.parseInt(cursor.getString(0)));
            brand.setName(cursor.getString(1));
            boolean serch = Utils.convertStringToBoolean(cursor.getString(2));
            brand.setSerch(serch);
            brand.setImage(cursor.getString(3));
            brand.setToMain(Utils.convertStringToBoolean(cursor.getString(4)));
            brand.setRemoved(Utils.convertStringToBoolean(cursor.getString(5)));


            list.add(brand);

        }
        cursor.close();
        db.close();

        Collections.sort(list, new Comparator<Brand>() {
            @Override
            public int compare(Brand o1, Brand o2) {
                return o1.getName().compareTo(o2.getName());

            }
        });

        return list;
    }

    //RETURN COUNT ALL  BRANDS
    public int getBrandCount() {
        // Counts all brand rows, soft-removed ones included.
        String countQuery = "SELECT  * FROM " + TABLE_BRANDS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    //UPDATE BRAND
    public int updateBrand(Brand brand) {
        // Rewrites all six columns of the row matching the id and returns the number of rows
        // changed, 0 for an unknown id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(BRAND_ID, String.valueOf(brand.getId())); // idbrand
        values.put(BRAND_NAME, brand.getName()); // brandname
        values.put(BRAND_SERCH, Utils.convertBooleanToString(brand.isSerch())); //serchbrand
        values.put(BRAND_IMAGE, brand.getImage()); //imagebrand
        values.put(BRAND_TOMAIN, Utils.convertBooleanToString(brand.isToMain())); //tomainbrand
        values.put(BRAND_REMOVED, Utils.convertBooleanToString(brand.isRemoved()));//brandremoved

        // updating row
        return db.update(TABLE_BRANDS, values, BRAND_ID + " = ?",
                new String[]{String.valueOf(brand.getId())});
    }

    //DELETE BRAND
    public void deleteBrand(Brand brand) {
        // Deletes the row outright. Items that store this brand id keep it, since the table
        // declares no foreign keys.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BRANDS, BRAND_ID + " = ?",
                new String[]{String.valueOf(brand.getId())});
        db.close();
    }

    //CHANCK BRAND
    public boolean checkBrand(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // True for any row with this id, whether or not it is marked removed.
        String Query = "Select * from " + TABLE_BRANDS + " where " + BRAND_ID + " = " + String.valueOf(id);
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //RETURN ARRAY WITH ALL BRANDS TO MAIN
    public ArrayList<Brand> getAllBransToMain() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Brand> list = new ArrayList<>();
        // Column 5 (removed) is selected but not copied onto the Brand here. Every row returned
        // has the stored removed text "0" anyway. The list is not sorted.
        Cursor cursor = db.query(TABLE_BRANDS, new String[]{BRAND_ID, BRAND_NAME,
                        BRAND_SERCH, BRAND_IMAGE, BRAND_TOMAIN,
                        BRAND_REMOVED}, BRAND_TOMAIN + "=? AND " + BRAND_REMOVED + "=?",
                new String[]{"1", "0"}, null, null, null, null);
        while (cursor.moveToNext()) {
            Brand brand = new Brand();
            brand.setId(Integer.parseInt(cursor.getString(0)));
            brand.setName(cursor.getString(1));
            boolean serch = Utils.convertStringToBoolean(cursor.getString(2));
            brand.setSerch(serch);
            brand.setImage(cursor.getString(3));
            brand.setToMain(Utils.convertStringToBoolean(cursor.getString(4)));

            list.add(brand);

        }
        cursor.close();
        db.close();
        return list;
    }

    //ADDING NEW ITEM
    public void addItem(Item item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The price float is written with String.valueOf, e.g. 12.5f becomes "12.5", and the image
        // list is joined into one string by Utils.convertArrayStringToString. The readers reverse
        // both with Float.parseFloat and Utils.convertStringToArrayString.
        values.put(ITEM_ID, String.valueOf(item.getId())); // iditem
        values.put(ITEM_NAME, item.getName()); // nameitem
        values.put(ITEM_PRISE, String.valueOf(item.getPrice())); //priceitem
        values.put(ITEM_IMAGES, Utils.convertArrayStringToString(item.getImages())); //imagesitem
        values.put(ITEM_DESCRIPTION, item.getDescription()); //descriptionitem
        values.put(ITEM_SPETIFICATION, item.getSpecification()); //spetificateonitem
        values.put(ITEM_STOCK, Utils.convertBooleanToString(item.isStock())); //stocitem
        values.put(ITEM_BRAND_ID, String.valueOf(item.getBrandId())); //brandiditem
        values.put(ITEM_CATEGORY_ID, String.valueOf(item.getCategoryId())); //categoryiditem
        values.put(ITEM_SUBCATEGORY_ID, String.valueOf(item.getSubCategoryId())); //subcategoryiditem
        values.put(ITEM_FAVORITE, Utils.convertBooleanToString(item.isFavorite())); //ITEMFAVORITE
        values.put(ITEM_AMOUNT, String.valueOf(item.getAmount())); //amountitem
        values.put(ITEM_REMOVED, Utils.convertBooleanToString(item.isRemoved()));//ITEMremoved


        db.insert(TABLE_ITEMS, null, values);
        // Inserting Row
        db.close();
    }

    //GETTING  ITEM
    public Item getItem(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection order defines the indices read below: 0 id, 1 name, 2 price, 3 images, 4
        // description, 5 specification, 6 stock, 7 brand, 8 category, 9 subcategory, 10 favorite,
        // 11 amount, 12 removed.
        Cursor cursor = db.query(TABLE_ITEMS, new String[]{ITEM_ID,
                        ITEM_NAME, ITEM_PRISE, ITEM_IMAGES, ITEM_DESCRIPTION,
                        ITEM_SPETIFICATION, ITEM_STOCK, ITEM_BRAND_ID, ITEM_CATEGORY_ID,
                        ITEM_SUBCATEGORY_ID, ITEM_FAVORITE, ITEM_AMOUNT, ITEM_REMOVED}, ITEM_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        int idItem = 0;
        // Unlike the other single-row getters, a missing id is handled here. With an empty cursor,
        // getString(0) throws, and the exception is caught to return null. A stored id that is not
        // a number is caught the same way. Failures in the later columns are not caught.
        try {
            idItem = Integer.parseInt(cursor.getString(0));
        } catch (Exception e) {
            cursor.close();
            return null;
        }
        String nameItem = cursor.getString(1);
        // Round trip of the price text, e.g. "12.5" becomes 12.5f. The brand, category,
        // subcategory and amount columns must hold integer text or Integer.parseInt throws.
        float priceItem = Float.parseFloat(cursor.getString(2));
        ArrayList<String> images = Utils.convertStringToArrayString(cursor.getString(3));
        String description = cursor.getString(4);
        String spetification = cursor.getString(5);

        boolean stock = Utils.convertStringToBoolean(cursor.getString(6));
        int brandIdItem = Integer.parseInt(cursor.getString(7));
        int categoryIdItem = Integer.parseInt(cursor.getString(8));
        int subCategoryIdItem = Integer.parseInt(cursor.getString(9));
        boolean favorite = Utils.convertStringToBoolean(cursor.getString(10));

        int amount = Integer.parseInt(cursor.getString(11));

        Item item = new Item(idItem, nameItem, priceItem, images, description, spetification, stock,
                brandIdItem, categoryIdItem, subCategoryIdItem, favorite, amount,
                Utils.convertStringToBoolean(cursor.getString(12)));
        cursor.close();

        return item;
    }

    //GETTING ALL ITEMS
    public ArrayList<Item> getAllItems() {
        ArrayList<Item> ItemArrayList = new ArrayList<Item>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns every item whose removed text is "0", in cursor order and unsorted. The favorite
        // flag is kept on each item, so favorites appear here too.
        Cursor cursor = db.query(TABLE_ITEMS, new String[]{ITEM_ID,
                        ITEM_NAME, ITEM_PRISE, ITEM_IMAGES, ITEM_DESCRIPTION, ITEM_SPETIFICATION,
                        ITEM_STOCK, ITEM_BRAND_ID, ITEM_CATEGORY_ID, ITEM_SUBCATEGORY_ID, ITEM_FAVORITE,
                        ITEM_AMOUNT, ITEM_REMOVED}, ITEM_REMOVED + "=?",
                new String[]{"0"}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String nameItem = cursor.getString(1);
                float priceItem = Float.parseFloat(cursor.getString(2));
                ArrayList<String> images = Utils.convertStringToArrayString(cursor.getString(3));
                String description = cursor.getString(4);
                String spetification = cursor.getString(5);

                boolean stock = Utils.convertStringToBoolean(cursor.getString(6));
                int brandIdItem = Integer.parseInt(cursor.getString(7));
                int categoryIdItem = Integer.parseInt(cursor.getString(8));
                int subCategoryIdItem = Integer.parseInt(cursor.getString(9));
                boolean favorite = Utils.convertStringToBoolean(cursor.getString(10));

                int amount = Integer.parseInt(cursor.getString(11));

                Item item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setName(nameItem);
                item.setPrice(priceItem);
                item.setImages(images);
                item.setDescription(description);
                item.setSpecification(spetification);
                item.setStock(stock);
                item.setBrandId(brandIdItem);
                item.setCategoryId(categoryIdItem);
                item.setSubCategoryId(subCategoryIdItem);
                item.setFavorite(favorite);
                item.setAmount(amount);
                item.setRemoved(Utils.convertStringToBoolean(cursor.getString(12)));
                // Adding item to list
                ItemArrayList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return ItemArrayList;
    }

    //RETURN ARRAY WITH ALL IDs ITEMS FOR ID CATEGORY
    public ArrayList<Integer> getAllIdsForIDCategory(int idCategory) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        // All thirteen columns are selected, but only column 0 is read. The category id is
        // compared as text, e.g. {"4", "0"} for category 4, skipping removed items.
        Cursor cursor = db.query(TABLE_ITEMS, new String[]{ITEM_ID, ITEM_NAME,
                        ITEM_PRISE, ITEM_IMAGES, ITEM_DESCRIPTION, ITEM_SPETIFICATION,
                        ITEM_STOCK, ITEM_BRAND_ID, ITEM_CATEGORY_ID, ITEM_SUBCATEGORY_ID,
                        ITEM_FAVORITE, ITEM_AMOUNT, ITEM_REMOVED}, ITEM_CATEGORY_ID + "=? AND " + ITEM_REMOVED + "=?",
                new String[]{String.valueOf(idCategory), "0"}, null, null, null, null);
        while (cursor.moveToNext()) {

            list.add(Integer.parseInt(cursor.getString(0)));

        }
        cursor.close();
        db.close();
        return list;
    }

    //RETURN ARRAY WITH ALL IDs ITEMS FOR ID SUB CATEGORY
    public ArrayList<Integer> getAllIdsForIDSubCategory(int idSubCategory) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        // Same as getAllIdsForIDCategory but matched on the subcategory id column.
        Cursor cursor = db.query(TABLE_ITEMS, new String[]{ITEM_ID, ITEM_NAME,
                        ITEM_PRISE, ITEM_IMAGES, ITEM_DESCRIPTION, ITEM_SPETIFICATION,
                        ITEM_STOCK, ITEM_BRAND_ID, ITEM_CATEGORY_ID, ITEM_SUBCATEGORY_ID,
                        ITEM_FAVORITE, ITEM_AMOUNT, ITEM_REMOVED}, ITEM_SUBCATEGORY_ID + "=? AND " + ITEM_REMOVED + "=?",
                new String[]{String.valueOf(idSubCategory), "0"}, null, null, null, null);
        while (cursor.moveToNext()) {

            list.add(Integer.parseInt(cursor.getString(0)));

        }
        cursor.close();
        db.close();
        return list;
    }

    //RETURN ARRAY WITH ALL IDs ITEMS FOR ID BRAND
    public ArrayList<Integer> getAllIdsForIDBrand(int idBrand) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        // Same as getAllIdsForIDCategory but matched on the brand id column.
        Cursor cursor = db.query(TABLE_ITEMS, new String[]{ITEM_ID, ITEM_NAME,
                        ITEM_PRISE, ITEM_IMAGES, ITEM_DESCRIPTION, ITEM_SPETIFICATION,
                        ITEM_STOCK, ITEM_BRAND_ID, ITEM_CATEGORY_ID, ITEM_SUBCATEGORY_ID,
                        ITEM_FAVORITE, ITEM_AMOUNT, ITEM_REMOVED}, ITEM_BRAND_ID + "=? AND " + ITEM_REMOVED + "=?",
                new String[]{String.valueOf(idBrand), "0"}, null, null, null, null);
        while (cursor.moveToNext()) {

            list.add(Integer.parseInt(cursor.getString(0)));

        }
        cursor.close();
        db.close();
        return list;
    }

    //RETURN ARRAY WITH ALL FAVORITE ITEMS
    public ArrayList<Item> getAllFavoriteItems() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Item> list = new ArrayList<>();
        // Keeps rows whose favorite text is "1" and removed text is "0", mapping each column the
        // same way as getAllItems.
        Cursor cursor = db.query(TABLE_ITEMS, new String[]{ITEM_ID, ITEM_NAME,
                        ITEM_PRISE, ITEM_IMAGES, ITEM_DESCRIPTION, ITEM_SPETIFICATION,
                        ITEM_STOCK, ITEM_BRAND_ID, ITEM_CATEGORY_ID, ITEM_SUBCATEGORY_ID,
                        ITEM_FAVORITE, ITEM_AMOUNT, ITEM_REMOVED}, ITEM_FAVORITE + "=? AND " + ITEM_REMOVED + "=?",
                new String[]{"1", "0"}, null, null, null, null);
        while (cursor.moveToNext()) {
            String nameItem = cursor.getString(1);
            float priceItem = Float.parseFloat(cursor.getString(2));
            ArrayList<String> images = Utils.convertStringToArrayString(cursor.getString(3));
            String description = cursor.getString(4);
            String spetification = cursor.getString(5);

            boolean stock = Utils.convertStringToBoolean(cursor.getString(6));
            int brandIdItem = Integer.parseInt(cursor.getString(7));
            int categoryIdItem = Integer.parseInt(cursor.getString(8));
            int subCategoryIdItem = Integer.parseInt(cursor.getString(9));
            boolean favorite = Utils.convertStringToBoolean(cursor.getString(10));

            int amount = Integer.parseInt(cursor.getString(11));

            Item item = new Item();
            item.setId(Integer.parseInt(cursor.getString(0)));
            item.setName(nameItem);
            item.setPrice(priceItem);
            item.setImages(images);
            item.setDescription(description);
            item.setSpecification(spetification);
            item.setStock(stock);
            item.setBrandId(brandIdItem);
            item.setCategoryId(categoryIdItem);
            item.setSubCategoryId(subCategoryIdItem);
            item.setFavorite(favorite);
            item.setAmount(amount);
            item.setRemoved(Utils.convertStringToBoolean(cursor.getString(12)));
            list.add(item);
        }
        cursor.close();
        db.close();

        return list;
    }

    //UPDATE ITEM
    public int updateItem(Item item) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Writes back every field of the Item, so toggling favorite or amount must start from a
        // fully loaded Item; any field left unset would overwrite the stored value. Returns the
        // number of rows changed.
        values.put(ITEM_ID, String.valueOf(item.getId())); // iditem
        values.put(ITEM_NAME, item.getName()); // nameitem
        values.put(ITEM_PRISE, String.valueOf(item.getPrice())); //priceitem

        values.put(ITEM_IMAGES, Utils.convertArrayStringToString(item.getImages())); //imagesitem

        values.put(ITEM_DESCRIPTION, item.getDescription()); //descriptionitem
        values.put(ITEM_SPETIFICATION, item.getSpecification()); //spetificateonitem
        values.put(ITEM_STOCK, Utils.convertBooleanToString(item.isStock())); //stocitem
        values.put(ITEM_BRAND_ID, String.valueOf(item.getBrandId())); //brandiditem
        values.put(ITEM_CATEGORY_ID, String.valueOf(item.getCategoryId())); //categoryiditem
        values.put(ITEM_SUBCATEGORY_ID, String.valueOf(item.getSubCategoryId())); //subcategoryiditem
        values.put(ITEM_FAVORITE, Utils.convertBooleanToString(item.isFavorite())); //ITEMFAVORITE
        values.put(ITEM_AMOUNT, String.valueOf(item.getAmount())); //amountitem
        values.put(ITEM_REMOVED, Utils.convertBooleanToString(item.isRemoved()));//ITEMremoved


        return db.update(TABLE_ITEMS, values, ITEM_ID + " = ?", new String[]{String.valueOf(item.getId())});
    }

    //CHANCK ITEM
    public boolean checkItem(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // True when the id exists, including soft-removed items.
        String Query = "Select * from " + TABLE_ITEMS + " where " + ITEM_ID + " = " + String.valueOf(id);
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //ADDING NEW BASKET
    public void addBasket(Basket basket) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The basket id is given by the caller, so inserting an id already present makes insert
        // return -1 and keeps the old count. Use checkBasket and updateBasket to change an
        // existing quantity.
        values.put(BASKET_ID, String.valueOf(basket.getId())); // busketid
        values.put(BASKET_COUNT, String.valueOf(basket.getCount())); // basketcount

        db.insert(TABLE_BASKET, null, values);
        // Inserting Row
        db.close();

        try {
            // Runs after db.close(), and getAllItemsBasketCount reopens the database to sum the
            // quantities. For rows with counts 2 and 3 the badge text is "5". Badge failures are
            // printed and do not undo the insert.
            Utils.setBadgeCount(context, Utils.iconBasket, String.valueOf(getAllItemsBasketCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //GETTING  BASKET
    public Basket getBasket(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Expects the id to exist; call checkBasket first. Both columns are parsed with
        // Integer.parseInt, so the count text must be an integer.
        Cursor cursor = db.query(TABLE_BASKET, new String[]{BASKET_ID,
                        BASKET_COUNT}, BASKET_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        Basket basket = new Basket();
        basket.setId(Integer.parseInt(cursor.getString(0)));
        basket.setCount(Integer.parseInt(cursor.getString(1)));
        cursor.close();
        return basket;
    }

    //GETTING ALL BASKET
    public ArrayList<Basket> getAllBasket() {
        ArrayList<Basket> basket = new ArrayList<Basket>();

        // Reads by position from SELECT *, which relies on the onCreate column order of id first
        // and count second.
        String selectQuery = "SELECT  * FROM " + TABLE_BASKET;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                basket.add(new Basket(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1))));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return basket;
    }

    //GETTING BASKET COUNT
    public int getBasketCount() {
        // Counts basket rows, not quantities. Two rows with counts 2 and 3 give 2 here and 5 from
        // getAllItemsBasketCount.
        String countQuery = "SELECT  * FROM " + TABLE_BASKET;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //RETURN ALL ITEMS COUNT FROM BASKET
    public int getAllItemsBasketCount() {
        // Sums the count of every basket row. An empty table gives 0, and the sum is an int with
        // no overflow check.
        int count = 0;

        ArrayList<Basket> baskets = getAllBasket();
        for (int i = 0; i < baskets.size(); i++) {
            count = count + baskets.get(i).getCount();
        }
        return count;
    }

    //UPDATE BASKET
    public int updateBasket(Basket basket) {
        // Rewrites the count of the row matching the id and returns the rows changed, 0 if the id
        // is absent. The badge is not refreshed here, only in addBasket, deleteBasket and
        // deleteAllBasket.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BASKET_ID, String.valueOf(basket.getId())); // id basket
        values.put(BASKET_COUNT, String.valueOf(basket.getCount())); // count

        int result = db.update(TABLE_BASKET, values, BASKET_ID + " = ?",
                new String[]{String.valueOf(basket.getId())});
        db.close();
        return result;
    }

    //DELETE  BASKET
    public void deleteBasket(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An id that is not stored deletes nothing. The badge below is still refreshed.
        db.delete(TABLE_BASKET, BASKET_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
        // The badge is set to the sum of the counts left, as addBasket sets it, e.g. "0" after the
        // last row goes. Exceptions are printed and swallowed.
        try {
            Utils.setBadgeCount(context, Utils.iconBasket, String.valueOf(getAllItemsBasketCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //DELETE ALL BASKETS
    public void deleteAllBasket() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BASKET, null, null);
        db.close();
        try {
            // After the delete, getBasketCount counts rows rather than quantities. Either way the
            // text is "0" once the table is empty.
            Utils.setBadgeCount(context, Utils.iconBasket, String.valueOf(getBasketCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //CHANCK BASKETS
    public boolean checkBasket(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // True when a basket row with this id exists. Callers can use it to choose between
        // addBasket and updateBasket.
        String Query = "Select * from " + TABLE_BASKET + " where " + BASKET_ID + " = " + String.valueOf(id);
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //ADDING NEW CLIENT
    public void addClient(Client client) {
        // Clearing the table first keeps at most one client row, so getClient, which reads the
        // first row, always sees the latest one saved.
        if (checkClient()) {
            deleteClient();
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // clientid is left out, so SQLite assigns a new row id on each save.
        values.put(CLIENT_NAME, client.getName());
        values.put(CLIENT_EMAIL, client.getEmail());
        values.put(CLIENT_PHONE, client.getPhone());
        values.put(CLIENT_KURYER, Utils.convertBooleanToString(client.isKuryer()));
        values.put(CLIENT_NEW_POST, Utils.convertBooleanToString(client.isNewpost()));
        values.put(CLIENT_SAMOV, Utils.convertBooleanToString(client.isSamov()));
        values.put(CLIENT_NAL, Utils.convertBooleanToString(client.isNal()));
        values.put(CLIENT_CARD_BANK, Utils.convertBooleanToString(client.isCardbank()));
        values.put(CLIENT_NALOZH_PLATEZH, Utils.convertBooleanToString(client.isNalozhplatezh()));
        values.put(CLIENT_ADDRESS, client.getAddress());

        db.insert(TABLE_CLIENT, null, values);
        // Inserting Row
        db.close();
    }

    //DELETE ALL CLIENTS
    public void deleteClient() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CLIENT, null, null);
        db.close();
    }

    //CHANCK CLIENTS
    public boolean checkClient() {
        // True when the client table holds any row. addClient keeps that to at most one.
        String countQuery = "SELECT  * FROM " + TABLE_CLIENT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        if (count != 0)
            return true;
        else
            return false;

    }

    //GET CLIENT
    public Client getClient() {
        // With an empty table the fields of the returned Client are never set, so callers wanting
        // stored data should test checkClient first. Indices 1..10 follow the onCreate column
        // order, with index 0 being the generated clientid.
        Client client = new Client();
        String selectQuery = "SELECT  * FROM " + TABLE_CLIENT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            client.setName(cursor.getString(1));
            client.setEmail(cursor.getString(2));
            client.setPhone(cursor.getString(3));
            client.setKuryer(Utils.convertStringToBoolean(cursor.getString(4)));
            client.setNewpost(Utils.convertStringToBoolean(cursor.getString(5)));
            client.setSamov(Utils.convertStringToBoolean(cursor.getString(6)));
            client.setNal(Utils.convertStringToBoolean(cursor.getString(7)));
            client.setCardbank(Utils.convertStringToBoolean(cursor.getString(8)));
            client.setNalozhplatezh(Utils.convertStringToBoolean(cursor.getString(9)));
            client.setAddress(cursor.getString(10));
        }
        cursor.close();

        return client;
    }

    //ADDING NEW ADVERT
    public void addAdvert(Advert advert) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The id comes from the Advert, so an id already stored makes insert return -1 and leave
        // the old row in place.
        values.put(ADVERT_ID, String.valueOf(advert.getId()));
        values.put(ADVERT_NEME, advert.getName());
        values.put(ADVERT_IMAGE, advert.getImage());
        System.out.println("add" + advert.getImage());
        // Each id list is stored as a single string, and getAdvert and getAllAdverts split it back
        // with Utils.convertStringToArrayInteger.
        values.put(ADVERT_ITEMS_ID, Utils.convertArrayIntegerToString(advert.getItemIds()));
        values.put(ADVERT_CATEGORYS_ID, Utils.convertArrayIntegerToString(advert.getIdCategorys()));
        values.put(ADVERT_SUB_CATEGORYS_ID, Utils.convertArrayIntegerToString(advert.getIdSubCategorys()));
        values.put(ADVERT_BRAND_ID, Utils.convertArrayIntegerToString(advert.getIdBraands()));

        db.insert(TABLE_ADVERT, null, values);
        // Inserting Row
        db.close();
    }

    //GETTING  ADVERT
    public Advert getAdvert(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Expects an existing id. There is no check method for adverts, so a missing id makes the
        // getString calls below throw.
        Cursor cursor = db.query(TABLE_ADVERT, new String[]{ADVERT_ID, ADVERT_NEME, ADVERT_IMAGE, ADVERT_ITEMS_ID, ADVERT_CATEGORYS_ID,
                        ADVERT_SUB_CATEGORYS_ID, ADVERT_BRAND_ID}, ADVERT_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        int advertId = Integer.parseInt(cursor.getString(0));
        String name = cursor.getString(1);
        String image = cursor.getString(2);
        ArrayList<Integer> itemIds = Utils.convertStringToArrayInteger(cursor.getString(3));
        ArrayList<Integer> categorysIds = Utils.convertStringToArrayInteger(cursor.getString(4));
        ArrayList<Integer> subCategorysIds = Utils.convertStringToArrayInteger(cursor.getString(5));
        ArrayList<Integer> brandsIds = Utils.convertStringToArrayInteger(cursor.getString(6));

        // A null list from the converter is replaced by an empty one, so the Advert always holds
        // four non-null lists.
        if (itemIds == null)
            itemIds = new ArrayList<>();
        if (categorysIds == null)
            categorysIds = new ArrayList<>();
        if (subCategorysIds == null)
            subCategorysIds = new ArrayList<>();
        if (brandsIds == null)
            brandsIds = new ArrayList<>();

        Advert advert = new Advert(advertId, name, image, itemIds, categorysIds, subCategorysIds, brandsIds);
        cursor.close();

        return advert;
    }

    //GETTING ALL ADVERT
    public ArrayList<Advert> getAllAdverts() {
        ArrayList<Advert> advertList = new ArrayList<Advert>();
        // Reads by position from SELECT *, which relies on the onCreate order: id, name, image,
        // then the item, category, subcategory and brand id strings.
        String selectQuery = "SELECT  * FROM " + TABLE_ADVERT;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                int advertId = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String image = cursor.getString(2);
                ArrayList<Integer> itemIds = Utils.convertStringToArrayInteger(cursor.getString(3));
                ArrayList<Integer> categorysIds = Utils.convertStringToArrayInteger(cursor.getString(4));
                ArrayList<Integer> subCategorysIds = Utils.convertStringToArrayInteger(cursor.getString(5));
                ArrayList<Integer> brandsIds = Utils.convertStringToArrayInteger(cursor.getString(6));

                if (itemIds == null)
                    itemIds = new ArrayList<>();
                if (categorysIds == null)
                    categorysIds = new ArrayList<>();
                if (subCategorysIds == null)
                    subCategorysIds = new ArrayList<>();
                if (brandsIds == null)
                    brandsIds = new ArrayList<>();

                Advert advert = new Advert(advertId, name, image, itemIds, categorysIds, subCategorysIds, brandsIds);

                // Adding advert to list
                advertList.add(advert);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return advertList;
    }

    public int getAdvertsCount() {
        // Counts stored advert rows. There is no removed flag for adverts, so every row counts.
        String countQuery = "SELECT  * FROM " + TABLE_ADVERT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public void deleteAllAdverts() {
        // Deletes every advert row.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ADVERT, null, null);
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops each table if present; no foreign keys are declared, so the order does not matter.
        // All stored data is discarded whatever the old and new versions are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORYS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBCATEGORYS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRANDS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BASKET);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVERT);
        // Rebuilds the tables with the current schema on the same connection, leaving them empty
        // until the app stores data again.
        onCreate(db);
    }
}
