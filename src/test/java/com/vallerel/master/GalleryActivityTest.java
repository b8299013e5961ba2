/*
 * Robolectric tests of GalleryActivity against the server's data. They cover the image grid and
 * the full-screen slider, switching between them by tapping and by going up or back, and sharing a
 * slider image as a PNG through the FileProvider. They also cover the banner ad, shown by stored
 * preferences and held back after a recent rewarded-ad watch, the no-internet dialog with the
 * reload that follows a connectivity broadcast, and a grid row that has no image data. Results are
 * read after idleUntil, because images come from Retrofit callbacks and from Glide loads on the
 * main looper.
 */
package com.vallerel.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.Request;
import com.vallerel.master.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class GalleryActivityTest extends AppTestBase {

    private GalleryActivity activity;
    private RecyclerView grid;
    private ViewPager2 slider;

    private void launch() {
        // setup takes the activity through create, start and resume; the wait that follows covers
        // the images request, whose callback fills the grid.
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = activity.findViewById(R.id.recyclerViewImage);
        slider = activity.findViewById(R.id.imageSliderViewPager);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
    }

    private void tapImage(int position) {
        // A row has a holder only after the grid has laid it out.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
        // Runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void allowAds() {
        // Stores the consent, status and banner id that MainActivity would have saved from the
        // config, so the gallery can be tested without running MainActivity.
        AppUtil.setSharedPreferenceValue(context(), "GOOGLE_AD_CONSENT", true);
        AppUtil.setSharedPreferenceValue(context(), "GOOGLE_AD_STATUS", true);
        AppUtil.setSharedPreferenceValue(context(), "PREF_ADMOB_BANNER", "ca-app-pub-0000000000000000/1000000001");
    }

    @Test
    public void gridAndSliderHoldTheServersImages() {
        launch();
        // Three matches the image entries in the images file under DATA, and the slider pages
        // through the same images.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, slider.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, slider.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingAnImageOpensTheSliderThereAndBackReturnsToTheGrid() {
        launch();
        // Row 2 is tapped so that the slider's position can be checked as 2 rather than a default
        // 0. The tap also counts one action, and the counter starts from 0 because Robolectric
        // resets preferences between tests.
        tapImage(2);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(2, slider.getCurrentItem());
        assertEquals(1, AppUtil.getSharedPreferenceValue(context(), "PREF_INTERSTITIAL_AD_COUNTER", 0));

        // Up leaves the slider for the grid without finishing the activity; only a back press from
        // the grid finishes it.
        activity.onSupportNavigateUp();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, slider.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareFromTheSliderOffersTheImageAsAPng() {
        launch();
        tapImage(0);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, which is how
        // the page's share button is reached.
        RecyclerView pages = (RecyclerView) slider.getChildAt(0);
        idleUntil(() -> pages.findViewHolderForAdapterPosition(0) != null);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shareImageButton).performClick();
        // Sharing finishes asynchronously, so the test waits for the chooser to be started rather
        // than reading it at once.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vallerel.master.provider", uri.getAuthority());
        // The URI's last path segment is the file name, and the file is looked up by that name in
        // the app's external Pictures folder, where it must exist as a non-empty .png file.
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        assertTrue(saved.getName().endsWith(".png"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void bannerShowsWhenAdsAreAllowedAndNotAfterAReward() {
        allowAds();
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        TextView adLoading = activity.findViewById(R.id.textViewAdLoading);
        LinearLayout banner = activity.findViewById(R.id.adViewBannerLinearLayout);
        // Only membership in the list can be checked, because the message is picked at random.
        assertTrue(Arrays.asList(AppUtil.loadingMessages).contains(adLoading.getText().toString()));
        idleUntil(() -> adLoading.getVisibility() == View.GONE);
        // One child means the ad view was added to the banner container exactly once.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A watch time of now makes isAdWatchedWithin24Hours true, so a fresh activity shows
        // neither the loading text nor a banner.
        AppUtil.setSharedPreferenceValue(context(), "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", AppUtil.getCurrentDateTime());
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.textViewAdLoading).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adViewBannerLinearLayout)).getChildCount());
    }

    @Test
    public void offlineShowsTheDialogAndTheImagesLoadWhenTheNetworkReturns() throws Exception {
        // The port is kept so that the base URL the app already holds stays valid when the server
        // restarts on other data below.
        int port = serverPort();
        // The empty folder serves no data, so any images that reach the grid must come from the
        // restart with DATA.
        startServer(Files.createTempDirectory("empty"), port);
        setNetworkConnected(false);
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Waits for the dialog built from the no-internet layout, identified by its image id,
        // rather than for any dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.noInternetImage) != null);
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());

        startServer(DATA, port);
        setNetworkConnected(true);
        // The broadcast reaches the activity's receiver, which reads the connected state set just
        // above; the images should then load and the dialog close.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        grid = activity.findViewById(R.id.recyclerViewImage);
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertFalse(noInternet.isShowing());
        assertNotNull(grid);
    }

    @Test
    public void aRowWithoutImageDataDoesNotKeepTheImageOfTheRowBoundBefore() throws Exception {
        Path data = Files.createTempDirectory("data");
        Files.createDirectories(data.resolve("apps/1"));
        // Two rows: one with an image URL, and one empty object that Gson turns into an
        // ImageResponse whose getImage is null.
        Files.writeString(data.resolve("apps/1/images.json"), "[{\"image\": {\"main\": {\"url\": \"{base}/images/sea.png\"}}}, {}]");
        Files.copy(DATA.resolve("images/sea.png"), Files.createDirectories(data.resolve("images")).resolve("sea.png"));
        startServer(data);
        launch();
        idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // The row with image data is the one that Glide loads into.
        int loadedRow = imageView(0).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null ? 0 : 1;
        ImageView view = imageView(loadedRow);
        // Glide keeps its request as a tag on the view; once the request is complete, the drawable
        // read next is the result of that load.
        idleUntil(() -> ((Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
        Drawable sea = view.getDrawable();

        // Recycled: the holder is bound to the row without image data.
        grid.getAdapter().bindViewHolder(grid.findViewHolderForAdapterPosition(loadedRow), 1 - loadedRow);
        shadowOf(Looper.getMainLooper()).idle();
        // If binding the row without image data had left the old image in place, the same Drawable
        // object would still be set.
        assertNotSame(sea, view.getDrawable());
    }

    private ImageView imageView(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
    }
}
