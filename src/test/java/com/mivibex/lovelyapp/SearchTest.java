/*
 * Covers the search filter screen, the brand choice screen and the result list. SearchingActivity
 * takes the name, novelty, stock and price bounds as intent extras. It reads category, subcategory
 * and brand choices from the search flags stored in the base. The helpers open that screen, wait
 * for its progress bar to go, and read row names through the list's adapter, leaving out footer
 * rows.
 */
package com.mivibex.lovelyapp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.edmodo.rangebar.RangeBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.mivibex.lovelyapp.Activity.CustomActivity;
import com.mivibex.lovelyapp.Activity.SearchActivity;
import com.mivibex.lovelyapp.Activity.SearchingActivity;
import com.mivibex.lovelyapp.Activity.SerchBrandsActivity;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mivibex.lovelyapp.TestSupport.row;
import static com.mivibex.lovelyapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 11 to 13: the search filter, the brand choice and the results.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends TestSupport {

    @Before
    public void setUp() {
        // Syncs first, so the base holds the catalogue and its price range of 150 to 2400.
        TestSupport.startApp();
    }

    private SearchingActivity search(Intent intent) {
        SearchingActivity searching = TestSupport.open(SearchingActivity.class, intent);
        // Results load off the main thread; the bar turning GONE is taken as the end of loading.
        TestSupport.waitFor(() -> searching.findViewById(R.id.progressBarSerching).getVisibility() == View.GONE);
        return searching;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The adapter's count includes footer views, so they are subtracted before names are read.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(text(row(list, i), R.id.tvName));
        }
        return names;
    }

    /**
     * Price bounds go in as strings, the same form the filter screen puts in its intent.
     */
    private List<String> results(String name, boolean isNew, boolean inStock, String min, String max) {
        Intent intent = new Intent(context, SearchingActivity.class)
                .putExtra(Utils.EXTRA_SEARCH_NAME, name).putExtra(Utils.EXTRA_SEARCH_NEW, isNew)
                .putExtra(Utils.EXTRA_SEARCH_STOCK, inStock)
                .putExtra(Utils.EXTRA_SEARCH_MIN_COST, min).putExtra(Utils.EXTRA_SEARCH_MAX_COST, max);
        return names((ListView) search(intent).findViewById(R.id.lvItems));
    }

    @Test
    public void filterScreenPassesItsFiltersToTheResults() {
        SearchActivity filter = TestSupport.open(SearchActivity.class, new Intent(context, SearchActivity.class));
        View screen = filter.findViewById(R.id.rlRageBar);
        // The labels start at the range the sync stored.
        assertEquals("от 150 грн", text(screen, R.id.minPrice));
        assertEquals("до 2400 грн", text(screen, R.id.maxPrice));

        ((RangeBar) filter.findViewById(R.id.rangebar)).setThumbIndices(10, 50);
        // Both labels fit 150 + index × 22.5, where 22.5 = (2400 − 150) / 100: index 10 gives 375,
        // and index 50 gives 1275.
        assertEquals("от 375 грн", text(screen, R.id.minPrice));
        assertEquals("до 1275 грн", text(screen, R.id.maxPrice));
        ((EditText) filter.findViewById(R.id.editText)).setText("нож");
        ((SwitchButton) filter.findViewById(R.id.sbStock)).setChecked(true);

        filter.findViewById(R.id.rlCategory).performClick();
        // The start is read at once without waiting. Each getNextStartedActivity call takes the
        // oldest queued intent, so the next check sees the next start.
        Intent categories = shadowOf(filter).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), categories.getComponent().getClassName());
        assertTrue(categories.getBooleanExtra(Utils.EXTRA_IS_FROM_SEARCH_ACTIVITY, false));
        filter.findViewById(R.id.rlBrand).performClick();
        assertEquals(SerchBrandsActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());

        filter.findViewById(R.id.serch_aplly).performClick();
        Intent apply = shadowOf(filter).getNextStartedActivity();
        assertEquals(SearchingActivity.class.getName(), apply.getComponent().getClassName());
        // The bounds travel as the label numbers in string form.
        assertEquals("375", apply.getStringExtra(Utils.EXTRA_SEARCH_MIN_COST));
        assertEquals("1275", apply.getStringExtra(Utils.EXTRA_SEARCH_MAX_COST));
        SearchingActivity searching = search(apply);
        assertEquals("Фильтр", text(searching.findViewById(R.id.rlName), R.id.tvName));
        // The name "нож", with stock on and bounds 375 to 1275, keeps two knives out of the four
        // the unfiltered search below finds.
        assertEquals(Arrays.asList("Нож поварской", "Нож для хлеба"), names((ListView) searching.findViewById(R.id.lvItems)));
    }

    @Test
    public void everyFilterNarrowsTheResults() {
        // Lower-case "нож" matches names beginning with "Нож", so matching ignores case. Each
        // later call changes one filter against this baseline.
        assertEquals(Arrays.asList("Нож поварской", "Нож для хлеба", "Нож для овощей", "Набор ножей"), results("нож", false, false, "150", "2400"));
        // Item 111 is read back from the base with its price 380.5 unrounded.
        assertEquals("a result keeps its decimals", 380.5f, db.getItem(111).getPrice(), 0);
        assertEquals(Arrays.asList("Нож поварской", "Набор ножей"), results("нож", true, false, "150", "2400"));
        assertEquals(Arrays.asList("Нож поварской", "Нож для хлеба", "Набор ножей"), results("нож", false, true, "150", "2400"));
        // Bounds of 400 to 1000 drop both Нож для овощей and Набор ножей.
        assertEquals(Arrays.asList("Нож поварской", "Нож для хлеба"), results("нож", false, false, "400", "1000"));

        // From here the name is empty, so only the flags in the base narrow the list. The flags
        // stay set, so each step narrows the last one: category 3, then its subcategory 32, then
        // brand 2.
        Category decor = db.getCategory(3);
        decor.setSerch(true);
        db.updateCategory(decor);
        assertEquals(Arrays.asList("Свеча ароматическая", "Набор свечей", "Ваза стеклянная", "Ваза керамическая"), results("", false, false, "150", "2400"));
        SubCategory vases = db.getSubCategory(32);
        vases.setSerch(true);
        db.updateSubCategory(vases);
        assertEquals(Arrays.asList("Ваза стеклянная", "Ваза керамическая"), results("", false, false, "150", "2400"));
        Brand breeze = db.getBrand(2);
        breeze.setSerch(true);
        db.updateBrand(breeze);
        // Of the two vases in subcategory 32, only this one belongs to brand 2.
        assertEquals(Arrays.asList("Ваза керамическая"), results("", false, false, "150", "2400"));
    }

    @Test
    public void brandModeListsEveryItemPageByPage() {
        // Brand mode is asked for with this flag alone, with no filter extras.
        SearchingActivity searching = search(new Intent(context, SearchingActivity.class).putExtra(Utils.EXTRA_BRAND_MAIN, true));
        ListView items = searching.findViewById(R.id.lvItems);

        assertEquals("Бренды", text(searching.findViewById(R.id.rlName), R.id.tvName));
        // The first page holds 10 rows.
        assertEquals(10, items.getAdapter().getCount() - items.getFooterViewsCount());
        // Selecting the last row, which is the footer, asks for the next page; after it loads the
        // list holds 19 rows.
        items.setSelection(items.getCount() - 1);
        TestSupport.waitFor(() -> items.getAdapter().getCount() - items.getFooterViewsCount() == 19);
        items.setSelection(items.getCount() - 1);
        // A further scroll ends with the footer removed, which the test takes as the end of the
        // list.
        TestSupport.waitFor(() -> items.getFooterViewsCount() == 0);
        // The item the catalogue marks removed stays out of every page.
        assertFalse("the removed item is left out", names(items).contains("Подушка ортопедическая"));
    }

    @Test
    public void brandSwitchesSetTheSearchFlags() {
        SerchBrandsActivity brands = TestSupport.open(SerchBrandsActivity.class, new Intent(context, SerchBrandsActivity.class));
        ListView list = brands.findViewById(R.id.serch_brand_list);

        ((SwitchButton) row(list, 1).findViewById(R.id.list_add_category_switch)).setChecked(true);
        assertTrue(db.getBrand(2).isSerch());
        assertFalse(db.getBrand(1).isSerch());

        SwitchButton all = brands.findViewById(R.id.sbBrand);
        // The all-brands switch sets the flag on all three listed brands. A row built afterwards
        // shows its switch on.
        all.setChecked(true);
        assertEquals(3, db.getAllBrandsSerch().size());
        assertTrue(((SwitchButton) row(list, 0).findViewById(R.id.list_add_category_switch)).isChecked());
        // Turning it off clears every flag, brand 2's single choice included.
        all.setChecked(false);
        assertEquals(0, db.getAllBrandsSerch().size());
    }
}
