/*
 * Shows a gallery of images fetched through ApiHelper, first as a two-column staggered grid and,
 * after a tap, as a swipeable slider, both backed by one shared list. Image loading is retried
 * when connectivity returns after an offline failure, driven by a broadcast receiver registered in
 * onResume and unregistered in onPause. Ads are gated by stored consent, status and a last-watched
 * date. A banner is added in onCreate. An interstitial is loaded in onCreate and again after each
 * showing, and is shown on slider opens and shares according to a counter in shared preferences. A
 * pending share runs after the ad closes or fails.
 */
package com.vallerel.master;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.vallerel.master.adapter.ImageAdapter;
import com.vallerel.master.adapter.SliderAdapter;
import com.vallerel.master.data.ApiHelper;
import com.vallerel.master.model.ImageResponse;
import com.vallerel.master.utils.AppUtil;
import com.vallerel.master.utils.ConnectivityChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryActivity extends AppCompatActivity implements ImageAdapter.OnImageClickListener, SliderAdapter.AdInteractionListener, ConnectivityChangeReceiver.ConnectivityReceiverListener {

    RecyclerView recyclerViewImage;
    SliderAdapter sliderAdapter;
    private ViewPager2 imageSliderViewPager;
    private ApiHelper apiHelper;
    private ImageAdapter imageAdapter;
    /**
     * Single list shared by reference with both adapters; it is cleared and refilled in place and
     * never reassigned, so the grid and slider always read the same data.
     */
    private final List<ImageResponse> allImages = new ArrayList<>();
    AdRequest adRequestBanner;
    /**
     * Holds the next ready interstitial, or null while none has loaded or the last load failed.
     */
    private InterstitialAd googleInterstitialAd;
    TextView textViewAdLoading;
    /**
     * Dialog shown during the two-second pause before an interstitial; showProgressDialog replaces
     * it on each use.
     */
    private ProgressDialog progressDialog;
    FrameLayout loadingLayout;
    private ConnectivityChangeReceiver connectivityChangeReceiver;
    /**
     * Starts true so the first connected report triggers a load; set true again when a load fails
     * while offline and cleared after a reconnect reload, so each offline failure causes at most
     * one retry.
     */
    private boolean shouldLoadConfig = true;
    /**
     * True while the slider replaces the grid; onBackPressed uses it to return to the grid instead
     * of leaving.
     */
    private boolean isViewPagerVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setTitle(getString(R.string.app_name) + " Images");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        apiHelper = new ApiHelper();
        recyclerViewImage = findViewById(R.id.recyclerViewImage);
        textViewAdLoading = findViewById(R.id.textViewAdLoading);
        // Two columns, scrolling vertically.
        recyclerViewImage.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewImage.setHasFixedSize(false);
        imageSliderViewPager = findViewById(R.id.imageSliderViewPager);
        imageAdapter = new ImageAdapter(allImages, this);
        recyclerViewImage.setAdapter(imageAdapter);
        recyclerViewImage.setItemViewCacheSize(5);
        // The slider reads the same list as the grid, so a grid position maps directly to a slider
        // page.
        sliderAdapter = new SliderAdapter(allImages, this, this);
        imageSliderViewPager.setAdapter(sliderAdapter);
        imageSliderViewPager.setOffscreenPageLimit(5);
        // Images and the first interstitial are requested before the banner is set up; both
        // complete asynchronously.
        loadImages();
        loadGoogleInterstitialAd();

        boolean googleAdConsent = AppUtil.getSharedPreferenceValue(this, "GOOGLE_AD_CONSENT", false);
        boolean googleAdStatus = AppUtil.getSharedPreferenceValue(this, "GOOGLE_AD_STATUS", false);
        // An empty default is passed when no date was saved; the banner path runs only when both
        // flags are true and isAdWatchedWithin24Hours reports false for that date.
        boolean isAdWatchedWithin24Hours = AppUtil.isAdWatchedWithin24Hours(AppUtil.getSharedPreferenceValue(this, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", ""));

        if (googleAdConsent && googleAdStatus && !isAdWatchedWithin24Hours) {
            adRequestBanner = new AdRequest.Builder().build();
            Random random = new Random();
            // nextInt(length) yields 0 to length-1, so with five messages the index is 0 to 4; the
            // array must not be empty, since nextInt(0) throws.
            int index = random.nextInt(AppUtil.loadingMessages.length);
            String randomMessage = AppUtil.loadingMessages[index];
            textViewAdLoading.setText(randomMessage);
            LinearLayout adViewBannerLinearLayout = findViewById(R.id.adViewBannerLinearLayout);
            textViewAdLoading.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // The banner unit id is read from shared preferences, with an empty default when none
            // was saved.
            adView.setAdUnitId(AppUtil.getSharedPreferenceValue(this, "PREF_ADMOB_BANNER", ""));
            adViewBannerLinearLayout.addView(adView);
            adView.loadAd(adRequestBanner);
            // The listener only swaps visibility: the loading text goes away in both outcomes, and
            // the banner row is shown on success or hidden on failure.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    textViewAdLoading.setVisibility(View.GONE);
                    adViewBannerLinearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adViewBannerLinearLayout.setVisibility(View.GONE);
                    textViewAdLoading.setVisibility(View.GONE);
                }
            });
            adRequestBanner = new AdRequest.Builder().build();
        } else {
            // Outside the banner path the loading text is hidden at once.
            textViewAdLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks the screen with a non-cancelable dialog until the request completes, then shuffles
     * the result and refills the shared list. On an unsuccessful or failed call the dialog is
     * closed; a retry is armed only when the device reports no network.
     */
    private void loadImages() {
        final ProgressDialog imageProgressDialog = new ProgressDialog(this);
        imageProgressDialog.setMessage("Loading Images...");
        imageProgressDialog.setCancelable(false);
        imageProgressDialog.show();
        // The app id string resource must hold a decimal integer, since parseInt throws otherwise.
        int app_id = Integer.parseInt(getString(R.string.app_id));
        apiHelper.getImages(app_id, new Callback<List<ImageResponse>>() {
            @Override
            public void onResponse(Call<List<ImageResponse>> call, Response<List<ImageResponse>> response) {
                imageProgressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    allImages.clear();
                    // The response list itself is shuffled before copying, so each load shows the
                    // images in a new random order.
                    Collections.shuffle(response.body());
                    allImages.addAll(response.body());
                    sliderAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                    recyclerViewImage.setVisibility(View.VISIBLE);
                } else if (!AppUtil.isNetworkAvailable(GalleryActivity.this)) {
                    shouldLoadConfig = true;
                    AppUtil.showNoInternetDialog(GalleryActivity.this);
                }
            }
            @Override
            public void onFailure(Call<List<ImageResponse>> call, Throwable t) {
                imageProgressDialog.dismiss();
                // A failure while online only closes the dialog; the grid keeps its previous
                // content.
                if (!AppUtil.isNetworkAvailable(GalleryActivity.this)) {
                    shouldLoadConfig = true;
                    AppUtil.showNoInternetDialog(GalleryActivity.this);
                }
            }
        });
    }

    @Override
    public void onImageClick(int position) {
        showSlider(position);
    }

    /**
     * Hides the grid, shows the slider at the tapped position, and counts this opening toward the
     * interstitial schedule with an empty action, so no share follows the ad.
     */
    private void showSlider(int position) {
        recyclerViewImage.setVisibility(View.GONE);
        imageSliderViewPager.setVisibility(View.VISIBLE);
        // Posted so the page change runs after the visibility change is processed; smooth
        // scrolling is requested.
        imageSliderViewPager.post(() -> imageSliderViewPager.setCurrentItem(position, true));
        isViewPagerVisible = true;
        showInterstitialAd("","",this, null);
    }

    @Override
    public void showInterstitialAd(final String actionType, final String url, final Context context, final Bitmap bitmap) {
        boolean googleAdConsent = AppUtil.getSharedPreferenceValue(this, "GOOGLE_AD_CONSENT", false);
        boolean googleAdStatus = AppUtil.getSharedPreferenceValue(this, "GOOGLE_AD_STATUS", false);
        boolean isAdWatchedWithin24Hours = AppUtil.isAdWatchedWithin24Hours(
                AppUtil.getSharedPreferenceValue(context, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", ""));
        // The interstitial is only considered when the ad counter is a power of two
        if (!AppUtil.isPowerOfTwo(AppUtil.getSharedPreferenceValue(getApplicationContext(), "PREF_INTERSTITIAL_AD_COUNTER", 0))) {
            if (actionType.equals("Share Slider Image")) {
                shareImage(url, context);
            }
            incrementAdCounter();
        } else if (googleAdConsent && googleAdStatus && !isAdWatchedWithin24Hours) {
            if (googleInterstitialAd != null) {
                showProgressDialog();
                // The ad is shown after a 2000 ms delay; the counter advances and the next ad is
                // requested right after show() is called, not when the ad closes.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    progressDialog.dismiss();
                    // Callbacks are set on this ad instance on each call, so the share bound here
                    // uses this call's url and context.
                    googleInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (actionType.equals("Share Slider Image")) {
                                shareImage(url, context);
                            }
                            super.onAdDismissedFullScreenContent();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (actionType.equals("Share Slider Image")) {
                                shareImage(url, context);
                            }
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
                    });
                    googleInterstitialAd.show(this);
                    incrementAdCounter();
                    loadGoogleInterstitialAd();
                }, 2000);
            } else {
                if (actionType.equals("Share Slider Image")) {
                    shareImage(url, context);
                }
                incrementAdCounter();
            }
        } else {
            if (actionType.equals("Share Slider Image")) {
                shareImage(url, context);
            }
            incrementAdCounter();
        }
    }

    /**
     * Loads the image at imageUrl as a bitmap through Glide, writes it to a file and opens a
     * chooser with it; if the file step returns null, nothing is shared and no message appears.
     */
    public void shareImage(String imageUrl, Context context) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Uri bmpUri = getLocalBitmapUri(resource, context);
                        if (bmpUri != null) {
                            // The chooser opens 100 ms after the file is written, on the main
                            // thread.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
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

    /**
     * Writes the bitmap as a new PNG under the app's external Pictures folder, for example
     * share_image_<millis>.png, so each share gets its own file. The content URI comes from the
     * FileProvider whose authority is the package name plus ".provider". On an IOException the
     * stack trace is printed and null is returned.
     */
    public Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 90.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    private void incrementAdCounter() {
        AppUtil.incrementAdCounter(getApplicationContext());
    }

    private void showProgressDialog() {
        // Picks a random loading message the same way as the banner path.
        progressDialog = new ProgressDialog(this, R.style.CustomProgressDialog);
        Random random = new Random();
        int index = random.nextInt(AppUtil.loadingMessages.length);
        String randomMessage = AppUtil.loadingMessages[index];
        progressDialog.setMessage(randomMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Requests one interstitial for the unit id saved in preferences. Success stores it for
     * showInterstitialAd; failure clears the field, so later calls run their action without an ad.
     */
    private void loadGoogleInterstitialAd() {
        InterstitialAd.load(this, AppUtil.getSharedPreferenceValue(this, "PREF_ADMOB_INTERSTITIAL", ""), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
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

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it also closes the slider first.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press from the slider returns to the grid; the next one leaves the activity.
        if (isViewPagerVisible) {
            recyclerViewImage.setVisibility(View.VISIBLE);
            imageSliderViewPager.setVisibility(View.GONE);
            isViewPagerVisible = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is created once and reused; it is registered on every resume and
        // unregistered on every pause, which keeps the two calls paired.
        if (connectivityChangeReceiver == null) {
            connectivityChangeReceiver = new ConnectivityChangeReceiver(this);
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityChangeReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityChangeReceiver != null) {
            unregisterReceiver(connectivityChangeReceiver);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected && shouldLoadConfig) {
            AppUtil.dismissNoInternetDialog();
            loadImages();
            shouldLoadConfig = false;
        }
    }
}
