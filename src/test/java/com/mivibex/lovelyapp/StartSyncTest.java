/*
 * Checks what the start-up sync does to the base and to the main screen. Each test drives the app
 * from StartActivity to MainActivity against the served catalogue. Offline, the app must keep only
 * what the base already holds. On a first start it fills brands, categories and subcategories. On
 * a later start it applies renames, additions, deletions and removed marks while keeping the local
 * main-screen and search flags.
 */
package com.mivibex.lovelyapp;


import com.mivibex.lovelyapp.Activity.MainActivity;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.Parent;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.Utils.Shop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: start and sync.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSyncTest extends TestSupport {

    /**
     * Serves brands, categories and subcategories alike, since all are read as Parent.
     */
    private static List<String> names(List<? extends Parent> list) {
        List<String> names = new ArrayList<>();
        for (Parent parent : list) names.add(parent.getName());
        return names;
    }

    @Test
    public void offlineStartShowsToastAndMainScreenOfStoredData() {
        // Stored before the start; the assertions below show that nothing else is in the base.
        db.addCategory(new Category(7, "Сад", "", false));
        Brand brand = new Brand(8, "Лес", "", false);
        brand.setToMain(true);
        db.addBrand(brand);
        // With no active network the start shows a toast and fetches nothing.
        TestSupport.setOnline(false);

        MainActivity main = TestSupport.startApp();

        assertEquals("Отсутствует интернет соединение", ShadowToast.getTextOfLatestToast());
        // The stored brand marked for the main screen and the stored category both get tiles.
        assertEquals(Arrays.asList("Лес", "Сад", "Настроить главную"), TestSupport.tileNames(main));
        // nothing was fetched: the server's catalogue did not reach the base
        assertEquals(Arrays.asList("Сад"), names(db.getAllCategorys()));
        assertEquals(1, db.getBrandCount());
    }

    @Test
    public void firstStartFillsTheBase() {
        MainActivity main = TestSupport.startApp();

        // The catalogue's price range lands in static fields on Shop.
        assertEquals(150f, Shop.minPrise, 0);
        assertEquals(2400f, Shop.maxPrise, 0);
        // Each list comes back in name order.
        assertEquals(Arrays.asList("Аурум", "Бриз", "Вереск 'Хоум' для кухни и дома"), names(db.getAllBrands()));
        assertEquals(Arrays.asList("Декор", "Кухня", "Текстиль"), names(db.getAllCategorys()));
        // Category 1, Кухня, has these two listed subcategories.
        assertEquals(Arrays.asList("Ножи", "Посуда"), names(db.getAllSubCategorysForId(1)));
        // removed entries are kept, but out of the lists
        assertTrue(db.checkBrand(4));
        assertTrue(db.checkCategory(4));
        assertTrue(db.checkSubCategory(41));
        assertEquals(6, db.getAllSubCategorys().size());
        // new categories go to the main screen
        assertEquals(Arrays.asList("Декор", "Кухня", "Текстиль", "Настроить главную"), TestSupport.tileNames(main));
    }

    @Test
    public void laterSyncUpdatesKeepingLocalFlagsAddsAndDeletes() throws Exception {
        // The first sync fills the base; the flags set next are local changes that the second sync
        // must keep.
        TestSupport.startApp();
        Brand aurum = db.getBrand(1);
        aurum.setToMain(true);
        aurum.setSerch(true);
        db.updateBrand(aurum);
        Category textile = db.getCategory(2);
        // Takes textile off the main screen, against the default for new categories, so a kept
        // flag can be told apart from a reset one.
        textile.setToMain(false);
        textile.setSerch(true);
        db.updateCategory(textile);
        SubCategory dishes = db.getSubCategory(11);
        dishes.setToMain(true);
        dishes.setSerch(true);
        db.updateSubCategory(dishes);

        // The edits go by position in the served arrays. Brand 2, category 3 and subcategory 12
        // leave the catalogue entirely, and brand 5, category 5 and subcategory 13 are new.
        TestSupport.editCatalog(catalogue -> {
            JSONArray brands = catalogue.getJSONArray("brands");
            brands.getJSONObject(0).put("name", "Аурум Про");
            brands.remove(1);
            // After remove(1) shifts the array, index 1 is brand 3, which is now marked removed.
            brands.getJSONObject(1).put("removed", 1);
            brands.put(new JSONObject().put("id", 5).put("name", "Дюна").put("image", "").put("removed", 0));
            JSONArray categories = catalogue.getJSONArray("categories");
            categories.getJSONObject(1).put("name", "Домашний текстиль");
            categories.remove(2);
            categories.put(new JSONObject().put("id", 5).put("name", "Сад").put("image", "").put("removed", 0));
            JSONArray subcategories = catalogue.getJSONArray("subcategories");
            subcategories.getJSONObject(0).put("name", "Посуда и утварь");
            subcategories.remove(1);
            subcategories.put(new JSONObject().put("id", 13).put("name", "Хранение").put("idCategory", 1).put("image", "").put("removed", 0));
        });
        // The second start syncs against the edited catalogue, which is read on each request.
        MainActivity main = TestSupport.startApp();

        assertEquals(Arrays.asList("Аурум Про", "Дюна"), names(db.getAllBrands()));
        assertTrue(db.getBrand(1).isToMain());
        assertTrue(db.getBrand(1).isSerch());
        // An entry missing from the catalogue is deleted from the base; one marked removed stays
        // but leaves the list.
        assertFalse(db.checkBrand(2));
        assertTrue(db.checkBrand(3));
        assertEquals(Arrays.asList("Домашний текстиль", "Кухня", "Сад"), names(db.getAllCategorys()));
        assertFalse(db.getCategory(2).isToMain());
        assertTrue(db.getCategory(2).isSerch());
        assertFalse(db.checkCategory(3));
        assertEquals(Arrays.asList("Посуда и утварь", "Хранение"), names(db.getAllSubCategorysForId(1)));
        assertTrue(db.getSubCategory(11).isToMain());
        assertTrue(db.getSubCategory(11).isSerch());
        assertFalse(db.checkSubCategory(12));
        // New brand 5 and subcategory 13 get no tile, new category 5 does, and textile stays off
        // the main screen.
        assertEquals(Arrays.asList("Аурум Про", "Кухня", "Сад", "Посуда и утварь", "Настроить главную"), TestSupport.tileNames(main));
    }
}
