/*
 * Tests of the skin details screen. They cover opening by list position or by Wallpaper object,
 * telling the model from the skin, the viewer controls, reporting, the tag info dialog, rating,
 * favourites, download, share and back navigation. Helpers read state straight from the two
 * SkinGLSurfaceView renderers: surfaceView1 is the small view and surfaceView the enlarged one.
 * Other helpers read drawable resource ids through shadows and read the latest dialog. A network
 * failure is simulated by setting Constant.WEB_URL to an address the tests treat as unreachable,
 * then restoring backend.url() before a retry.
 */
package com.app.walper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.data.Constant;
import com.app.walper.data.ThisApplication;
import com.app.walper.model.Wallpaper;
import com.app.walper.room.AppDatabase;
import com.app.walper.utils.Downloader;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import luthfipun.minecraft3dskinrender.skins.render.MinecraftSkinRenderer;
import luthfipun.minecraft3dskinrender.skins.render.SkinGLSurfaceView;

public class DetailsTest extends AppTest {

    private static MinecraftSkinRenderer renderer(ActivityWallpaperDetails details, int view) {
        // The renderer behind the GL view with the given id, so tests can inspect the character
        // and bitmap directly.
        return ((SkinGLSurfaceView) details.findViewById(view)).getRenderer();
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was built from, so icons can be compared against R.drawable
        // constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(ActivityWallpaperDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** Waits for the skin to reach the renderers; returns the label of the model it was told. */
    private static String model(ActivityWallpaperDetails details) {
        Switch sw = details.findViewById(R.id.sawtooth);
        // The switch's text stays empty until the model is known, which makes it the signal that
        // the skin has reached the renderers.
        waitFor(() -> sw.getText().length() > 0);
        // Both renderers must hold the very same bitmap instance, not two copies.
        assertSame(renderer(details, R.id.surfaceView1).getSkinBitmap(), renderer(details, R.id.surfaceView).getSkinBitmap());
        return sw.getText().toString();
    }

    private ActivityWallpaperDetails openObject(Wallpaper wallpaper) {
        ActivityMain main = start();
        // Opens with a Wallpaper object rather than a list position.
        ActivityWallpaperDetails.navigate(main, wallpaper, false);
        return follow(main, ActivityWallpaperDetails.class);
    }

    /**
     * A Wallpaper with only its id set, so the screen has to fetch every other field from the
     * backend.
     */
    private static Wallpaper draft(long id) {
        Wallpaper draft = new Wallpaper();
        draft.id = id;
        return draft;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensFromTheMainScreenAndTellsTheModelByItsPixel() {
        ActivityWallpaperDetails details = openDetails(0);
        assertEquals("Red Knight", text(details, R.id.title_name));
        assertEquals("Alex", model(details));
        // Skin 1 is read as the slim model, so the small renderer's character is slim and the
        // label reads "Alex".
        assertTrue(renderer(details, R.id.surfaceView1).mCharacter.slim);
        assertEquals(64, renderer(details, R.id.surfaceView).getSkinBitmap().getHeight());
        // The stub's view counter for skin 1 reads 1201 after the screen is opened.
        assertEquals(1201, backend.skin(1).total_view);

        assertEquals("Steve", model(openDetails(1)));
        // The skin at position 2 loads as a 32-pixel-high bitmap instead of 64, and it is still
        // shown as "Steve".
        ActivityWallpaperDetails legacy = openDetails(2);
        assertEquals("Steve", model(legacy));
        assertEquals(32, renderer(legacy, R.id.surfaceView1).getSkinBitmap().getHeight());
    }

    @Test
    public void aDraftIsFetchedInFullAndAFailedFetchRetries() {
        ActivityWallpaperDetails details = openObject(draft(4));
        waitFor(() -> text(details, R.id.title_name).equals("Fox"));
        assertEquals("Alex", model(details));
        // a draft opened by position leaves the shared list whole
        ThisApplication.itemsWallpaper.set(1, draft(2));
        ActivityWallpaperDetails.navigate(details, 1);
        ActivityWallpaperDetails byPosition = follow(details, ActivityWallpaperDetails.class);
        waitFor(() -> text(byPosition, R.id.title_name).equals("Blue Steve"));
        assertEquals(3, ThisApplication.itemsWallpaper.size());

        Constant.WEB_URL = "http://127.0.0.1:1/";
        ActivityWallpaperDetails failed = openObject(draft(2));
        Constant.WEB_URL = "http://127.0.0.1:1/";
        // With the fetch failing, the title stays empty and an alert appears; restoring the URL
        // before its positive button is tapped lets the retry load "Blue Steve".
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
        assertEquals("", text(failed, R.id.title_name));
        Constant.WEB_URL = backend.url();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(failed, R.id.title_name).equals("Blue Steve"));
    }

    @Test
    public void anEmptyListShowsTheFailedPopupWhoseOkFinishes() {
        // The main screen is built without setup, and the shared list was cleared before the test,
        // so position 0 points into an empty list.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).get();
        ActivityWallpaperDetails.navigate(main, 0);
        ActivityWallpaperDetails details = follow(main, ActivityWallpaperDetails.class);
        // The failure popup is the framework AlertDialog, not the appcompat one; its OK button
        // finishes the details screen.
        android.app.AlertDialog popup = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(details.isFinishing());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void theControlsZoomPauseRunAndSwitchTheModel() {
        ActivityWallpaperDetails details = openDetails(1);
        model(details);
        MinecraftSkinRenderer small = renderer(details, R.id.surfaceView1);
        ImageButton pause = details.findViewById(R.id.bt_start_pause);
        // Pausing sets the small character's n to 0 and shows the play icon; a second tap restores
        // n to 1 and the pause icon.
        pause.performClick();
        assertEquals(0, small.mCharacter.n);
        assertEquals(R.drawable.ic_baseline_play_arrow_24, icon(pause));
        pause.performClick();
        assertEquals(1, small.mCharacter.n);
        assertEquals(R.drawable.ic_baseline_pause_24, icon(pause));
        ImageButton rotate = details.findViewById(R.id.bt_rotate);
        // Rotate sets the character running and swaps the button's icon to the man drawable.
        rotate.performClick();
        assertTrue(small.mCharacter.isRunning());
        assertEquals(R.drawable.ic_baseline_man_24, icon(rotate));

        // Zoom shows the enlarge overlay and hides the small view.
        details.findViewById(R.id.bt_zoom).performClick();
        waitFor(() -> details.findViewById(R.id.enlarge).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.surfaceView1).getVisibility());
        MinecraftSkinRenderer large = renderer(details, R.id.surfaceView);
        Switch sw = details.findViewById(R.id.sawtooth);
        // The switch inside the zoom changes only the large renderer to slim; the small one keeps
        // the wide model.
        sw.performClick();
        assertTrue(large.mCharacter.slim);
        assertEquals("Alex", sw.getText().toString());
        assertFalse(small.mCharacter.slim);
        // A 75-degree rotation set on the large character is copied to the small one when the zoom
        // closes, so the small one also reads 75.
        large.mCharacter.setYRotation(75);
        details.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.enlarge).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.surfaceView1).getVisibility());
        assertEquals(75, small.mCharacter.getYRotation(), 0);
    }

    @Test
    public void aReportNeedsAReasonAndReachesTheBackendWithItsNote() {
        ActivityWallpaperDetails details = openDetails(0);
        details.findViewById(R.id.bt_report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting with no reason picked shows a toast and leaves the sheet open.
        sheet.findViewById(R.id.bt_submit).performClick();
        assertEquals("Please Select reason", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        ((AppCompatSpinner) sheet.findViewById(R.id.spinner1)).setSelection(2);
        idle(500);
        ((EditText) sheet.findViewById(R.id.et_post)).setText("  arms are broken ");
        sheet.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> backend.reports.size() == 1);
        assertEquals("Broken skin", backend.reports.get(0).reason);
        assertEquals("1", backend.reports.get(0).skin);
        assertEquals("arms are broken", backend.reports.get(0).messages);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void infoListsTheTagsRetriesAndATagOpensTheSearch() {
        ActivityWallpaperDetails details = openDetails(0);
        // The first tag request fails, so the dialog shows its retry button; the URL is restored
        // before the retry is tapped.
        Constant.WEB_URL = "http://127.0.0.1:1/";
        details.findViewById(R.id.bt_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        Button retry = info.findViewById(R.id.bt_retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        Constant.WEB_URL = backend.url();
        retry.performClick();
        FlexboxLayout tags = info.findViewById(R.id.tags_flex_box);
        waitFor(() -> tags.getChildCount() == 2);
        // Two tags come back, and the one at index 1 is "red"; tapping it opens ActivitySearch,
        // which finds one skin.
        assertEquals("red", ((Button) tags.getChildAt(1)).getText().toString());

        tags.getChildAt(1).performClick();
        ActivitySearch search = follow(details, ActivitySearch.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aRatingReachesTheBackendAndASecondOneUpdatesIt() {
        ActivityWallpaperDetails details = openDetails(1);
        // A rating of 0 is refused, 4 is sent, and 2 replaces it, leaving one stored rating with
        // value 2. The toast shadow is reset each round so the wait sees that round's own toast.
        for (float stars : new float[]{0, 4, 2}) {
            details.findViewById(R.id.lyt_rate).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((AppCompatRatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
            ShadowToast.reset();
            dialog.findViewById(R.id.bt_submit).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            dialog.dismiss();
        }
        assertEquals(details.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.ratings.size());
        assertEquals(2, backend.ratings.values().iterator().next().rating, 0);
        assertEquals(3, backend.skin(2).total_rate);
    }

    @Test
    public void rateAndFavouriteWorkWithoutTheDetailsAnswer() {
        ActivityMain main = start();
        // The details request is pointed at a path the stub does not serve, yet the screen still
        // shows its rate and favourite rows.
        Constant.WEB_URL = backend.url() + "none/";
        ActivityWallpaperDetails.navigate(main, 1);
        ActivityWallpaperDetails details = loaded(follow(main, ActivityWallpaperDetails.class));
        Constant.WEB_URL = backend.url();
        details.findViewById(R.id.lyt_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AppCompatRatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        dialog.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> backend.ratings.size() == 1);
        details.findViewById(R.id.lyt_favorite).performClick();
        // The favourite tap sends five stars, which replace the earlier rating of 4 in the
        // backend.
        waitFor(() -> backend.ratings.values().iterator().next().rating == 5);
    }

    @Test
    public void aRatingOfZeroIsRefused() {
        ActivityWallpaperDetails details = openDetails(1);
        details.findViewById(R.id.lyt_rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        assertEquals(details.getString(R.string.please_give_rating), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.ratings.isEmpty());
    }

    /** Taps download and answers the ad prompt. */
    private static void download(ActivityWallpaperDetails details, int answer) {
        details.findViewById(R.id.lyt_download).performClick();
        // Waits for the ad prompt alert, then taps whichever button the caller passes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        latestAlert().getButton(answer).performClick();
    }

    @Test
    public void downloadSavesTheSkinAfterTheAdThenOpensIt() throws Exception {
        ActivityWallpaperDetails details = openDetails(1);
        // The target file for skin 2 is computed first, so the test can check that it is absent
        // after a refusal and present after acceptance.
        File file = Downloader.getFile(details, 2);
        download(details, DialogInterface.BUTTON_NEGATIVE);
        idle(500);
        assertFalse(file.exists());

        download(details, DialogInterface.BUTTON_POSITIVE);
        waitFor(file::exists);
        // The saved bytes must match the stub backend's source image exactly.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/backend/skins/steve.png").toPath()), Files.readAllBytes(file.toPath())));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_done) != null);
        assertEquals(details.getString(R.string.download_btn), text(details, R.id.lyt_download));

        // Once the file exists, the same button opens it with ACTION_VIEW through the FileProvider
        // content URI instead of downloading again.
        details.findViewById(R.id.lyt_download).performClick();
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.app.walper.provider/skins/2.png", view.getData().toString());
    }

    @Test
    public void shareDownloadsFirstSharesTheFileAndReportsAFailure() {
        ActivityWallpaperDetails details = openDetails(2);
        // The first share fails to fetch the file and shows the failed_prepare_share toast.
        Constant.WEB_URL = "http://127.0.0.1:1/";
        details.findViewById(R.id.bt_share).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.failed_prepare_share), ShadowToast.getTextOfLatestToast());

        Constant.WEB_URL = backend.url();
        details.findViewById(R.id.bt_share).performClick();
        waitFor(() -> Downloader.isFileExist(details, 3));
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        // After skin 3 is downloaded, share starts a chooser whose wrapped intent is ACTION_SEND.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // With the file already saved, another share starts an activity right away, with no wait.
        details.findViewById(R.id.bt_share).performClick();
        assertNotNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void favouriteTogglesTheRowAndTheIconAndSendsFiveStars() throws Exception {
        ActivityWallpaperDetails details = openDetails(0);
        ImageView icon = details.findViewById(R.id.img_favorite);
        assertEquals(R.drawable.ic_favorite_border, icon(icon));
        // The tap stores the row and switches the icon at once, while the five-star rating reaches
        // the backend later.
        details.findViewById(R.id.lyt_favorite).performClick();
        assertNotNull(AppDatabase.getDb(details).getDAO().getWallpaper(1));
        assertEquals(R.drawable.ic_favorite, icon(icon));
        waitFor(() -> backend.ratings.size() == 1);
        assertEquals(5, backend.ratings.values().iterator().next().rating, 0);

        details.findViewById(R.id.lyt_favorite).performClick();
        assertNull(AppDatabase.getDb(details).getDAO().getWallpaper(1));
        assertEquals(R.drawable.ic_favorite_border, icon(icon));

        // a saved skin shows its favourite state too, and a tap removes it
        details.findViewById(R.id.lyt_favorite).performClick();
        Downloader.getFile(details, 1).getParentFile().mkdirs();
        Files.write(Downloader.getFile(details, 1).toPath(), new byte[]{1});
        ActivityWallpaperDetails saved = openDetails(0);
        assertEquals(R.drawable.ic_favorite, icon(saved.findViewById(R.id.img_favorite)));
        saved.findViewById(R.id.lyt_favorite).performClick();
        assertNull(AppDatabase.getDb(details).getDAO().getWallpaper(1));
    }

    @Test
    public void backFromANotificationGoesToTheSplashUnlessTheMainScreenIsActive() {
        ThisApplication app = app();
        Wallpaper skin = draft(1);
        // Built from navigateBase with true, as a notification would open it. With
        // ActivityMain.active false, the home button starts the splash.
        ActivityWallpaperDetails details = Robolectric.buildActivity(ActivityWallpaperDetails.class,
                ActivityWallpaperDetails.navigateBase(app, skin, true)).setup().get();
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertEquals(ActivitySplash.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // When the main screen is marked active, home starts nothing and just finishes the details
        // screen.
        ActivityMain.active = true;
        details = Robolectric.buildActivity(ActivityWallpaperDetails.class,
                ActivityWallpaperDetails.navigateBase(app, skin, true)).setup().get();
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertNull(shadowOf(details).getNextStartedActivity());
        assertTrue(details.isFinishing());
    }
}
