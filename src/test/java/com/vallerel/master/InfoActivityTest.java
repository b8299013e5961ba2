/*
 * Robolectric tests of InfoActivity: the version text, the links that the social icons and the
 * contact and privacy entries open, rating and sharing the app, and up finishing the screen. The
 * result of each click is read as the next intent that the shadow recorded, so no activity is
 * actually launched.
 */
package com.vallerel.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class InfoActivityTest extends AppTestBase {

    /**
     * Both the rate intent and the share text are expected to carry this store page address.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.vallerel.master";

    private InfoActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    private Intent click(int viewId) {
        activity.findViewById(viewId).performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only its own
        // intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheVersion() {
        assertEquals("Version: 1.0", ((TextView) activity.findViewById(R.id.tvAppVersion)).getText().toString());
    }

    @Test
    public void socialIconsOpenTheirLinks() {
        Intent pinterest = click(R.id.ivPinterest);
        assertEquals(Intent.ACTION_VIEW, pinterest.getAction());
        assertEquals("https://www.pinterest.com/", pinterest.getDataString());

        Intent whatsapp = click(R.id.ivWhatsapp);
        // This icon opens through a fixed browser package as a Custom Tab, unlike the plain VIEW
        // intent of the first icon.
        assertEquals("com.android.chrome", whatsapp.getPackage());
        assertEquals("https://www.whatsapp.com/", whatsapp.getDataString());
        // The session extra is present on intents built as Custom Tabs.
        assertTrue(whatsapp.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void contactAndPrivacyOpenTheirLinksForThisApp() {
        Intent contact = click(R.id.contact_us);
        assertEquals("com.android.chrome", contact.getPackage());
        // The app name goes into the query with its space unencoded, and the expected strings are
        // compared exactly as written.
        assertEquals("https://example.com/feedback?app=Vallerel Quotes", contact.getDataString());
        assertEquals("https://example.com/privacy?app=Vallerel Quotes", click(R.id.privacy_policy).getDataString());
    }

    @Test
    public void rateAndShareTheApp() {
        Intent rate = click(R.id.rate_app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());

        Intent chooser = click(R.id.share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Take a look at this amazing app! Get it from: " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upGoesBack() {
        // A RoboMenuItem with android.R.id.home stands for the up arrow in the action bar.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
