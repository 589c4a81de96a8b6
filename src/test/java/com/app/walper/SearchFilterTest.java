/*
 * Tests of the main screen's featured list and of the search filter screen. The filter screen
 * splits featured categories over two RadioGroup columns, shows tags as selectable buttons in a
 * FlexboxLayout, offers "see all" pick dialogs, and returns its choice in a result intent while
 * starting ActivitySearch. open() starts the app and reaches the filter screen either through the
 * main menu or through ActivitySearchFilter.navigate with a preset filter. The helpers find
 * buttons and rows by the text they display.
 */
package com.app.walper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.data.Constant;
import com.app.walper.data.ThisApplication;
import com.app.walper.model.Category;
import com.app.walper.model.SearchFilter;
import com.app.walper.model.Tag;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterTest extends AppTest {

    private ActivityMain main;

    /** The filter screen as the main screen's menu opens it, or with the given filter. */
    private ActivitySearchFilter open(SearchFilter filter) {
        main = start();
        if (filter == null) {
            shadowOf(main).clickMenuItem(R.id.action_filter);
        } else {
            ActivitySearchFilter.navigate(main, filter);
        }
        return follow(main, ActivitySearchFilter.class);
    }

    private static List<String> names(RadioGroup group) {
        List<String> names = new ArrayList<>();
        // Button labels in child order, so the split of categories between the columns can be
        // compared as a list.
        for (int i = 0; i < group.getChildCount(); i++) names.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return names;
    }

    private static Button tag(Activity screen, String name) {
        FlexboxLayout box = screen.findViewById(R.id.tags_flex_box);
        // Returns the tag button whose text matches the name exactly, or null if there is none.
        for (int i = 0; i < box.getChildCount(); i++) {
            Button b = (Button) box.getChildAt(i);
            if (b.getText().toString().equals(name)) return b;
        }
        return null;
    }

    private static Tag tag(long id, String name) {
        Tag t = new Tag();
        t.id = id;
        t.name = name;
        return t;
    }

    private static RadioGroup group(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Opens a pick dialog and waits for its list to load; returns its list. */
    private static RecyclerView pick(Activity screen, int seeAll) {
        // The dialog opened by the see-all button is the latest one. The wait needs both adapter
        // items and laid-out rows, since row() looks at child views.
        screen.findViewById(seeAll).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, String text) {
        // Only rows already laid out are searched; null means no visible row has that text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void startShowsTheFeaturedSkins() {
        ActivityMain main = start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Waits for three rows and for the third row's image to load. The app then holds four
        // featured categories and three featured tags.
        waitFor(() -> list.getChildCount() == 3 && ((ImageView) list.getChildAt(2).findViewById(R.id.image)).getDrawable() != null);
        assertEquals("Red Knight", ThisApplication.itemsWallpaper.get(0).name);
        assertEquals(4, app().getFeaturedCategory().size());
        assertEquals(3, app().getFeaturedTags().size());
        assertTrue(ActivityMain.active);
        list.getChildAt(1).performClick();
        ActivityWallpaperDetails details = follow(main, ActivityWallpaperDetails.class);
        assertEquals("Blue Steve", ((TextView) details.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void opensWithTheFilterSelected() {
        SearchFilter filter = new SearchFilter();
        filter.category = new Category(3, "Girls");
        filter.tags.add(tag(2, "red"));
        filter.tags.add(tag(6, "funny"));
        ActivitySearchFilter screen = open(filter);

        // The four featured categories are split two per column: Heroes and Mobs in the first
        // column, Girls and Boys in the second.
        assertEquals(List.of("Heroes", "Mobs"), names(group(screen, R.id.rg_category_1)));
        assertEquals(List.of("Girls", "Boys"), names(group(screen, R.id.rg_category_2)));
        // The radio button ids count across both columns (Heroes 0, Mobs 1, Girls 2, Boys 3). So
        // Girls is checked as id 2, and -1 means nothing in the first column is checked.
        assertEquals(2, group(screen, R.id.rg_category_2).getCheckedRadioButtonId());
        assertEquals(-1, group(screen, R.id.rg_category_1).getCheckedRadioButtonId());
        FlexboxLayout box = screen.findViewById(R.id.tags_flex_box);
        // Four tag buttons: the three featured tags plus "funny", which comes from the preset
        // filter.
        assertEquals(4, box.getChildCount());
        assertTrue(tag(screen, "red").isSelected());
        assertTrue(tag(screen, "funny").isSelected());
        assertFalse(tag(screen, "cool").isSelected());
    }

    @Test
    public void oneCategoryIsPickedAcrossBothColumnsAndTagsToggle() {
        ActivitySearchFilter screen = open(null);
        // Checking Boys and then Heroes clears the second column, so only one category is checked
        // across both columns; checking Boys again clears the first.
        group(screen, R.id.rg_category_2).getChildAt(1).performClick();
        group(screen, R.id.rg_category_1).getChildAt(0).performClick();
        assertEquals(0, group(screen, R.id.rg_category_1).getCheckedRadioButtonId());
        assertEquals(-1, group(screen, R.id.rg_category_2).getCheckedRadioButtonId());
        group(screen, R.id.rg_category_2).getChildAt(1).performClick();
        assertEquals(-1, group(screen, R.id.rg_category_1).getCheckedRadioButtonId());

        Button blue = tag(screen, "blue");
        blue.performClick();
        assertTrue(blue.isSelected());
        blue.performClick();
        assertFalse(blue.isSelected());
        // A third tap leaves blue selected, after toggling off and on.
        blue.performClick();

        screen.findViewById(R.id.btn_apply).performClick();
        SearchFilter result = (SearchFilter) shadowOf(screen).getResultIntent().getSerializableExtra(ActivitySearchFilter.RESULT_DATA);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Button id 3 is Boys, whose category id is 4; the single tag is blue, with id 3.
        assertEquals(4, result.category.id);
        assertEquals(1, result.tags.size());
        assertEquals(3, result.tags.get(0).id);
        assertTrue(screen.isFinishing());

        // Apply also starts ActivitySearch, which finds one matching skin.
        ActivitySearch search = follow(screen, ActivitySearch.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void resetPicksTheFirstCategoryAndClearsTagsSoApplyIsRefused() {
        SearchFilter filter = new SearchFilter();
        filter.category = new Category(4, "Boys");
        filter.tags.add(tag(1, "cool"));
        ActivitySearchFilter screen = open(filter);
        screen.findViewById(R.id.btn_reset).performClick();
        // Reset checks button 0, Heroes, and clears every tag selection.
        assertEquals(0, group(screen, R.id.rg_category_1).getCheckedRadioButtonId());
        assertEquals(-1, group(screen, R.id.rg_category_2).getCheckedRadioButtonId());
        assertFalse(tag(screen, "cool").isSelected());

        screen.findViewById(R.id.btn_apply).performClick();
        // With a category but no tag selected, apply is refused with the please_fill toast; the
        // screen stays open and starts nothing.
        assertEquals(screen.getString(R.string.please_fill), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void seeAllCategoriesFiltersAndAppendsThePick() {
        ActivitySearchFilter screen = open(null);
        RecyclerView list = pick(screen, R.id.see_all_category);
        // The full list has five categories, and "ANI" narrows it to Animals alone.
        assertEquals(5, list.getAdapter().getItemCount());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search)).setText("ANI");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        row(list, "Animals").performClick();

        RadioGroup second = group(screen, R.id.rg_category_2);
        // The pick is appended to the second column and checked as id 4, the next index after the
        // four featured ones; the result then carries category id 5.
        assertEquals(List.of("Boys", "Animals"), names(second));
        assertEquals(4, second.getCheckedRadioButtonId());
        tag(screen, "cool").performClick();
        screen.findViewById(R.id.btn_apply).performClick();
        SearchFilter result = (SearchFilter) shadowOf(screen).getResultIntent().getSerializableExtra(ActivitySearchFilter.RESULT_DATA);
        assertEquals(5, result.category.id);
    }

    @Test
    public void seeAllTagsShowsUsageAndAddsThePickSelected() {
        ActivitySearchFilter screen = open(null);
        RecyclerView list = pick(screen, R.id.see_all_tags);
        // Rows in the tag dialog show each name with its usage count in parentheses.
        assertNotNull(row(list, "pixel (2)"));
        row(list, "green (1)").performClick();
        // Picking green a second time keeps it selected instead of toggling it off, so the result
        // holds one tag, id 4.
        row(pick(screen, R.id.see_all_tags), "green (1)").performClick();
        assertTrue(tag(screen, "green").isSelected());
        screen.findViewById(R.id.btn_apply).performClick();
        SearchFilter result = (SearchFilter) shadowOf(screen).getResultIntent().getSerializableExtra(ActivitySearchFilter.RESULT_DATA);
        assertEquals(1, result.tags.size());
        assertEquals(4, result.tags.get(0).id);
    }

    @Test
    public void aFailedLoadShowsTheToastAndClosesTheDialog() {
        ActivitySearchFilter screen = open(null);
        Constant.WEB_URL = "http://127.0.0.1:1/";
        for (int seeAll : new int[]{R.id.see_all_category, R.id.see_all_tags}) {
            screen.findViewById(seeAll).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The toast shadow is reset after the click, and the failed load's toast still arrives
            // later, before the dialog closes.
            ShadowToast.reset();
            waitFor(() -> !dialog.isShowing());
            assertEquals(screen.getString(R.string.failed_text), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void closeFromTheMenuCancels() {
        ActivitySearchFilter screen = open(null);
        // The close menu item finishes the screen with RESULT_CANCELED and no filter.
        shadowOf(screen).clickMenuItem(R.id.action_close);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
