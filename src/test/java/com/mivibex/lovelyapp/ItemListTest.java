/*
 * Exercises the item list opened for a category or a subcategory. The tests cover the row fields,
 * loading more pages as the list is scrolled to its end, stored items when offline, the basket
 * button, the long press that toggles a favourite, and the row click that fetches the full item.
 * openList keeps the ActivityController in a field so a test can pause and resume the screen. It
 * returns only once the progress view is GONE, which marks the first page as loaded. Counts
 * subtract the footer views while a footer is still shown.
 */
package com.mivibex.lovelyapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.mivibex.lovelyapp.Activity.ItemActivity;
import com.mivibex.lovelyapp.Activity.ItemListActivity;
import com.mivibex.lovelyapp.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.mivibex.lovelyapp.TestSupport.row;
import static com.mivibex.lovelyapp.TestSupport.shown;
import static com.mivibex.lovelyapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: the item list.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemListTest extends TestSupport {

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    /**
     * Holds the controller of the list opened last, set by openList.
     */
    private ActivityController<ItemListActivity> controller;

    private ItemListActivity openList(String what, int id) {
        Intent intent = new Intent(context, ItemListActivity.class)
                .putExtra(Utils.EXTRA_WHATE_QEST, what).putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, id);
        controller = TestSupport.launch(ItemListActivity.class, intent);
        ItemListActivity list = controller.get();
        TestSupport.waitFor(() -> list.findViewById(R.id.selected_category_list_progress).getVisibility() == View.GONE);
        return list;
    }

    private static ListView items(ItemListActivity list) {
        return list.findViewById(R.id.lvItems);
    }

    /**
     * Selecting the last row reaches the list's end, which is what asks for the next page; the
     * idle lets the scroll handling run.
     */
    private static void scrollToBottom(ListView items) {
        items.setSelection(items.getCount() - 1);
        TestSupport.idle(100);
    }

    @Test
    public void showsPagesOfTheCategoryUntilAnEmptyOne() throws Exception {
        ItemListActivity list = openList(Utils.EXTRA_CATEGORY, 1);
        ListView items = items(list);

        assertEquals("Кухня", text(list.findViewById(R.id.rlName), R.id.tvName));
        // The first page holds 10 items, with the footer excluded from the count.
        assertEquals(10, items.getAdapter().getCount() - items.getFooterViewsCount());
        View first = row(items, 0);
        assertEquals("Кастрюля эмалированная 3 л", text(first, R.id.tvName));
        assertEquals("Аурум", text(first, R.id.tvBrand));
        assertEquals("850.00 грн", text(first, R.id.priceTextListCategory));
        assertEquals("В наличии: 5 шт.", text(first, R.id.tvStock));
        assertEquals("Нет в наличии", text(row(items, 1), R.id.tvStock));
        assertTrue("page 1 is stored", db.checkItem(110));

        // Three scrolls: the second page brings the total to 12, the next page is empty and
        // removes the footer, and the last scroll finds nothing more, so the adapter holds exactly
        // 12.
        scrollToBottom(items);
        TestSupport.waitFor(() -> items.getAdapter().getCount() - items.getFooterViewsCount() == 12);
        scrollToBottom(items);
        TestSupport.waitFor(() -> items.getFooterViewsCount() == 0);
        scrollToBottom(items);
        TestSupport.idle(500);
        assertEquals(12, items.getAdapter().getCount());

        // After a pause and resume, 20 copies of the first item with ids 900 to 919 are added to
        // the catalogue, yet the list must stay at 12.
        controller.pause().resume();
        TestSupport.editCatalog(catalogue -> {
            JSONArray all = catalogue.getJSONArray("items");
            for (int i = 0; i < 20; i++) all.put(new JSONObject(all.getJSONObject(0).toString()).put("id", 900 + i));
        });
        scrollToBottom(items);
        // The wait reads the private field asyncTaskAddToList by reflection and ends once that
        // task has FINISHED, so the count is checked only after any load has had its chance.
        TestSupport.waitFor(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(list, "asyncTaskAddToList").getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("the end of the data outlives a pause", 12, items.getAdapter().getCount());
    }

    @Test
    public void offlineShowsTheStoredItemsOfTheGroup() {
        // The first open, made while online, stores the subcategory's items; the second open, made
        // offline, must show those 4 stored items.
        openList(Utils.EXTRA_SUBCATEGORY, 12);
        TestSupport.setOnline(false);

        ListView items = items(openList(Utils.EXTRA_SUBCATEGORY, 12));

        assertEquals(4, items.getAdapter().getCount());
        assertEquals("Нож поварской", text(row(items, 0), R.id.tvName));
    }

    @Test
    public void basketButtonAddsOnceAndRefusesItemsOutOfStock() {
        ItemListActivity list = openList(Utils.EXTRA_CATEGORY, 1);
        ListView items = items(list);

        // Row 1 is out of stock: it shows a toast and puts nothing in the basket.
        row(items, 1).findViewById(R.id.basket_image).performClick();
        assertEquals("Нет в наличии", ShadowToast.getTextOfLatestToast());
        assertFalse(db.checkBasket(102));
        View first = row(items, 0);
        first.findViewById(R.id.basket_image).performClick();
        assertEquals("Товар добавлен в корзину", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getBasket(101).getCount());
        // Drawer entry 4 counts what is in the basket.
        assertEquals(1, TestSupport.drawerItem(list, 4).getCount());
        first.findViewById(R.id.basket_image).performClick();
        assertEquals("Товар уже в корзине", ShadowToast.getTextOfLatestToast());
        // The repeated click added nothing, so the basket still holds one item in all.
        assertEquals(1, db.getAllItemsBasketCount());
    }

    @Test
    public void longPressTogglesTheFavourite() {
        ItemListActivity list = openList(Utils.EXTRA_CATEGORY, 1);
        View first = shown(items(list), 0);

        // Each long press flips the flag, the star icon and the drawer's favourites count
        // together.
        first.performLongClick();
        assertTrue(db.getItem(101).isFavorite());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivFavorite).getVisibility());
        assertEquals(1, TestSupport.drawerItem(list, 2).getCount());
        first.performLongClick();
        assertFalse(db.getItem(101).isFavorite());
        assertEquals(View.GONE, first.findViewById(R.id.ivFavorite).getVisibility());
        assertEquals(0, TestSupport.drawerItem(list, 2).getCount());
    }

    @Test
    public void rowFetchesTheWholeItemAndOpensIt() {
        ItemListActivity list = openList(Utils.EXTRA_CATEGORY, 1);
        // Stored list rows have an empty description, so the whole item must be fetched when a row
        // is clicked.
        assertEquals("", db.getItem(101).getDescription());

        shown(items(list), 0).performClick();
        Intent item = TestSupport.nextStarted(list);

        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(101, item.getIntExtra(Utils.EXTRA_ID_ITEM, 0));
        assertEquals("Эмалированная кастрюля с крышкой для всех плит.", db.getItem(101).getDescription());
        assertEquals(2, db.getItem(101).getImages().size());
    }
}
