/*
 * Drives the customise screen in its two modes under Robolectric. Opened plainly, its page and row
 * switches set the to-main flags that decide the main screen's tiles. Opened with the from-search
 * extra, they set the search flags instead. setUp calls TestSupport.startApp() before each test,
 * so both tests start from the same catalogue and settings, and every expected name and count
 * rests on that state. The two private helpers find a switch on a category page of the pager and
 * on a row of the subcategory list below it.
 */
package com.mivibex.lovelyapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.kyleduo.switchbutton.SwitchButton;
import com.mivibex.lovelyapp.Activity.CustomActivity;
import com.mivibex.lovelyapp.Activity.MainActivity;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.mivibex.lovelyapp.TestSupport.page;
import static com.mivibex.lovelyapp.TestSupport.row;
import static com.mivibex.lovelyapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3, customising the main screen, and job 12's choice of categories and subcategories for
 * the search: the same screen opened from the search filter.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomiseTest extends TestSupport {

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    /**
     * Pages count from 0, so page 0 is the first category shown: Бренды in plain mode, Декор from
     * the search.
     */
    private static SwitchButton pageSwitch(CustomActivity custom, int number) {
        return page(custom, number).findViewById(R.id.sbAddCategory);
    }

    /**
     * Reads the row from the subcategory list of the page now in view, with positions counted from
     * 0.
     */
    private static SwitchButton rowSwitch(CustomActivity custom, int position) {
        return row((ListView) custom.findViewById(R.id.lvSubCategory), position).findViewById(R.id.list_add_category_switch);
    }

    @Test
    public void switchesSetWhatTheMainScreenShows() {
        CustomActivity custom = TestSupport.open(CustomActivity.class, new Intent(context, CustomActivity.class));
        // The first visit opens a hint dialog, which the last step of this test checks against a
        // second visit.
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());

        assertEquals("Бренды", text(page(custom, 0), R.id.pager_addcategory_text));
        // Plain mode shows four pages. From the search it shows three, and there page 0 is Декор,
        // not the brands page.
        assertEquals("4", text(custom.findViewById(android.R.id.content), R.id.tvIndicatorCount));
        // The brands page writes a settings flag, not a database row.
        pageSwitch(custom, 0).setChecked(true);
        assertTrue(Utils.getSettings(context).getBoolean(Keys.brandsOnMainScreen, false));
        rowSwitch(custom, 1).setChecked(true);
        assertTrue(db.getBrand(2).isToMain());

        ((ViewPager) custom.findViewById(R.id.vpCategories)).setCurrentItem(1);
        // The wait lets the page change settle before the indicator is read; the indicator counts
        // from 1, so item 1 shows "2".
        TestSupport.idle(500);
        assertEquals("2", text(custom.findViewById(android.R.id.content), R.id.tvIndicatorPosition));
        assertEquals("Декор", text(page(custom, 1), R.id.pager_addcategory_text));
        assertTrue(pageSwitch(custom, 1).isChecked());
        pageSwitch(custom, 1).setChecked(false);
        assertFalse(db.getCategory(3).isToMain());
        assertEquals("Свечи", text(row((ListView) custom.findViewById(R.id.lvSubCategory), 1), R.id.list_addcategory_text));
        // In plain mode a row switch sets only the to-main flag, so the search flag of subcategory
        // 31 stays false.
        rowSwitch(custom, 1).setChecked(true);
        assertTrue(db.getSubCategory(31).isToMain());
        assertFalse(db.getSubCategory(31).isSerch());

        MainActivity main = TestSupport.open(MainActivity.class, new Intent(context, MainActivity.class));
        // Switched-on pages and rows become tiles in this order, Декор is gone after being
        // switched off, and the customise tile comes last.
        assertEquals(Arrays.asList("Бренды", "Бриз", "Кухня", "Текстиль", "Свечи", "Настроить главную"), TestSupport.tileNames(main));

        // Clearing the recorded dialogs means a null below proves no hint was shown on the second
        // visit.
        ShadowAlertDialog.reset();
        TestSupport.open(CustomActivity.class, new Intent(context, CustomActivity.class));
        assertNull("the hint shows on the first visit only", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fromTheSearchTheSwitchesSetTheSearchFlags() {
        Intent intent = new Intent(context, CustomActivity.class).putExtra(Utils.EXTRA_IS_FROM_SEARCH_ACTIVITY, true);
        CustomActivity custom = TestSupport.open(CustomActivity.class, intent);

        assertEquals("3", text(custom.findViewById(android.R.id.content), R.id.tvIndicatorCount));
        assertEquals("Декор", text(page(custom, 0), R.id.pager_addcategory_text));
        assertFalse("the search flag is shown, not the to-main flag", pageSwitch(custom, 0).isChecked());
        pageSwitch(custom, 0).setChecked(true);
        // Category 3's to-main flag also reads true, as its switch showed in plain mode before the
        // other test cleared it.
        assertTrue(db.getCategory(3).isSerch());
        assertTrue(db.getCategory(3).isToMain());
        rowSwitch(custom, 1).setChecked(true);
        assertTrue(db.getSubCategory(31).isSerch());
        assertFalse(db.getSubCategory(31).isToMain());
    }
}
