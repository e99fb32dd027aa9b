/*
 * Checks the parts the screens share and a few standalone pieces under Robolectric: the navigation
 * drawer, the toolbar's basket badge, the back key with an open drawer, the About text and the
 * push message service. Only the tests that need the catalogue call TestSupport.startApp()
 * themselves; the About and push tests touch just Shop.about and the service. Two helpers read
 * state the screens do not expose directly.
 */
package com.mivibex.lovelyapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivibex.lovelyapp.Activity.AboutActivity;
import com.mivibex.lovelyapp.Activity.BasketActivity;
import com.mivibex.lovelyapp.Activity.ItemListActivity;
import com.mivibex.lovelyapp.Activity.MainActivity;
import com.mivibex.lovelyapp.Activity.SectionsActivity;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static com.mivibex.lovelyapp.TestSupport.drawerItem;
import static com.mivibex.lovelyapp.TestSupport.row;
import static com.mivibex.lovelyapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14 to 16: the drawer and toolbar, About, and push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerAboutPushTest extends TestSupport {

    /**
     * The search is narrowed to the drawer first because the item list screen also has a view with
     * the id lvItems, which holds its items.
     */
    private static ListView drawerList(android.app.Activity activity) {
        return activity.findViewById(R.id.drawer).findViewById(R.id.lvItems);
    }

    /**
     * The badge layer keeps its number in a private String field named count, read here by
     * reflection; getDeclaredField throws NoSuchFieldException if the drawable's class has no such
     * field.
     */
    private static String badge() throws Exception {
        Drawable badge = Utils.iconBasket.findDrawableByLayerId(R.id.ic_badge);
        Field count = badge.getClass().getDeclaredField("count");
        count.setAccessible(true);
        return (String) count.get(badge);
    }

    @Test
    public void drawerListsTheScreensMarksTheCurrentOneAndOpensTheOthers() {
        TestSupport.startApp();
        SectionsActivity sections = TestSupport.open(SectionsActivity.class, new Intent(context, SectionsActivity.class));
        ListView list = drawerList(sections);

        String[] names = new String[6];
        for (int i = 0; i < 6; i++) names[i] = drawerItem(sections, i).getName();
        assertEquals(Arrays.asList("Главная", "Фильтр", "Избранное", "Разделы", "Корзина", "О магазине"), Arrays.asList(names));
        assertNotNull("the shop logo", ((ImageView) sections.findViewById(R.id.drawer).findViewById(R.id.ivImage)).getDrawable());
        // Only entry 3, Разделы, is selected, because the sections screen is the one open.
        for (int i = 0; i < 6; i++) assertEquals(i == 3, drawerItem(sections, i).isSelected());
        // The basket row hides its count while the basket is empty.
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.tvCount).getVisibility());

        // The idle after clicking gives any delayed start time to happen, so the null that follows
        // means the current screen's row really started nothing.
        row(list, 3).performClick();
        TestSupport.idle(500);
        assertNull("the current screen's row does nothing", shadowOf(sections).getNextStartedActivity());
        row(list, 5).performClick();
        assertEquals(AboutActivity.class.getName(), TestSupport.nextStarted(sections).getComponent().getClassName());
        row(list, 0).performClick();
        Intent home = TestSupport.nextStarted(sections);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two, so the main screen becomes the root of a fresh
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void countsAndTheBasketBadgeFollowTheBasket() throws Exception {
        TestSupport.startApp();
        Intent intent = new Intent(context, ItemListActivity.class)
                .putExtra(Utils.EXTRA_WHATE_QEST, Utils.EXTRA_CATEGORY).putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, 1);
        ItemListActivity list = TestSupport.open(ItemListActivity.class, intent);
        ListView items = list.findViewById(R.id.lvItems);
        // Rows exist only once the adapter is set, so the clicks wait for it.
        TestSupport.waitFor(() -> items.getAdapter() != null);
        assertEquals("0", badge());

        // Rows 0 and 2 are used because row 1 is out of stock in this category, as ItemListTest
        // shows; two items added once each give the badge, drawer count and row text "2".
        row(items, 0).findViewById(R.id.basket_image).performClick();
        row(items, 2).findViewById(R.id.basket_image).performClick();

        assertEquals("2", badge());
        assertEquals(2, drawerItem(list, 4).getCount());
        assertEquals("2", text(row(drawerList(list), 4), R.id.tvCount));
        // Menu item 1 on the toolbar opens the basket.
        shadowOf(list).clickMenuItem(1);
        assertEquals(BasketActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        TestSupport.startApp();
        ItemListActivity list = TestSupport.open(ItemListActivity.class, new Intent(context, ItemListActivity.class)
                .putExtra(Utils.EXTRA_WHATE_QEST, Utils.EXTRA_CATEGORY).putExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, 1));
        DrawerLayout drawer = list.findViewById(R.id.dlGlobal);
        // Opening without animation makes the drawer open at once, before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);

        // The first back only starts closing the drawer, so the screen is not finishing.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        // Twenty steps of 50 ms give the closing animation a full second.
        for (int frame = 0; frame < 20; frame++) {
            // the frames Robolectric does not draw: each moves the closing drawer on
            TestSupport.idle(50);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer shut, back finishes the screen and sets act_out_back as the enter
        // animation.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(R.anim.act_out_back, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void aboutShowsTheShopsText() {
        // Shop.about is static and outlives the test, so it is saved here and restored in finally.
        String about = Shop.about;
        Shop.about = "Магазин &quot;Уют&quot;, это наш &apos;дом&apos;";
        try {
            AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
            // Both the &quot; and the &apos; entities are expected to come out as a single quote.
            assertEquals("Магазин 'Уют', это наш 'дом'", text(screen.findViewById(android.R.id.content), R.id.textView));
        } finally {
            Shop.about = about;
        }
    }

    @Test
    public void pushMessageBecomesTheNotification() {
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle first = new Bundle();
        first.putString("message", "Скидки до 30%");
        Bundle second = new Bundle();
        second.putString("message", "Новые пледы");

        // Two messages leave one notification carrying the later text, so each message replaces
        // the one before.
        service.onMessageReceived("shop", first);
        service.onMessageReceived("shop", second);

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Новые пледы", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon must be the not drawable.
        assertEquals(R.drawable.not, shown.get(0).getSmallIcon().getResId());
    }
}
