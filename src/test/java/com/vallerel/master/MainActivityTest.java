/*
 * Robolectric tests of MainActivity against the server's data. They cover the config saved into
 * preferences at start-up, the update dialog when the server's version is newer, quote rows with a
 * native ad row at every eighth position, and copying, sharing and saving a quote. They also cover
 * the interstitial taken when the action counter reaches a power of two, the rewarded ad that
 * turns ads off for a day, menu navigation, the exit dialog and the offline dialog. launch waits
 * until loading is hidden and the reward menu item is visible, so each test that uses it starts
 * with the quotes shown and the rewarded ad loaded.
 */
package com.vallerel.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.vallerel.master.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    /**
     * Each expected ad unit id is this prefix followed by a suffix for its ad format.
     */
    private static final String ADMOB = "ca-app-pub-0000000000000000/";

    private MainActivity activity;
    private RecyclerView list;

    /**
     * Launches the app and waits until the quotes are shown and the ads have started.
     */
    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.quotesRecyclerView);
        // Waiting for the reward item as well makes sure the rewarded ad has loaded, which the
        // reward and exit tests rely on.
        idleUntil(() -> activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE
                && rewardMenuItem().isVisible());
    }

    private MenuItem rewardMenuItem() {
        return actionBarMenu(activity).findItem(R.id.action_reward_ad);
    }

    private View rowView(int position, int viewId) {
        // Rows off screen have no holder, so the list is scrolled first and the wait covers the
        // layout pass.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private int adCounter() {
        // The -1 default tells an absent counter apart from a stored 0.
        return AppUtil.getSharedPreferenceValue(context(), "PREF_INTERSTITIAL_AD_COUNTER", -1);
    }

    @Test
    public void startUpStoresTheConfigAndShowsTheQuotes() {
        launch();
        assertTrue(AppUtil.getSharedPreferenceValue(context(), "AD_STATUS", false));
        assertTrue(AppUtil.getSharedPreferenceValue(context(), "GOOGLE_AD_STATUS", false));
        assertFalse(AppUtil.getSharedPreferenceValue(context(), "CUSTOM_AD_STATUS", true));
        assertEquals(1, AppUtil.getSharedPreferenceValue(context(), "VERSION", 0));
        assertEquals(ADMOB + "1000000001", AppUtil.getSharedPreferenceValue(context(), "PREF_ADMOB_BANNER", ""));
        assertEquals(ADMOB + "1000000002", AppUtil.getSharedPreferenceValue(context(), "PREF_ADMOB_INTERSTITIAL", ""));
        assertEquals(ADMOB + "1000000003", AppUtil.getSharedPreferenceValue(context(), "PREF_ADMOB_NATIVE", ""));
        assertEquals(ADMOB + "1000000004", AppUtil.getSharedPreferenceValue(context(), "PREF_ADMOB_REWARDED", ""));
        assertTrue(AppUtil.getSharedPreferenceValue(context(), "GOOGLE_AD_CONSENT", false));
        // Worked: with ads on, position 7 is the only ad row among 13, so the list holds 12
        // quotes; the reward test expects 12 items once ads are off.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewerServerVersionShowsOnlyTheUpdateDialog() throws IOException {
        Path data = Files.createTempDirectory("data");
        Files.createDirectories(data.resolve("apps/1"));
        String config = Files.readString(DATA.resolve("apps/1/config.json"));
        // Only the version number changes. The string must match the file's spacing exactly, or
        // replace changes nothing and the wait for a dialog below times out.
        Files.writeString(data.resolve("apps/1/config.json"), config.replace("\"vallerelVersion\": 1", "\"vallerelVersion\": 2"));
        startServer(data);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update available", dialogTitle(dialog));
        // VERSION is still 0, so the config is not stored while the update is pending, and the
        // loading layer stays visible.
        assertEquals(0, AppUtil.getSharedPreferenceValue(context(), "VERSION", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());

        clickButton(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.vallerel.master", intent.getDataString());
    }

    @Test
    public void quoteRowsShowTextAndAuthorAndEveryEighthRowIsANativeAd() throws IOException {
        launch();
        String quotes = Files.readString(DATA.resolve("apps/1/quotes.json"));
        TextView name = (TextView) rowView(0, R.id.name);
        TextView author = (TextView) rowView(0, R.id.author);
        // The row's text and author must appear together as one object in the quotes file, so this
        // check depends on that file's exact JSON spacing.
        assertTrue(quotes.contains("{\"quote\": \"" + name.getText() + "\", \"author\": \"" + author.getText() + "\"}"));

        // Position 7 is the eighth row and the first native ad slot.
        View template = rowView(7, R.id.my_template);
        idleUntil(() -> template.getVisibility() == View.VISIBLE);
        assertEquals("Stand-in ad", ((TextView) template.findViewById(R.id.headline)).getText().toString());

        // Bound again, the row loads a new ad and destroys the one it showed.
        NativeAd shown = shownAd(template);
        // With no item animator, notifyItemChanged rebinds the same holder in place, so template
        // still refers to that row's views.
        list.setItemAnimator(null);
        list.getAdapter().notifyItemChanged(7);
        idleUntil(() -> shownAd(template) != shown);
        // A destroyed NativeAd reports a null headline here, which is how the test shows the old
        // ad was destroyed.
        assertNull(shown.getHeadline());
    }

    private static NativeAd shownAd(View template) {
        try {
            // NativeAdView does not expose the ad it holds, so the private field is read by
            // reflection.
            Field nativeAd = NativeAdView.class.getDeclaredField("nativeAd");
            nativeAd.setAccessible(true);
            return (NativeAd) nativeAd.get(template.findViewById(R.id.native_ad_view));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        launch();
        String quote = ((TextView) rowView(0, R.id.name)).getText().toString();
        String author = ((TextView) rowView(0, R.id.author)).getText().toString();
        rowView(0, R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is the quote in double quotes, a dash, then the author, and a toast
        // confirms the copy.
        assertEquals("\"" + quote + "\" - " + author, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheQuotePictureThroughTheFileProvider() throws IOException {
        launch();
        rowView(0, R.id.share).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The picture is shared as a content URI under the provider's authority, so the receiving
        // app reads it through the content resolver.
        assertEquals("com.vallerel.master.provider", uri.getAuthority());
        // The card as ScreenShott drew it, with the watermark's 80 px border on each side.
        Bitmap picture = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        // Worked: a card 400 px wide gives a picture 560 px wide, with 80 px added on the left and
        // on the right.
        assertEquals(rowView(0, R.id.pictureQuote).getWidth() + 160, picture.getWidth());
    }

    @Test
    public void saveWritesTheQuotePictureToTheGallery() {
        launch();
        rowView(0, R.id.download).performClick();
        // The first insert recorded by the resolver's shadow is the gallery entry that the save
        // created.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The display name is expected to equal the bare prefix exactly.
        assertEquals("vallerel_quotes_", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anActionAtAPowerOfTwoCountGoesThroughTheInterstitial() {
        launch();
        View copy = rowView(0, R.id.copy);
        // The expectations fit a check on the count before it is raised: the first copy sees 0,
        // not a power of two, and acts at once; the second sees 1 and goes through the
        // interstitial; later actions would stop at 2, 4, 8 and so on.
        copy.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Quote copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertEquals(1, adCounter());

        ShadowToast.reset();
        copy.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The loading dialog shows a random entry of loadingMessages, and the copy's toast is held
        // back while it shows.
        assertTrue(Arrays.asList(AppUtil.loadingMessages).contains(shadowOf((ProgressDialog) progress).getMessage().toString()));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Two seconds of looper time let the delayed interstitial step run; the copy's toast
        // appears only once the ad is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(progress.isShowing());
        assertEquals("Quote copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adCounter());
    }

    @Test
    public void watchingTheRewardedAdTurnsAdsOffFor24Hours() {
        launch();
        // Five seconds of looper time bring up the dialog that offers the rewarded ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tired of ads?", dialogTitle(offer));
        clickButton(offer, AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> !rewardMenuItem().isVisible());
        assertTrue(AppUtil.isAdWatchedWithin24Hours(
                AppUtil.getSharedPreferenceValue(context(), "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", "")));
        // One item fewer than at start-up: the native ad row at position 7 is gone.
        assertEquals(12, list.getAdapter().getItemCount());

        // A counter of 1 would send the next action through the interstitial if ads were on; the
        // latest dialog still being the offer shows that no loading dialog was created.
        AppUtil.setSharedPreferenceValue(context(), "PREF_INTERSTITIAL_AD_COUNTER", 1);
        rowView(0, R.id.copy).performClick();
        assertEquals(offer, ShadowDialog.getLatestDialog());
        assertEquals("Quote copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensInfoAndGallery() {
        launch();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_gallery));
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        launch();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back raises the feedback dialog instead of leaving, and its negative button finishes the
        // activity.
        assertEquals("Your Feedback Matters!", dialogTitle(dialog));
        assertFalse(activity.isFinishing());
        clickButton(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // The reward offer, due 5 s after the rewarded ad loaded, is not shown on the closed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Still the exit dialog, so no later dialog appeared on the finished screen.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineShowsTheDialogAndTheConfigLoadsWhenTheNetworkReturns() {
        setNetworkConnected(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the start-up work; with no network, the no-internet dialog comes up instead of a
        // config request.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.noInternetImage));

        setNetworkConnected(true);
        // Connected is set before the broadcast because the receiver reads the current state
        // rather than anything in the intent.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        assertFalse(dialog.isShowing());
        // VERSION 1 shows that the config was fetched and stored after the network returned.
        assertEquals(1, AppUtil.getSharedPreferenceValue(context(), "VERSION", 0));
    }
}
