/*
 * Checks app rules against AppUtil, QuotesAdapter and MainActivity: power-of-two detection, the
 * 24-hour window after a rewarded ad, where ad rows fall among quotes, and how the main screen
 * reacts when its request fails. Adapter tests write the ad preferences before building each
 * adapter; activity tests use AppTestBase to start or stop the server and to idle until the
 * activity logs.
 */
package com.vallerel.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallerel.master.adapter.QuotesAdapter;
import com.vallerel.master.model.QuotesResponse;
import com.vallerel.master.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RulesTest extends AppTestBase {

    /**
     * View-type ordinals, compared directly with getItemViewType results.
     */
    private static final int QUOTE = QuotesAdapter.ItemType.QUOTE.ordinal();
    private static final int SMALL_AD = QuotesAdapter.ItemType.GOOGLE_SMALL_NATIVE_AD.ordinal();
    private static final int LARGE_AD = QuotesAdapter.ItemType.GOOGLE_LARGE_NATIVE_AD.ordinal();

    private static String hoursAgo(double hours) {
        // Hours become milliseconds before subtracting, so 23.9 gives 86,040,000 ms back; the
        // result is local time in the same pattern the reward check parses.
        long time = System.currentTimeMillis() - (long) (hours * 60 * 60 * 1000);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    @Test
    public void powersOfTwo() {
        for (int number : new int[]{1, 2, 4, 8, 1024}) {
            assertTrue(String.valueOf(number), AppUtil.isPowerOfTwo(number));
        }
        for (int number : new int[]{0, 3, 6, 12, -2}) {
            assertFalse(String.valueOf(number), AppUtil.isPowerOfTwo(number));
        }
    }

    @Test
    public void theRewardLastsLessThan24Hours() {
        assertTrue(AppUtil.isAdWatchedWithin24Hours(AppUtil.getCurrentDateTime()));
        assertTrue(AppUtil.isAdWatchedWithin24Hours(hoursAgo(23.9)));
        assertFalse(AppUtil.isAdWatchedWithin24Hours(hoursAgo(24.1)));
        // An empty or unparsable date must count as not watched rather than throw.
        assertFalse(AppUtil.isAdWatchedWithin24Hours(""));
        assertFalse(AppUtil.isAdWatchedWithin24Hours("yesterday"));
    }

    private QuotesAdapter adapter(int quoteCount, boolean adsAllowed) {
        List<String> quotes = new ArrayList<>();
        for (int i = 0; i < quoteCount; i++) {
            quotes.add("{\"quote\": \"q" + i + "\", \"author\": \"a\"}");
        }
        // List.toString joins the objects with ", " inside brackets, which is already a valid JSON
        // array.
        List<QuotesResponse> list = new Gson().fromJson(quotes.toString(), new TypeToken<List<QuotesResponse>>() { }.getType());
        // Consent and status are set together, so one flag turns ads fully on or off.
        AppUtil.setSharedPreferenceValue(context(), "GOOGLE_AD_CONSENT", adsAllowed);
        AppUtil.setSharedPreferenceValue(context(), "GOOGLE_AD_STATUS", adsAllowed);
        return new QuotesAdapter(list, context(), null);
    }

    private String quoteAt(QuotesAdapter adapter, int position) {
        // A quote holder is built whatever the row's real type, then bound at the given position
        // to read the mapped quote text.
        QuotesAdapter.BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(context()), QUOTE);
        adapter.bindViewHolder(holder, position);
        return ((QuotesAdapter.QuoteViewHolder) holder).name.getText().toString();
    }

    @Test
    public void everyEighthRowIsAnAdAndEveryTwentyFourthALargeOne() {
        QuotesAdapter adapter = adapter(16, true);
        // Rows 7 and 15 become small ads: 16 quotes plus 2 ads.
        assertEquals(18, adapter.getItemCount());
        assertEquals(SMALL_AD, adapter.getItemViewType(7));
        assertEquals(SMALL_AD, adapter.getItemViewType(15));
        assertEquals(QUOTE, adapter.getItemViewType(8));
        assertEquals("q0", quoteAt(adapter, 0));
        assertEquals("q6", quoteAt(adapter, 6));
        // Row 8 shows q7 because one ad row precedes it.
        assertEquals("q7", quoteAt(adapter, 8));
        assertEquals("q15", quoteAt(adapter, 17));

        adapter = adapter(24, true);
        // Ads sit at rows 7, 15 and 23; the third, row 23, is large.
        assertEquals(27, adapter.getItemCount());
        assertEquals(LARGE_AD, adapter.getItemViewType(23));
        assertEquals("q23", quoteAt(adapter, 26));
    }

    @Test
    public void noAdRowsWithEightQuotesOrAfterAReward() {
        QuotesAdapter adapter = adapter(8, true);
        // With exactly 8 quotes no ad row is added, though row 7 would otherwise be one.
        assertEquals(8, adapter.getItemCount());
        assertEquals(QUOTE, adapter.getItemViewType(7));
        assertEquals("q7", quoteAt(adapter, 7));

        adapter = adapter(16, true);
        // Set after the adapter is built, so these assertions need the reward to be read later
        // than construction.
        AppUtil.setSharedPreferenceValue(context(), "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", hoursAgo(1));
        assertEquals(16, adapter.getItemCount());
        assertEquals(QUOTE, adapter.getItemViewType(7));
        assertEquals("q7", quoteAt(adapter, 7));
    }

    @Test
    public void anUnknownAppIdLeavesTheLoadingOverlayAndLogs() throws Exception {
        // An empty directory makes the server answer 404 for the app's request.
        startServer(Files.createTempDirectory("empty"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tag ends in a dot, matching the tag MainActivity logs under.
        idleUntil(() -> ShadowLog.getLogsForTag("MainActivity.").size() > 0);
        assertTrue(ShadowLog.getLogsForTag("MainActivity.").get(0).msg.startsWith("Response error: 404"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnreachableServerLeavesTheLoadingOverlayAndLogs() {
        stopServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowLog.getLogsForTag("MainActivity.").size() > 0);
        // Connection failure logs a fixed prefix with nothing after it, and no dialog replaces the
        // overlay.
        assertEquals("API call failed: ", ShadowLog.getLogsForTag("MainActivity.").get(0).msg);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
