/*
 * Checks the item screen and its photo gallery for items that each test fetches first. It covers
 * the fields shown, the count spinner with the basket and buy buttons, the out-of-stock and empty
 * cases, the release of Picasso's dispatcher threads after the screen closes, and paging in the
 * gallery. openItem fetches the item before opening the screen because the intent carries only the
 * item id.
 */
package com.mivibex.lovelyapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.mivibex.lovelyapp.Activity.BasketActivity;
import com.mivibex.lovelyapp.Activity.ItemActivity;
import com.mivibex.lovelyapp.Activity.PhotoActivity;
import com.mivibex.lovelyapp.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.mivibex.lovelyapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 7: the item and its gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemTest extends TestSupport {

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    private ItemActivity openItem(int id) {
        TestSupport.fetchItem(id);
        return TestSupport.open(ItemActivity.class, new Intent(context, ItemActivity.class).putExtra(Utils.EXTRA_ID_ITEM, id));
    }

    @Test
    public void showsTheItemAndAddsTheChosenCount() {
        ItemActivity item = openItem(104);
        View screen = item.findViewById(R.id.sv);

        assertEquals("Нож поварской", text(screen, R.id.tvName));
        // The id is shown in brackets.
        assertEquals("(104)", text(screen, R.id.tvId));
        assertEquals("990.00 грн", text(screen, R.id.priceItemSelected));
        // The long brand name is cut short and ends in "...".
        assertEquals("Вереск 'Хоум' для кухн...", text(screen, R.id.tvBrandName));
        assertEquals("Кухня", text(screen, R.id.tvCategory));
        assertEquals("Ножи", text(screen, R.id.tvSubCategory));
        // This screen shows stock as "Есть", unlike the list's "В наличии" text.
        assertEquals("Есть", text(screen, R.id.tvStock));
        assertEquals("Кованый нож шеф-повара.", text(screen, R.id.descriptionItemSelected));
        assertEquals("Длина клинка: 20 см", text(screen, R.id.specificationItemSelected));
        Spinner count = screen.findViewById(R.id.spinner_item_count);
        // The spinner has three entries with the third being 3, so position 1 chooses a count of
        // 2.
        assertEquals(3, count.getAdapter().getCount());
        assertEquals(3, count.getAdapter().getItem(2));

        count.setSelection(1);
        // The idle lets the selection listener record the choice before the button is clicked.
        TestSupport.idle(100);
        item.findViewById(R.id.rlBasket).performClick();
        assertEquals("Товар добавлен в корзину", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getBasket(104).getCount());
        assertEquals("the drawer counts it", 2, TestSupport.drawerItem(item, 4).getCount());
        // A different count on an item already in the basket is refused and leaves the count at 2.
        count.setSelection(2);
        TestSupport.idle(100);
        item.findViewById(R.id.rlBasket).performClick();
        assertEquals("Товар уже в корзине", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getBasket(104).getCount());

        // Tapping the photo opens the gallery for the same item id.
        screen.findViewById(R.id.ivImage).performClick();
        Intent gallery = shadowOf(item).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(104, gallery.getIntExtra(Utils.EXTRA_ID_ITEM, 0));
    }

    @Test
    public void buyAddsWhenAbsentAndOpensTheBasket() {
        ItemActivity item = openItem(101);

        // Buy adds one item when it is absent and opens the basket.
        item.findViewById(R.id.rlBuy).performClick();
        assertEquals(BasketActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, db.getBasket(101).getCount());
        ((Spinner) item.findViewById(R.id.spinner_item_count)).setSelection(3);
        TestSupport.idle(100);
        item.findViewById(R.id.rlBuy).performClick();
        assertEquals(BasketActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, db.getBasket(101).getCount());
    }

    @Test
    public void outOfStockIsRefusedAndEmptySectionsAreHidden() {
        ItemActivity item = openItem(102);
        View screen = item.findViewById(R.id.sv);

        assertEquals("Нет в наличии", text(screen, R.id.tvStock));
        // An item out of stock offers no counts at all.
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spinner_item_count)).getAdapter().getCount());
        // Only sections with text are shown: item 102 has a description but no specification.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.descriptionLayoutItemSelected).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.specificationLayoutItemSelected).getVisibility());
        item.findViewById(R.id.rlBasket).performClick();
        assertEquals("Нет в наличии", ShadowToast.getTextOfLatestToast());
        // The reset means the toast checked next comes from Buy and is not left over from the
        // basket click.
        ShadowToast.reset();
        item.findViewById(R.id.rlBuy).performClick();
        assertEquals("Нет в наличии", ShadowToast.getTextOfLatestToast());
        assertFalse(db.checkBasket(102));
        assertNull(shadowOf(item).getNextStartedActivity());

        ItemActivity plain = openItem(103);
        // The activity's transition state, read by reflection, must not have the enter transition
        // postponed when the item has no photos.
        assertFalse("no photos: the enter transition goes on", ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(plain, "mActivityTransitionState"), "mIsEnterPostponed"));
        assertEquals(View.GONE, plain.findViewById(R.id.descriptionLayoutItemSelected).getVisibility());
        plain.findViewById(R.id.ivImage).performClick();
        assertNull("no images, no gallery", shadowOf(plain).getNextStartedActivity());
    }

    /**
     * Counts the live threads named Picasso-Dispatcher.
     */
    private static long picassoDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void closedItemScreensLeaveNoPicassoThreads() {
        TestSupport.fetchItem(103);
        Intent intent = new Intent(context, ItemActivity.class).putExtra(Utils.EXTRA_ID_ITEM, 103);
        // Takes the baseline before three screens are built and fully destroyed; the wait passes
        // once the thread count is back at or below this value.
        long before = picassoDispatchers();

        for (int i = 0; i < 3; i++) Robolectric.buildActivity(ItemActivity.class, intent).setup().pause().stop().destroy();

        TestSupport.waitFor(() -> picassoDispatchers() <= before);
    }

    @Test
    public void galleryPagesTheItemsImages() {
        TestSupport.fetchItem(104);
        PhotoActivity photo = TestSupport.open(PhotoActivity.class, new Intent(context, PhotoActivity.class).putExtra(Utils.EXTRA_ID_ITEM, 104));
        View screen = photo.findViewById(R.id.llIndicator);

        // The item has three images, and the position counts from 1.
        assertEquals("3", text(screen, R.id.tvIndicatorCount));
        assertEquals("1", text(screen, R.id.tvIndicatorPosition));
        ViewPager pager = photo.findViewById(R.id.viewPager);
        // Paging without smooth scrolling switches the page at once.
        pager.setCurrentItem(2, false);
        TestSupport.idle(500);
        assertEquals("3", text(screen, R.id.tvIndicatorPosition));
        pager.setCurrentItem(0, false);
        TestSupport.idle(500);
        PhotoActivity.SamplePagerAdapter pages = (PhotoActivity.SamplePagerAdapter) pager.getAdapter();
        // After returning to page 0, the attacher at index 0 must belong to the image view now in
        // the pager, so a page made again replaces its entry by index.
        assertSame("the page made again is found by its index", pager, pages.attacherArrayList.get(0).getImageView().getParent().getParent());
        // Menu item 2 closes the gallery.
        shadowOf(photo).clickMenuItem(2);
        assertTrue(photo.isFinishing());
    }
}
