/*
 * Robolectric tests that drive BasketActivity, OrderActivity and the BuyOneClickAlert dialog
 * against the app's database. setUp calls TestSupport.startApp before each test, and fillBasket
 * stores items and basket rows. Screens are then built through TestSupport or an
 * ActivityController. Results are read from views, toasts, the database, and TestSupport.orders,
 * whose last line is parsed as the order just sent. Waits go through TestSupport.idle and waitFor,
 * because deletes and the order post complete later.
 */
package com.mivibex.lovelyapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.kyleduo.switchbutton.SwitchButton;
import com.mivibex.lovelyapp.Activity.BasketActivity;
import com.mivibex.lovelyapp.Activity.OrderActivity;
import com.mivibex.lovelyapp.DataBase.Basket;
import com.mivibex.lovelyapp.DataBase.Client;
import com.mivibex.lovelyapp.DataBase.Item;
import com.mivibex.lovelyapp.Fragment.BuyOneClickAlert;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.mivibex.lovelyapp.TestSupport.shown;
import static com.mivibex.lovelyapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9, 10 and 17: the basket, the order and the one-click buy dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketOrderTest extends TestSupport {

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    /**
     * Takes id and count pairs: (101, 2, 104, 1) fetches items 101 and 104 and puts 2 of 101 and 1
     * of 104 in the basket; an odd-length array throws on its last id.
     */
    private void fillBasket(int... idsAndCounts) {
        for (int i = 0; i < idsAndCounts.length; i += 2) {
            TestSupport.fetchItem(idsAndCounts[i]);
            db.addBasket(new Basket(idsAndCounts[i], idsAndCounts[i + 1]));
        }
    }

    private OrderActivity openOrder() {
        return TestSupport.open(OrderActivity.class, new Intent(context, OrderActivity.class));
    }

    private static SwitchButton sb(OrderActivity order, int id) {
        return order.findViewById(id);
    }

    private static void type(OrderActivity order, int id, String text) {
        ((EditText) order.findViewById(id)).setText(text);
    }

    private static List<String> lines() throws Exception {
        // A missing orders file counts as no lines, so a count taken before any order is 0.
        return TestSupport.orders.exists() ? Files.readAllLines(TestSupport.orders.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    @Test
    public void basketShowsRowsAndSumAndDeletesRows() {
        // Item 102 goes in too, but the screen drops it as out of stock, leaving two rows.
        fillBasket(101, 2, 104, 1, 102, 1);

        ActivityController<BasketActivity> first = Robolectric.buildActivity(BasketActivity.class, new Intent(context, BasketActivity.class)).setup();
        BasketActivity basket = first.get();
        ListView list = basket.findViewById(R.id.basket_list);

        assertFalse("an item out of stock is dropped", db.checkBasket(102));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Кастрюля эмалированная 3 л", text(shown(list, 0), R.id.tvName));
        assertEquals("Аурум", text(shown(list, 0), R.id.tvBrand));
        assertEquals("850.00 грн (2)", text(shown(list, 0), R.id.priceTextListCategory));
        // The row total is count times price, 2 × 850.00 = 1700.00, and the screen's sum adds item
        // 104's 990.00 for 2690.00.
        assertEquals("1700.00 грн", text(shown(list, 0), R.id.global_prise));
        assertEquals("Сумма: 2690.00 грн", text(basket.findViewById(R.id.rl), R.id.global_price));

        basket.findViewById(R.id.rlOrder).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(basket).getNextStartedActivity().getComponent().getClassName());
        // the item screen's "Купить" opens a second basket screen; back leads here again
        first.pause().stop();
        // A second basket screen is built, stopped and destroyed while the first is stopped. The
        // first is then restarted, and the taps below check that its list, sum and drawer count
        // still update after the other screen is gone.
        Robolectric.buildActivity(BasketActivity.class, new Intent(context, BasketActivity.class)).setup().pause().stop().destroy();
        first.restart().resume();
        TestSupport.idle(100);

        // After two taps on the first row's delete icon and 700 ms of idling, item 101, which had
        // a count of 2, is gone from the basket and the list.
        shown(list, 0).findViewById(R.id.ivDell).performClick();
        shown(list, 0).findViewById(R.id.ivDell).performClick();
        TestSupport.idle(700);
        assertFalse(db.checkBasket(101));
        assertEquals(1, list.getAdapter().getCount());
        // Only item 104 remains, so the sum drops to 990.00 and the drawer entry at index 4 counts
        // 1.
        assertEquals("Сумма: 990.00 грн", text(basket.findViewById(R.id.rl), R.id.global_price));
        assertEquals(1, TestSupport.drawerItem(basket, 4).getCount());
        assertFalse(basket.isFinishing());
        shown(list, 0).findViewById(R.id.ivDell).performClick();
        TestSupport.idle(700);
        assertEquals(0, db.getBasketCount());
        assertTrue("the emptied basket is left", basket.isFinishing());
    }

    @Test
    public void orderButtonNeedsItemsAndInternet() {
        BasketActivity empty = TestSupport.open(BasketActivity.class, new Intent(context, BasketActivity.class));
        // With nothing in the basket, the order tap only shows a toast.
        empty.findViewById(R.id.rlOrder).performClick();
        assertEquals("В корзине пусто", ShadowToast.getTextOfLatestToast());
        fillBasket(101, 1);
        // With items present but the network reported down, the order tap shows the no-connection
        // toast and starts nothing.
        TestSupport.setOnline(false);
        BasketActivity offline = TestSupport.open(BasketActivity.class, new Intent(context, BasketActivity.class));
        offline.findViewById(R.id.rlOrder).performClick();
        assertEquals("Отсутствует интернет соединение", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void deliveryAndPaymentSwitchesFollowTheirRules() {
        OrderActivity order = openOrder();
        // All three delivery rows and all three payment rows show, as Shop.deliveries and
        // Shop.payments each list codes 1 to 3.
        for (int id : new int[]{R.id.rlPickup, R.id.rlCourier, R.id.rlNewPost, R.id.rlCash, R.id.rlBankCard, R.id.rlCashPayment}) {
            assertEquals(View.VISIBLE, order.findViewById(id).getVisibility());
        }
        assertEquals("Курьер (50 грн)", text(order.findViewById(R.id.rlCourier), R.id.tvCourierText));
        View button = order.findViewById(R.id.rlOrder);
        // With no delivery or payment chosen, the order button starts disabled.
        assertFalse(button.isEnabled());

        sb(order, R.id.sbNewPost).setChecked(true);
        assertFalse("new post takes no cash", sb(order, R.id.sbCash).isEnabled());
        assertTrue(sb(order, R.id.sbCashPayment).isEnabled());
        // The button needs a delivery, a payment and a phone number; they are added in turn, and
        // only the phone finally enables it.
        sb(order, R.id.sbCashPayment).setChecked(true);
        assertFalse("no phone yet", button.isEnabled());
        type(order, R.id.etPhone, "+380501234567");
        assertTrue(button.isEnabled());

        // Switching to pickup turns new post off, and because pickup rules out cash on delivery,
        // the payment moves to cash by itself.
        sb(order, R.id.sbPickup).setChecked(true);
        assertFalse("one delivery at most", sb(order, R.id.sbNewPost).isChecked());
        assertFalse("pickup takes no cash on delivery", sb(order, R.id.sbCashPayment).isEnabled());
        assertTrue("cash on delivery moves to cash", sb(order, R.id.sbCash).isChecked());
        assertFalse(sb(order, R.id.sbCashPayment).isChecked());
        assertEquals(View.VISIBLE, order.findViewById(R.id.llPickupContent).getVisibility());

        // Back on new post, cash is not allowed, so the payment moves to the bank card.
        sb(order, R.id.sbNewPost).setChecked(true);
        assertTrue("cash moves to the bank card", sb(order, R.id.sbBankCard).isChecked());
        assertFalse(sb(order, R.id.sbCash).isChecked());
        assertEquals(View.VISIBLE, order.findViewById(R.id.llNewPostContent).getVisibility());

        // Turning the only delivery off leaves none, which disables the button again.
        sb(order, R.id.sbNewPost).setChecked(false);
        assertFalse("no delivery", button.isEnabled());
    }

    @Test
    public void orderIsPostedAndTheBasketEmptied() throws Exception {
        // Two of item 101 and one of item 104, so the sent Items array has two entries, with 101
        // first.
        fillBasket(101, 2, 104, 1);
        OrderActivity order = openOrder();
        type(order, R.id.etPersonName, "Ирина");
        type(order, R.id.etPhone, "+380501234567");
        type(order, R.id.etCourierCity, "Киев");
        // Courier and bank card are both code 2 in Shop's delivery and payment lists, which is
        // what the sent JSON must hold.
        sb(order, R.id.sbCourier).setChecked(true);
        sb(order, R.id.sbBankCard).setChecked(true);

        order.findViewById(R.id.rlOrder).performClick();
        // The test waits until the order screen finishes itself, then checks the toast, the
        // emptied basket and the last order line.
        TestSupport.waitFor(order::isFinishing);

        assertEquals("Заказ отправлен", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getBasketCount());
        // The last line of the orders file is the order just sent; lines() is read twice, once for
        // the size and once for the line.
        JSONObject sent = new JSONObject(lines().get(lines().size() - 1));
        assertEquals("Ирина", sent.getString("name"));
        assertEquals("+380501234567", sent.getString("phoneNumber"));
        assertEquals("Киев", sent.getString("deliveryCity"));
        assertEquals(2, sent.getInt("delivery"));
        assertEquals(2, sent.getInt("payment"));
        JSONArray items = sent.getJSONArray("Items");
        assertEquals(2, items.length());
        assertEquals(101, items.getJSONObject(0).getInt("id"));
        assertEquals(2, items.getJSONObject(0).getInt("amount"));
        assertEquals(850, items.getJSONObject(0).getDouble("price"), 0);

        // A fresh order screen reloads the typed name and the chosen switches, so the button is
        // enabled with no new input.
        OrderActivity next = openOrder();
        assertEquals("the form is restored", "Ирина", ((EditText) next.findViewById(R.id.etPersonName)).getText().toString());
        assertTrue(sb(next, R.id.sbCourier).isChecked());
        assertTrue(sb(next, R.id.sbBankCard).isChecked());
        assertTrue(next.findViewById(R.id.rlOrder).isEnabled());
    }

    @Test
    public void refusedOrderKeepsTheFormAndTheBasket() throws Exception {
        fillBasket(101, 1);
        // Item 999 is added to the local database only, and the order that contains it is the one
        // refused.
        db.addItem(new Item(999, "Нет на сервере", 10, new ArrayList<>(), "", "", true, 1, 1, 11, 1, false));
        db.addBasket(new Basket(999, 1));
        OrderActivity order = openOrder();
        type(order, R.id.etPhone, "+380501234567");
        sb(order, R.id.sbPickup).setChecked(true);
        sb(order, R.id.sbCash).setChecked(true);
        // Order lines are counted before the tap, so an unchanged count shows that nothing was
        // recorded.
        int before = lines().size();

        order.findViewById(R.id.rlOrder).performClick();
        // The sending dialog having been shown and then closed marks the end of the request.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(order.isFinishing());
        assertEquals(2, db.getBasketCount());
        assertEquals(before, lines().size());
        assertEquals("+380501234567", ((EditText) order.findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void orderScreenClosedInFlightTakesItsDialog() {
        fillBasket(101, 1);
        // launch returns the controller rather than the activity, so the test can destroy the
        // screen while the request is still out.
        ActivityController<OrderActivity> controller = TestSupport.launch(OrderActivity.class, new Intent(context, OrderActivity.class));
        OrderActivity order = controller.get();
        type(order, R.id.etPhone, "+380501234567");
        sb(order, R.id.sbPickup).setChecked(true);
        sb(order, R.id.sbCash).setChecked(true);

        order.findViewById(R.id.rlOrder).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        // Destroying the screen mid-request must close its sending dialog, while the order itself
        // still completes and empties the basket.
        controller.pause().stop().destroy();

        assertFalse(sending.isShowing());
        TestSupport.waitFor(() -> db.getBasketCount() == 0);
    }

    @Test
    public void oneClickDialogFillsTheStoredPhone() {
        BasketActivity basket = TestSupport.open(BasketActivity.class, new Intent(context, BasketActivity.class));
        // With no client stored, the phone field starts empty.
        BuyOneClickAlert none = new BuyOneClickAlert(basket);
        none.show();
        assertEquals("", ((EditText) none.findViewById(R.id.edPhone)).getText().toString());
        assertEquals("Купить", text(none.findViewById(android.R.id.content), R.id.btBuy));

        // Once a client is stored, a new dialog prefills that client's phone.
        db.addClient(new Client("Ирина", "i@example.com", "+380501234567", "Киев", true, false, false, true, false, false));
        BuyOneClickAlert stored = new BuyOneClickAlert(basket);
        stored.show();
        assertEquals("+380501234567", ((EditText) stored.findViewById(R.id.edPhone)).getText().toString());
    }
}
