/*
 * Marks items 101 and 201 as favourites directly in the database, then checks the favourites
 * screen. It covers the list and its order, the drawer's count of favourites, adding to the basket
 * only once, and removal with the delete icon.
 */
package com.mivibex.lovelyapp;

import android.content.Intent;
import android.widget.ListView;

import com.mivibex.lovelyapp.Activity.FavoriteActivity;
import com.mivibex.lovelyapp.DataBase.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.mivibex.lovelyapp.TestSupport.shown;
import static com.mivibex.lovelyapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 8: favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends TestSupport {

    @Test
    public void listsFavouritesRemovesThemAndAddsToTheBasketOnce() {
        TestSupport.startApp();
        for (int id : new int[]{101, 201}) {
            // fetchItem runs first so that getItem finds a stored row whose favourite flag can be
            // set and saved.
            TestSupport.fetchItem(id);
            Item item = db.getItem(id);
            item.setFavorite(true);
            db.updateItem(item);
        }

        FavoriteActivity favorite = TestSupport.open(FavoriteActivity.class, new Intent(context, FavoriteActivity.class));
        ListView list = favorite.findViewById(R.id.lvItems);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Кастрюля эмалированная 3 л", text(shown(list, 0), R.id.tvName));
        // Drawer entry 2 counts favourites: two here, and one after a removal.
        assertEquals(2, TestSupport.drawerItem(favorite, 2).getCount());
        shown(list, 1).findViewById(R.id.basket_image).performClick();
        assertEquals("Товар добавлен в корзину", ShadowToast.getTextOfLatestToast());
        // A second click leaves the basket count at 1 and shows the already-in-basket message
        // instead.
        shown(list, 1).findViewById(R.id.basket_image).performClick();
        assertEquals("Товар уже в корзине", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getBasket(201).getCount());

        // The delete icon is clicked twice before the wait, and only after both clicks and the
        // wait are item 101's flag and row expected to be gone.
        shown(list, 0).findViewById(R.id.ivDell).performClick();
        shown(list, 0).findViewById(R.id.ivDell).performClick();
        TestSupport.idle(700);

        assertFalse(db.getItem(101).isFavorite());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Плед шерстяной", text(shown(list, 0), R.id.tvName));
        assertEquals(1, TestSupport.drawerItem(favorite, 2).getCount());
    }
}
