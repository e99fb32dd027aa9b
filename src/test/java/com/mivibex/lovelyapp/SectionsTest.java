/*
 * Checks the sections screen: a pager whose page 0 is for brands and whose later pages are
 * categories such as Кухня at index 2. A list below shows the current page's brands or
 * subcategories. Pages are found by the "num" argument of their fragments, and each tap is matched
 * by the intent it starts. The second test shows that a page tap starts nothing once the screen
 * has been destroyed.
 */
package com.mivibex.lovelyapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.mivibex.lovelyapp.Activity.ItemListActivity;
import com.mivibex.lovelyapp.Activity.SearchingActivity;
import com.mivibex.lovelyapp.Activity.SectionsActivity;
import com.mivibex.lovelyapp.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.mivibex.lovelyapp.TestSupport.page;
import static com.mivibex.lovelyapp.TestSupport.row;
import static com.mivibex.lovelyapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: sections.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends TestSupport {

    /**
     * A missing id extra reads as 0, which no expected id equals, so a missing extra fails the
     * check.
     */
    private static void assertOpens(Intent intent, String what, int id) {
        assertEquals(ItemListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(what, intent.getStringExtra(Utils.EXTRA_WHATE_QEST));
        assertEquals(id, intent.getIntExtra(Utils.EXTRA_ID_CATEGORY_OR_SUBCATEGORY, 0));
    }

    @Test
    public void pagesAndListOpenTheirItems() {
        TestSupport.startApp();
        SectionsActivity sections = TestSupport.open(SectionsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SectionsActivity.class));
        ListView list = sections.findViewById(R.id.lvSubCategory);

        assertEquals("Бренды", text(page(sections, 0), R.id.pager_more_text));
        // Unlike the filter screen's starts, this one is awaited rather than read at once.
        page(sections, 0).performClick();
        Intent brands = TestSupport.nextStarted(sections);
        assertEquals(SearchingActivity.class.getName(), brands.getComponent().getClassName());
        assertTrue(brands.getBooleanExtra(Utils.EXTRA_BRAND_MAIN, false));
        // On page 0 the list shows brands, with Аурум (id 1) first.
        assertEquals("Аурум", text(row(list, 0), R.id.list_more_text));
        row(list, 0).performClick();
        assertOpens(TestSupport.nextStarted(sections), Utils.EXTRA_BRANDS, 1);

        ((ViewPager) sections.findViewById(R.id.pager_more)).setCurrentItem(2);
        // Gives the pager's switch and the list's refresh main-looper time before the page is
        // read.
        TestSupport.idle(500);
        assertEquals("Кухня", text(page(sections, 2), R.id.pager_more_text));
        page(sections, 2).performClick();
        assertOpens(TestSupport.nextStarted(sections), Utils.EXTRA_CATEGORY, 1);
        // The list now holds Кухня's two subcategories.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Посуда", text(row(list, 1), R.id.list_more_text));
        row(list, 1).performClick();
        assertOpens(TestSupport.nextStarted(sections), Utils.EXTRA_SUBCATEGORY, 11);
    }

    @Test
    public void aPageTappedJustBeforeLeavingOpensNothing() {
        TestSupport.startApp();
        // launch is used instead of open so the test keeps the controller and can take the screen
        // through to its end.
        ActivityController<SectionsActivity> sections = TestSupport.launch(SectionsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SectionsActivity.class));

        page(sections.get(), 0).performClick();
        // The screen is destroyed right after the tap, before any main-looper time passes.
        sections.pause().stop().destroy();
        TestSupport.idle(500);

        // Nothing is started even after 500 ms of looper time, so the tap's start is not immediate
        // and never arrives once the screen is gone.
        assertNull(shadowOf(sections.get()).getNextStartedActivity());
    }
}
