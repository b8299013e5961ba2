/*
 * Runs the main screen. It fetches a remote app config and stores its ad flags and ad unit IDs in
 * shared preferences. It then either blocks the user with an update dialog or loads a shuffled
 * quote list into a RecyclerView. When the config enables Google ads, the consent flow runs first,
 * and only a consent result that allows ad requests initializes the ads SDK and preloads an
 * interstitial and a rewarded ad. Clicks in both adapters come back through showInterstitialAd,
 * which uses the stored flags and a counter to decide whether an interstitial plays before
 * performAction shares, saves or copies content. A connectivity receiver, registered between
 * onResume and onPause, retries the config load after a network failure; shouldLoadConfig guards
 * that retry.
 */
package com.vallerel.master;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.vallerel.master.adapter.QuotesAdapter;
import com.vallerel.master.adapter.SliderAdapter;
import com.vallerel.master.data.ApiHelper;
import com.vallerel.master.model.AppConfigResponse;
import com.vallerel.master.model.QuotesResponse;
import com.vallerel.master.utils.AppUtil;
import com.vallerel.master.utils.ConnectivityChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements ConnectivityChangeReceiver.ConnectivityReceiverListener, QuotesAdapter.AdInteractionListener, SliderAdapter.AdInteractionListener {

    private static final String TAG = "MainActivity.";

    /**
     * Set by the first initializeGoogleAdsSdk call. getAndSet makes any later consent callback
     * skip a second SDK initialization and a second ad preload.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private ApiHelper apiHelper;

    RecyclerView recyclerViewQuotes;
    RecyclerView recyclerViewImage;
    View mainLayout;
    FrameLayout loadingLayout;

    /**
     * Time in milliseconds of the previous back press. It starts at 0, so the first press never
     * counts as a double press.
     */
    private long back_pressed;
    private static final long TIME_DELAY = 2000;

    /**
     * Backing list shared with quotesAdapter by reference. loadQuotes clears and refills it in
     * place before notifying the adapter, so the field must keep pointing at this same list.
     */
    private final List<QuotesResponse> allQuotes = new ArrayList<>();

    private ConnectivityChangeReceiver connectivityChangeReceiver;
    /**
     * Starts true and is set to true whenever a call or check finds no connection.
     * onNetworkConnectionChanged uses it to retry loadAppConfig once when connectivity returns.
     */
    private boolean shouldLoadConfig = true;
    private boolean isRewardAdDialogDisplayed = false;

    /**
     * Null until a load succeeds, and reset to null by a failed load. showInterstitialAd tests it
     * to choose between showing the ad and running the action at once.
     */
    private InterstitialAd googleInterstitialAd;
    private ConsentInformation consentInformation;
    private RewardedAd googleRewardedAd;

    /**
     * Assigned in onCreateOptionsMenu. The rewarded-ad load callbacks show or hide it to match
     * whether an ad is ready.
     */
    private MenuItem rewardAdMenuItem;

    private QuotesAdapter quotesAdapter;

    /**
     * Holds the latest dialog from showProgressDialog so the delayed task in showInterstitialAd
     * can dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageView imageView = findViewById(R.id.loadingGif);

        // The loading animation stays on screen until loadQuotes hides loadingLayout after the
        // first successful quote fetch.
        Glide.with(this)
                .load(R.drawable.loading)
                .into(imageView);

        mainLayout = findViewById(R.id.mainLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        recyclerViewQuotes = findViewById(R.id.quotesRecyclerView);
        showQuotesList();
        // apiHelper must exist before loadAppConfig runs, because that call starts the chain of
        // config, then consent, then quotes.
        apiHelper = new ApiHelper();
        loadAppConfig();
    }


    /**
     * Asks the User Messaging Platform for a consent status update, with the user not tagged as
     * under the age of consent. Once the update succeeds, UMP shows its form only if one is
     * required. Ads initialize only from the form-completion callback and only when canRequestAds
     * is true. A failed info update goes to an empty handler, so in that case no ads are
     * initialized from here.
     */
    private void checkGoogleConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // Runs whether or not loadAndShowError is set; canRequestAds alone
                                // decides, so consent stored from an earlier session can still
                                // enable ads.
                                if (consentInformation.canRequestAds()) {
                                    initializeGoogleAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> {
                }
        );

        new ConsentDebugSettings.Builder(this)
                .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID_1");

        new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_HASHED_ID_1"));

        new ConsentDebugSettings.Builder(this)
                .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID_2");

        new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_HASHED_ID_2"));
    }

    /**
     * The GOOGLE_AD_CONSENT preference is written only when SDK initialization completes, and
     * shouldShowInterstitialAd requires it. Both ad loads start right away without waiting for
     * that completion.
     */
    private void initializeGoogleAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and continues;
        // any later call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(MainActivity.this, initializationStatus -> {
            AppUtil.setSharedPreferenceValue(MainActivity.this, "GOOGLE_AD_CONSENT", true);
        });
        loadGoogleInterstitialAd();
        loadGoogleRewardedAd();
    }

    /**
     * Uses the interstitial unit ID that loadAppConfig stored. Success replaces
     * googleInterstitialAd; failure clears it to null so showInterstitialAd falls back to running
     * the action directly.
     */
    private void loadGoogleInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String googleInterstitialAdId = AppUtil.getSharedPreferenceValue(this, "PREF_ADMOB_INTERSTITIAL", "");

        InterstitialAd.load(this, googleInterstitialAdId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        googleInterstitialAd = null;
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        googleInterstitialAd = interstitialAd;
                        super.onAdLoaded(googleInterstitialAd);
                    }
                });
    }

    /**
     * Skipped entirely while AppUtil.isAdWatchedWithin24Hours accepts the stored last-watched
     * time, so no rewarded offer loads or pops up during an ad-free period.
     */
    private void loadGoogleRewardedAd() {
        String lastWatchedDate = AppUtil.getSharedPreferenceValue(this, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", "");

        if (!AppUtil.isAdWatchedWithin24Hours(lastWatchedDate)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            String googleRewardedAdMobId = AppUtil.getSharedPreferenceValue(this, "PREF_ADMOB_REWARDED", "");

            RewardedAd.load(this, googleRewardedAdMobId, adRequest, new RewardedAdLoadCallback() {
                             @Override
                             public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                 Log.d("AdLoad", "Rewarded ad was loaded successfully");
                                 googleRewardedAd = rewardedAd;
                                 // The menu entry becomes visible only once a rewarded ad is
                                 // loaded, because its dialog shows googleRewardedAd.
                                 rewardAdMenuItem.setVisible(true);
                                 // The reward offer pops up automatically 1000 * 5 = 5000 ms after
                                 // the ad loads, unless the screen has been closed by then.
                                 new Handler().postDelayed(() -> {
                                     if (!isFinishing() && !isDestroyed()) {
                                         showRewardVideoAdDialog();
                                     }
                                 }, 1000 * 5);
                             }

                             @Override
                             public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                 Log.d("AdLoad", "Failed to load rewarded ad: " + loadAdError.getMessage());
                                 // Hiding the entry keeps the offer dialog from being opened from
                                 // the menu when no ad loaded.
                                 rewardAdMenuItem.setVisible(false);
                             }
                         }
            );
        }
    }

    /**
     * The list is made visible immediately, before it has any data; the loading overlay covers it
     * until quotes arrive.
     */
    private void showQuotesList() {
        recyclerViewQuotes.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the config for the numeric app_id resource. If the server version is newer than the
     * installed versionCode, only the update dialog appears and nothing else loads. Otherwise it
     * stores the ad flags and the version, resets the interstitial counter, and stores each ad
     * unit ID. It then optionally starts consent and always loads quotes.
     */
    private void loadAppConfig() {
        if (!AppUtil.isNetworkAvailable(this)) {
            shouldLoadConfig = true;
            AppUtil.showNoInternetDialog(MainActivity.this);
            return;
        }

        // Integer.parseInt throws NumberFormatException if the app_id resource is not a plain
        // integer.
        int appId = Integer.parseInt(getString(R.string.app_id));

        apiHelper.getAppConfig(appId, new Callback<AppConfigResponse>() {
            @Override
            public void onResponse(@NonNull Call<AppConfigResponse> call, @NonNull Response<AppConfigResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    int version = response.body().getData().getAttributes().getVallerelVersion();

                    // Example: with installed versionCode 5 and server version 6, 5 < 6 shows the
                    // update dialog, while equal values proceed. A failed package lookup returns
                    // -1, so any server version of 0 or more shows the dialog.
                    if (getCurrentAppVersionCode() < version) {
                        showUpdateDialog();
                    } else {
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "AD_STATUS", response.body().getData().getAttributes().isAdStatus());
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "GOOGLE_AD_STATUS", response.body().getData().getAttributes().isGoogleAdStatus());
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "CUSTOM_AD_STATUS", response.body().getData().getAttributes().isCustomAdStatus());
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "VERSION", version);
                        // The counter restarts at 0 on every successful config load, and
                        // shouldShowInterstitialAd tests it with AppUtil.isPowerOfTwo, so the
                        // interstitial cadence begins again from this value.
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "PREF_INTERSTITIAL_AD_COUNTER", 0);
                        // Each stored unit ID is the account ID, a slash, then the per-format unit
                        // ID from the response; for example, account A and unit 123 give A/123.
                        String admobPrefix = getString(R.string.admob_account_id) + "/";
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "PREF_ADMOB_BANNER", admobPrefix + response.body().getData().getAttributes().getVallerel_banner_ad_unit_id());
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "PREF_ADMOB_INTERSTITIAL", admobPrefix + response.body().getData().getAttributes().getVallerel_interstitial_ad_unit_id());
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "PREF_ADMOB_NATIVE", admobPrefix + response.body().getData().getAttributes().getVallerel_native_ad_unit_id());
                        AppUtil.setSharedPreferenceValue(MainActivity.this, "PREF_ADMOB_REWARDED", admobPrefix + response.body().getData().getAttributes().getVallerel_rewarded_ad_unit_id());

                        // Consent and ads start only when the server enables Google ads. Quotes
                        // load either way, without waiting for the consent flow to finish.
                        if (response.body().getData().getAttributes().isGoogleAdStatus()) {
                            checkGoogleConsent();
                        }

                        loadQuotesAndImages();
                    }
                } else {
                    // An unsuccessful response counts as lost connectivity only if the device is
                    // offline at this moment. Otherwise it is only logged, and the loading overlay
                    // stays on screen.
                    if (!AppUtil.isNetworkAvailable(MainActivity.this)) {
                        shouldLoadConfig = true;
                        AppUtil.showNoInternetDialog(MainActivity.this);
                    } else {
                        Log.e(TAG, "Response error: " + response.code() + " - " + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AppConfigResponse> call, @NonNull Throwable t) {
                if (!AppUtil.isNetworkAvailable(MainActivity.this)) {
                    shouldLoadConfig = true;
                    AppUtil.showNoInternetDialog(MainActivity.this);
                } else {
                    Log.e(TAG, "API call failed: ", t);
                }
            }
        });
    }

    /**
     * Returns the versionCode of the installed package, or -1 if the package lookup throws.
     */
    private int getCurrentAppVersionCode() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Not cancelable and has only a positive button, so back presses and taps outside do not close
     * it. The button opens the store page built from the play_store_url format with the package
     * name.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_dialog_title);
        builder.setMessage(R.string.update_dialog_message);
        builder.setPositiveButton(R.string.update_now, (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_url, getPackageName())));
            startActivity(intent);
        });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

        // The message view can be found only after show(), so the font and the 16sp size are
        // applied afterwards. The null check covers a dialog with no message view.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            Typeface typeface = ResourcesCompat.getFont(this, R.font.poppins_light);
            messageView.setTypeface(typeface);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * The positive button opens the app's store listing. The negative button dismisses the dialog
     * and calls finishAffinity, which finishes this activity and those below it in the same task.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Your Feedback Matters!");
        builder.setMessage(R.string.exit_popup_message);
        builder.setPositiveButton("Sure, I'd love to!", (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        });
        builder.setNegativeButton("Maybe Later", (dialog, which) -> {
            dialog.dismiss();
            finishAffinity();
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            Typeface typeface = ResourcesCompat.getFont(this, R.font.poppins_light);
            messageView.setTypeface(typeface);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // getButton returns the buttons only after show(); both buttons get colorPrimary.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        int colorToApply = getResources().getColor(R.color.colorPrimary);
        if (positiveButton != null) {
            positiveButton.setTextColor(colorToApply);
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(colorToApply);
        }
    }

    /**
     * Watch Video shows googleRewardedAd, and the reward callback decides the outcome. On success
     * it stores a watched flag and the current date-time. shouldShowInterstitialAd and
     * loadGoogleRewardedAd read that date-time back through isAdWatchedWithin24Hours, which stops
     * interstitials and new rewarded loads while it counts as recent.
     */
    private void showRewardVideoAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Tired of ads?");
        builder.setMessage(R.string.show_reward_video_ad_message);

        builder.setPositiveButton("Watch Video", (dialog, which) -> googleRewardedAd.show(MainActivity.this, item -> {
            // Only an amount of exactly 1 counts as a grant. For example, 1 records the watch
            // time, while 0 or 2 only show the not-granted toast.
            if (item.getAmount() == 1) {
                AppUtil.setSharedPreferenceValue(MainActivity.this, "PREF_GOOGLE_AD_REWARDED_WATCHED_TODAY", true);
                AppUtil.setSharedPreferenceValue(MainActivity.this, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", AppUtil.getCurrentDateTime());

                if (rewardAdMenuItem != null) {
                    rewardAdMenuItem.setVisible(false);
                    // A full refresh makes every quote row bind again after the watch time is
                    // stored.
                    quotesAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "Thank you for watching! However, the reward was not granted this time. Please try again later.", Toast.LENGTH_LONG).show();
                }
                Toast.makeText(this, "Enjoy 48 hours without ads!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Thank you for watching! However, the reward was not granted this time. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }));

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();

        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            Typeface typeface = ResourcesCompat.getFont(this, R.font.poppins_light);
            messageView.setTypeface(typeface);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        int colorToApply = getResources().getColor(R.color.colorPrimary);
        if (positiveButton != null) {
            positiveButton.setTextColor(colorToApply);
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(colorToApply);
        }
    }

    /**
     * Example: a first press at t=10000 fails 0 + 2000 > 10000, shows the exit dialog and records
     * 10000. A second press at t=11500 passes 10000 + 2000 > 11500 and performs the default back
     * action. A press at t=12500 would show the dialog again.
     */
    public void onBackPressed() {

        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
        back_pressed = System.currentTimeMillis();
    }

    /**
     * Attaches a new adapter over allQuotes, with this activity as its ad listener, then starts
     * the fetch. The list shows nothing until loadQuotes fills allQuotes.
     */
    public void loadQuotesAndImages() {
        recyclerViewQuotes.setLayoutManager(new LinearLayoutManager(this));

        quotesAdapter = new QuotesAdapter(allQuotes, getBaseContext(), this);
        recyclerViewQuotes.setAdapter(quotesAdapter);
        recyclerViewQuotes.setHasFixedSize(true);
        // Keeps up to 5 off-screen rows bound so they are not rebound when scrolled back into
        // view.
        recyclerViewQuotes.setItemViewCacheSize(5);

        loadQuotes();
    }


    /**
     * Follows the same offline handling as loadAppConfig. On success it replaces the whole list in
     * place and removes the loading overlay.
     */
    private void loadQuotes() {
        if (!AppUtil.isNetworkAvailable(this)) {
            shouldLoadConfig = true;
            AppUtil.showNoInternetDialog(MainActivity.this);
            return;
        }

        int appId = Integer.parseInt(getString(R.string.app_id));

        apiHelper.getQuotes(appId, new Callback<List<QuotesResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<QuotesResponse>> call, @NonNull Response<List<QuotesResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    allQuotes.clear();
                    // Shuffling the response before addAll gives a new quote order on every
                    // successful fetch.
                    Collections.shuffle(response.body());
                    allQuotes.addAll(response.body());
                    quotesAdapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);

                    // A second full notify 3000 ms later makes every row bind again after the
                    // first pass.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        quotesAdapter.notifyDataSetChanged();
                    }, 3000);
                } else {
                    if (!AppUtil.isNetworkAvailable(MainActivity.this)) {
                        shouldLoadConfig = true;
                        AppUtil.showNoInternetDialog(MainActivity.this);
                    } else {
                        Log.e(TAG, "Response error: " + response.code() + " - " + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<QuotesResponse>> call, @NonNull Throwable t) {
                if (!AppUtil.isNetworkAvailable(MainActivity.this)) {
                    shouldLoadConfig = true;
                    AppUtil.showNoInternetDialog(MainActivity.this);
                } else {
                    Log.e(TAG, "API call failed: ", t);
                }
            }
        });
    }

    /**
     * Retries from loadAppConfig, not just the quotes, so the whole startup chain reruns after an
     * offline failure. Clearing the flag means later connectivity events do nothing until another
     * failure sets it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            if (shouldLoadConfig) {
                AppUtil.dismissNoInternetDialog();
                loadAppConfig();
                shouldLoadConfig = false;
            }
        }
    }

    /**
     * Called by both adapters for a user action named by method. When shouldShowInterstitialAd is
     * false or no ad is loaded, the action runs at once. Otherwise a progress dialog shows for
     * 2000 ms, the ad appears, the action runs from its dismiss or show-failure callback, and a
     * replacement interstitial starts loading. Each of the three paths increments the counter.
     */
    @Override
    public void showInterstitialAd(String method, String title, Context context, Bitmap watermarkedBitmap) {
        if (!shouldShowInterstitialAd()) {
            performAction(method, title, context, watermarkedBitmap);
            incrementAdCounter();
            return;
        }

        if (googleInterstitialAd != null) {
            showProgressDialog();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                progressDialog.dismiss();
                // Callbacks must be attached before show() so the pending action runs when the ad
                // closes or fails to appear.
                setupAdCallbacks(method, title, context, watermarkedBitmap);
                googleInterstitialAd.show(MainActivity.this);
                incrementAdCounter();
                loadGoogleInterstitialAd();
            }, 2000);
        } else {
            performAction(method, title, context, watermarkedBitmap);
            incrementAdCounter();
        }
    }

    /**
     * Four conditions must all hold: the SDK finished initializing after consent, the server
     * enabled Google ads, no rewarded watch counts as recent, and AppUtil.isPowerOfTwo accepts the
     * stored counter that incrementAdCounter advances.
     */
    private boolean shouldShowInterstitialAd() {
        boolean googleAdStatus = AppUtil.getSharedPreferenceValue(MainActivity.this, "GOOGLE_AD_CONSENT", false);
        boolean showGoogleAd = AppUtil.getSharedPreferenceValue(MainActivity.this, "GOOGLE_AD_STATUS", false);
        String lastWatchedDate = AppUtil.getSharedPreferenceValue(this, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", "");
        boolean isAdWatchedIn24Hours = AppUtil.isAdWatchedWithin24Hours(lastWatchedDate);
        int adCounter = AppUtil.getSharedPreferenceValue(getApplicationContext(), "PREF_INTERSTITIAL_AD_COUNTER", 0);
        return googleAdStatus && showGoogleAd && !isAdWatchedIn24Hours && AppUtil.isPowerOfTwo(adCounter);
    }

    /**
     * Show Slider does nothing here and Copy Quote only shows a toast. For Share Slider Image,
     * title carries the image URL that shareImage loads. Any other method string throws
     * IllegalArgumentException, so callers must pass one of these exact names.
     */
    private void performAction(String method, String title, Context context, Bitmap watermarkedBitmap) {
        switch (method) {
            case "Show Slider":
                break;
            case "Share Quote":
                shareQuote(watermarkedBitmap);
                break;
            case "Share Slider Image":
                shareImage(title, context);
                break;
            case "Download Image":
                downloadImage(watermarkedBitmap, title);
                break;
            case "Copy Quote":
                Toast.makeText(this, "Quote copied to clipboard", Toast.LENGTH_SHORT).show();
                break;
            default:
                throw new IllegalArgumentException("Unsupported method: " + method);
        }
    }

    /**
     * Writes the bitmap to a temp file through AppUtil.saveTempImage and sends it as a content URI
     * from the package's .provider FileProvider authority. Any exception, such as getUriForFile
     * rejecting a path the provider does not cover, ends in a toast.
     */
    private void shareQuote(Bitmap watermarkedBitmap) {
        try {
            File imagePath = AppUtil.saveTempImage(MainActivity.this, watermarkedBitmap);
            Uri fileUri = FileProvider.getUriForFile(MainActivity.this, MainActivity.this.getPackageName() + ".provider", imagePath);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setType("image/*");
            startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "An error occurred while sharing the image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts a MediaStore row named by title, with JPEG type, under the Pictures folder, then
     * writes the bitmap at quality 100 to the returned URI. try-with-resources closes the stream,
     * and an IOException shows an error toast.
     */
    private void downloadImage(Bitmap watermarkedBitmap, String title) {
        ContentValues imgContent = new ContentValues();
        imgContent.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
        imgContent.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        imgContent.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgContent);
        try (OutputStream fos = getContentResolver().openOutputStream(imageUri)) {
            watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Toast.makeText(MainActivity.this, "Image saved to gallery", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(MainActivity.this, "Error saving image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ties the pending action to the current interstitial so that it runs only after the user
     * closes the ad, or when the ad fails to show. The other overrides only delegate to super.
     */
    private void setupAdCallbacks(String method, String title, Context context, Bitmap watermarkedBitmap) {
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                performAction(method, title, context, watermarkedBitmap);
                super.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                performAction(method, title, context, watermarkedBitmap);
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }
        };
        googleInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
    }

    /**
     * Builds a new non-cancelable dialog on each call with a random entry from
     * AppUtil.loadingMessages. nextInt(length) gives an index from 0 to length - 1, so any
     * non-empty array is valid.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(MainActivity.this, R.style.CustomProgressDialog);

        Random random = new Random();
        String randomMessage = AppUtil.loadingMessages[random.nextInt(AppUtil.loadingMessages.length)];

        progressDialog.setMessage(randomMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Advances the stored interstitial counter through AppUtil, using the application context.
     */
    private void incrementAdCounter() {
        AppUtil.incrementAdCounter(getApplicationContext());
    }

    /**
     * The receiver is created once and reused. Registering here and unregistering in onPause means
     * connectivity events arrive only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (connectivityChangeReceiver == null) {
            connectivityChangeReceiver = new ConnectivityChangeReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityChangeReceiver != null) {
            unregisterReceiver(connectivityChangeReceiver);
        }
    }

    /**
     * Loads the URL as a bitmap with Glide and saves it through getLocalBitmapUri. After a 100 ms
     * delay on the main looper it opens a system chooser using the passed context. If saving
     * fails, the URI is null and nothing is shared.
     */
    public void shareImage(String imageUrl, Context context) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Uri uri = getLocalBitmapUri(resource, context);
                        if (uri != null) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("image/*");
                                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                            }, 100);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    // Helper method to get Uri of the shared image
    public Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        // Each call writes a new file, named with the current time in milliseconds, into the app's
        // external Pictures directory. PNG is lossless, so the quality value of 90 has no effect.
        // The method returns a .provider FileProvider URI, or null after a toast if writing throws
        // IOException.
        Uri uri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } catch (IOException e) {
            Toast.makeText(this, "An error occurred while image generating.", Toast.LENGTH_SHORT).show();
        }
        return uri;
    }

    /**
     * Keeps the reward item so the rewarded-ad callbacks can show or hide it once a load finishes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        rewardAdMenuItem = menu.findItem(R.id.action_reward_ad);
        return true;
    }

    /**
     * The reward item reopens the offer dialog, and any unmatched item shows its title in a toast.
     * Every branch then returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == androidx.appcompat.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_about) {
            Intent intent = new Intent(this, InfoActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_gallery) {
            Intent intent = new Intent(this, GalleryActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_reward_ad) {
            showRewardVideoAdDialog();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
