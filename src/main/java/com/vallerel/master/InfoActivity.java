/*
 * Shows an about screen with the app version and a set of tappable rows and icons that leave the
 * app. Most open a link from a string resource in whatever app handles it, and three open pages in
 * a custom tab through openCustomTab. One opens the store listing, and one shares a text message
 * containing that listing. The up button is routed through onOptionsItemSelected to the normal
 * back behavior.
 */
package com.vallerel.master;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.util.Objects;

public class InfoActivity extends AppCompatActivity {

    NestedScrollView mainLayout;
    ImageView ivWhatsapp, ivPinterest, ivLinkedin, ivTwitter, ivInstagram, ivHelp, ivTelegram, ivAppLogo;
    LinearLayout contact_us, privacy_policy, rate_app, share_app;
    TextView tvRateApp, tvAppVersion,  tvShareApp, tvHeading, tvContact;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setTitle("App Info");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        mainLayout = findViewById(R.id.mainLayout);
        ivAppLogo = findViewById(R.id.ivAppLogo);
        tvHeading = findViewById(R.id.tvHeading);
        tvContact = findViewById(R.id.tvContact);
        tvRateApp = findViewById(R.id.tvRateApp);
        tvShareApp = findViewById(R.id.tvShareApp);

        // If the package lookup throws, the stack trace is printed and the label keeps this empty
        // value.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvAppVersion = findViewById(R.id.tvAppVersion);
        // The label is the fixed text "Version: 1." followed by versionName; with versionName "4"
        // it reads "Version: 1.4".
        tvAppVersion.setText("Version: 1." + versionName);

        contact_us = findViewById(R.id.contact_us);
        rate_app = findViewById(R.id.rate_app);
        share_app = findViewById(R.id.share_app);

        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        // Opens its link in a custom tab colored with colorPrimary, unlike the other icons, which
        // use a plain ACTION_VIEW intent.
        ivWhatsapp.setOnClickListener(view -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            openCustomTab(InfoActivity.this, customTabsIntent, Uri.parse(getString(R.string.whatsapp_link)));
        });

        ivPinterest = findViewById(R.id.ivPinterest);
        ivPinterest.setOnClickListener(view -> {
            // ACTION_VIEW hands the URL to whichever app the system resolves for it.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pinterest_link)));
            startActivity(i);
        });

        ivLinkedin = findViewById(R.id.ivLinkedin);
        ivLinkedin.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkedin_link)));
            startActivity(i);
        });

        ivTwitter = findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_link)));
            startActivity(i);
        });

        ivInstagram = findViewById(R.id.ivInstagram);
        ivInstagram.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram_link)));
            startActivity(i);
        });

        ivTelegram = findViewById(R.id.ivTelegram);
        ivTelegram.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.telegram_link)));
            startActivity(i);
        });

        ivHelp = findViewById(R.id.ivHelp);
        ivHelp.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.help_link)));
            startActivity(i);
        });

        privacy_policy = findViewById(R.id.privacy_policy);

        contact_us.setOnClickListener(view -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            // The feedback form string resource is a format string whose argument is filled with
            // the app name.
            openCustomTab(InfoActivity.this, customTabsIntent, Uri.parse(getString(R.string.feedback_form, getString(R.string.app_name))));
        });

        rate_app.setOnClickListener(view -> {
            // The store listing URL is built from this app's package name, so it follows any
            // package change.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(i);
        });

        // Shares plain text through a chooser: a fixed subject plus a message ending with the same
        // store listing URL.
        share_app.setOnClickListener(view -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String subject = "Check Out This App!";
            String playStoreLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            String message = String.format("Take a look at this amazing app! Get it from: %s", playStoreLink);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(shareIntent, "Share App via"));
        });

        privacy_policy.setOnClickListener(view -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            // Formatted the same way as the feedback link, using the privacy policy string.
            openCustomTab(InfoActivity.this, customTabsIntent, Uri.parse(getString(R.string.privacy_policy, getString(R.string.app_name))));
        });

    }

    /**
     * Tries to open uri in the browser package pinned on the intent. Any exception from launching,
     * such as no app for that package, falls back to a plain ACTION_VIEW intent. setPackage
     * changes the passed intent, so each caller builds a fresh one.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        try {
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(activity, uri);
        } catch (Exception e) {
            // Chrome is not available, fall back to any browser
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(browserIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back behavior.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the home (up) item is handled here, as a back press; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
