/*
 * Checks the path from a search to a skin's details. It starts the main screen, opens the search
 * for "knight" with an empty filter, waits until the list holds one row and taps it. On the
 * details screen that follows, it expects the skin's name, its view count in shortened form, and
 * its download and fav totals as the given strings.
 */
package com.app.walper;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.model.SearchFilter;

import org.junit.Test;

public class SearchTest extends AppTest {

    @Test
    public void aSkinOpenedFromTheSearchShowsItsNameAndCounts() {
        ActivityMain main = start();
        ActivitySearch.navigate(main, new SearchFilter(), "knight");
        ActivitySearch search = follow(main, ActivitySearch.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        ActivityWallpaperDetails details = follow(search, ActivityWallpaperDetails.class);
        assertEquals("Red Knight", ((TextView) details.findViewById(R.id.title_name)).getText().toString());
        assertEquals("1.2K", ((TextView) details.findViewById(R.id.total_views)).getText().toString());
        assertEquals("30", ((TextView) details.findViewById(R.id.total_downloads)).getText().toString());
        assertEquals("4", ((TextView) details.findViewById(R.id.total_fav)).getText().toString());
    }
}
