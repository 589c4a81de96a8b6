package com.app.walper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.app.walper.data.ThisApplication;
import com.app.walper.model.SearchFilter;
import com.app.walper.model.Tag;
import com.app.walper.model.Wallpaper;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;

public class BuildTest extends AppTest {

    @Test
    public void bothScreensOpenThroughTheirNavigate() {
        ActivityMain main = start();

        SearchFilter filter = new SearchFilter();
        Tag tag = new Tag();
        tag.id = 6;
        tag.name = "funny";
        filter.tags.add(tag);
        ActivitySearchFilter.navigate(main, filter);
        ActivitySearchFilter screen = follow(main, ActivitySearchFilter.class);
        FlexboxLayout box = screen.findViewById(R.id.tags_flex_box);
        Button last = (Button) box.getChildAt(box.getChildCount() - 1);
        assertEquals("funny", last.getText().toString());
        assertTrue(last.isSelected());

        Wallpaper skin = ThisApplication.itemsWallpaper.get(0);
        ActivityWallpaperDetails.navigate(main, skin, false);
        ActivityWallpaperDetails details = follow(main, ActivityWallpaperDetails.class);
        assertEquals("Red Knight", ((TextView) details.findViewById(R.id.title_name)).getText().toString());
        assertEquals("1.2K", ((TextView) details.findViewById(R.id.total_views)).getText().toString());
        assertEquals("30", ((TextView) details.findViewById(R.id.total_downloads)).getText().toString());
        assertEquals("4", ((TextView) details.findViewById(R.id.total_fav)).getText().toString());
    }
}
