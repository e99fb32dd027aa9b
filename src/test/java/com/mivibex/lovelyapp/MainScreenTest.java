/*
 * Checks that the main screen's grid builds its tiles from what the base marks for the main
 * screen, and that each tile starts the right screen. The test first syncs through the app's
 * start. It then marks two brands and two subcategories, turns on the brands setting, and opens
 * the main screen afresh so it reads those changes. Each tile is built by the grid's adapter and
 * clicked, and the intent it starts is checked.
 */
package com.mivibex.lovelyapp;

import android.content.Intent;
import android.widget.GridView;

import com.mivibex.lovelyapp.Activity.CustomActivity;
import com.mivibex.lovelyapp.Activity.ItemListActivity;
import com.mivibex.lovelyapp.Activity.MainActivity;
import com.mivibex.lovelyapp.Activity.SearchingActivity;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestSupport {

    /**
     * Builds the tile through the adapter with no recycled view, clicks it and waits for the
     * screen it starts. This only works if the adapter itself attaches the click listener to the
     * view it returns.
     */
    private static Intent clickTile(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.mainGirdView);
        grid.getAdapter().getView(position, null, grid).performClick();
        return TestSupport.nextStarted(main);
    }

    @Test
    public void tilesShowWhatIsMarkedToMainAndOpenTheirScreens() {
        TestSupport.startApp();
        // These are marked in the order 3 then 2, yet tile 1 (Бриз) carries id 2, so marking order
        // does not set tile order.
        for (int id : new int[]{3, 2}) {
            Brand brand = db.getBrand(id);
            brand.setToMain(true);
            db.updateBrand(brand);
        }
        for (int id : new int[]{11, 12}) {
            SubCategory subCategory = db.getSubCategory(id);
            subCategory.setToMain(true);
            db.updateSubCategory(subCategory);
        }
        // With this setting on, the grid begins with an extra tile that opens the brands search.
        Utils.getSettings(context).edit().putBoolean(Keys.brandsOnMainScreen, true).apply();

        // Opened after the changes so that it reads the updated base and settings.
        MainActivity main = TestSupport.open(MainActivity.class, new Intent(context, MainActivity.class));

        // Expected order: the brands tile, the marked brands, the categories the first sync put on
        // the main screen, the marked subcategories, then the last tile. Ножи (id 12) comes before
        // Посуда (id 11), so subcategory tiles do not follow id order.
        assertEquals(Arrays.asList("Бренды", "Бриз", "Вереск 'Хоум' для кухни и дома", "Декор", "Кухня", "Текстиль",
                "Ножи", "Посуда", "Настроить главную"), TestSupport.tileNames(main));
        Intent brands = clickTile(main, 0);
        assertEquals(SearchingActivity.class.getName(), brands.getComponent().getClassName());
        assertTrue(brands.getBooleanExtra(Utils.EXTRA_BRAND_MAIN, false));
        Intent brand = clickTile(main, 1);
        assertEquals(ItemListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(Utils.EXTRA_BRANDS, brand.getStringExtra(Utils.EXTRA_WHATE_QEST));
        assertEquals(2, brand.getIntExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, 0));
        // Tile 4 is Кухня, which is category id 1.
        Intent category = clickTile(main, 4);
        assertEquals(Utils.EXTRA_CATEGORY, category.getStringExtra(Utils.EXTRA_WHATE_QEST));
        assertEquals(1, category.getIntExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, 0));
        Intent subCategory = clickTile(main, 6);
        assertEquals(Utils.EXTRA_SUBCATEGORY, subCategory.getStringExtra(Utils.EXTRA_WHATE_QEST));
        assertEquals(12, subCategory.getIntExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, 0));
        // Tile 8, the last one, opens CustomActivity instead of an item list.
        assertEquals(CustomActivity.class.getName(), clickTile(main, 8).getComponent().getClassName());
    }
}
