/*
 * Shows a list of quotes in a RecyclerView and mixes native ad rows into it when four conditions
 * read from shared preferences all hold: ad consent is set, the native ad status is on, no
 * rewarded ad was watched within the last 24 hours, and there are more than 8 quotes.
 * getItemCount, getItemViewType, getActualQuotePosition and onBindViewHolder each re-read those
 * preferences, so row count, row types and the mapping from row to quote agree only while the
 * preferences stay unchanged. Quote rows offer copy, share and download. Share and download render
 * the quote's picture area into a padded, watermarked bitmap and hand it, with an action name, to
 * the AdInteractionListener supplied by the caller.
 */
package com.vallerel.master.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.vallerel.master.R;
import com.vallerel.master.model.QuotesResponse;
import com.vallerel.master.utils.AppUtil;
import com.vallerel.master.utils.TemplateView;

import github.nisrulz.screenshott.ScreenShott;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.BaseViewHolder> {
    /**
     * Quotes in display order; row positions are mapped onto indexes in this list by
     * getActualQuotePosition.
     */
    private final List<QuotesResponse> quotes;
    /**
     * Receives every copy, share and download action from quote rows together with any bitmap or
     * file prefix it needs.
     */
    private final AdInteractionListener adListener;
    /**
     * Row spacing for ads: each row whose one-based number is a multiple of this value is an ad.
     */
    private final int adDisplayPosition = 8;
    private final Context context;
    /**
     * Request passed to every native ad load; it is rebuilt after a failed load so the next bind
     * starts from a new request.
     */
    AdRequest adRequest;
    AdRequest adRequestBanner;
    public QuotesAdapter(List<QuotesResponse> quotes, Context context, AdInteractionListener adListener) {
        this.quotes = quotes;
        this.context = context;
        this.adListener = adListener;
        this.adRequest = new AdRequest.Builder()
                .build();
        this.adRequestBanner = new AdRequest.Builder()
                .build();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.GOOGLE_LARGE_NATIVE_AD.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_large_ad, parent, false);
            return new GoogleAdViewHolder(view);
        } else if (viewType == ItemType.GOOGLE_SMALL_NATIVE_AD.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_small_ad, parent, false);
            return new GoogleAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote, parent, false);
            return new QuoteViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof QuoteViewHolder) {
            int quotePosition = getActualQuotePosition(position);
            QuotesResponse currentItem = quotes.get(quotePosition);
            QuoteViewHolder viewHolder = (QuoteViewHolder) holder;
            viewHolder.name.setText(currentItem.getQuote());
            viewHolder.author.setText(currentItem.getAuthor());
        } else if (holder instanceof GoogleAdViewHolder) {
            boolean isShowGoogleAd = AppUtil.getSharedPreferenceValue(context,"GOOGLE_AD_CONSENT",false);
            boolean isGoogleNativeAdEnabled = AppUtil.getSharedPreferenceValue(context, "GOOGLE_AD_STATUS", false);
            String lastAdWatchedDate = AppUtil.getSharedPreferenceValue(context, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", "");
            boolean isAdWatchedWithin24Hours = AppUtil.isAdWatchedWithin24Hours(lastAdWatchedDate);

            if (isShowGoogleAd && isGoogleNativeAdEnabled && !isAdWatchedWithin24Hours && quotes.size()>8) {
                GoogleAdViewHolder googleAdViewHolder = ((GoogleAdViewHolder) holder);
                // A new ad is requested on every bind of an ad row, including when a recycled
                // holder is bound again; the ad the row showed before is destroyed when it arrives.
                AdLoader adLoader = new AdLoader.Builder(context, AppUtil.getSharedPreferenceValue(context, "PREF_ADMOB_NATIVE", ""))
                        .forNativeAd(nativeAd -> {
                            // The holder keeps only the latest ad; the previous one is destroyed
                            // before it is replaced.
                            if (googleAdViewHolder.nativeAd != null) {
                                googleAdViewHolder.nativeAd.destroy();
                            }
                            googleAdViewHolder.nativeAd = nativeAd;
                            googleAdViewHolder.template.setNativeAd(nativeAd);
                            googleAdViewHolder.template.setVisibility(View.VISIBLE);
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Log.d("AdListener", "onAdClosed");
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                // Replacing the shared request here means the next ad row bound
                                // uses a freshly built request.
                                adRequest = new AdRequest.Builder().build();
                                Log.d("AdListener", "onAdFailedToLoad: " + adError.getMessage());
                                super.onAdFailedToLoad(adError);
                            }

                            @Override
                            public void onAdOpened() {
                                Log.d("AdListener", "onAdOpened");
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdLoaded() {
                                Log.d("AdListener", "onAdLoaded");
                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdClicked() {
                                Log.d("AdListener", "onAdClicked");
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d("AdListener", "onAdImpression");
                                super.onAdImpression();
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .build()).build();
                adLoader.loadAd(adRequest);
            } else {
                ((GoogleAdViewHolder) holder).template.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes a screenshot bitmap of the view, then paints the view's background (or plain white
     * when it has none) onto it and draws the view over that, so the image has an opaque backdrop.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap screenShot = ScreenShott.getInstance().takeScreenShotOfView(view);
        Canvas canvas = new Canvas(screenShot);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return screenShot;
    }

    /**
     * Returns a new bitmap with an 80-pixel white border on every side and a faint gray text
     * watermark across the middle. For a 600 by 400 input the result is 760 by 560, with the
     * original drawn at offset (80, 80) and the text centered at (380, 280).
     */
    private Bitmap addWatermark(Bitmap originalBitmap) {
        int paddingSize = 80;

        // Create a new larger bitmap to accommodate the padding
        int paddedWidth = originalBitmap.getWidth() + 2 * paddingSize;
        int paddedHeight = originalBitmap.getHeight() + 2 * paddingSize;

        Bitmap paddedBitmap = Bitmap.createBitmap(paddedWidth, paddedHeight, originalBitmap.getConfig());
        Canvas canvas = new Canvas(paddedBitmap);

        // Fill the padding with white
        canvas.drawColor(Color.WHITE);

        // Draw the original bitmap centered on the padded bitmap
        canvas.drawBitmap(originalBitmap, paddingSize, paddingSize, null);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        // Alpha 10 out of 255 keeps the watermark barely visible over the quote.
        textPaint.setAlpha(10);
        textPaint.setTextSize(50);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        float centerX = paddedWidth / 2f;
        float centerY = paddedHeight / 2f;

        // The rotation is wrapped in save and restore so only the watermark text is drawn at -45
        // degrees about the center.
        canvas.save();
        canvas.rotate(-45, centerX, centerY);
        canvas.drawText("QuotifyAPP", centerX, centerY, textPaint);

        canvas.restore();

        return paddedBitmap;
    }

    @Override
    public int getItemCount() {
        boolean isShowGoogleAd = AppUtil.getSharedPreferenceValue(context,"GOOGLE_AD_CONSENT",false);
        boolean isGoogleNativeAdEnabled = AppUtil.getSharedPreferenceValue(context, "GOOGLE_AD_STATUS", false);
        String lastAdWatchedDate = AppUtil.getSharedPreferenceValue(context, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", "");
        boolean isAdWatchedWithin24Hours = AppUtil.isAdWatchedWithin24Hours(lastAdWatchedDate);

        if (isShowGoogleAd && isGoogleNativeAdEnabled && !isAdWatchedWithin24Hours && quotes.size()>8) {
            int adCount = quotes.size() / 7;
            return quotes.size() + adCount;
        } else {
            return quotes.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean isShowGoogleAd = AppUtil.getSharedPreferenceValue(context,"GOOGLE_AD_CONSENT",false);
        boolean isGoogleNativeAdEnabled = AppUtil.getSharedPreferenceValue(context, "GOOGLE_AD_STATUS", false);
        String lastAdWatchedDate = AppUtil.getSharedPreferenceValue(context, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", "");
        boolean isAdWatchedWithin24Hours = AppUtil.isAdWatchedWithin24Hours(lastAdWatchedDate);

        if (isShowGoogleAd && isGoogleNativeAdEnabled && quotes.size()>8 && !isAdWatchedWithin24Hours) {
            // Every 8th item is an ad; a large one when the item number is also a multiple of 12
            if ((position + 1) % adDisplayPosition == 0) {
                if (((position + 1) % 12) == 0) {
                    return ItemType.GOOGLE_LARGE_NATIVE_AD.ordinal();
                } else {
                    return ItemType.GOOGLE_SMALL_NATIVE_AD.ordinal();
                }
            }
            return ItemType.QUOTE.ordinal();
        } else {
            return ItemType.QUOTE.ordinal();
        }
    }

    /**
     * Converts an adapter position to an index in quotes by subtracting the ad rows counted up to
     * it. For example position 9 gives (9 + 1) / 8 = 1 ad before it, so quote index 8; position 16
     * gives 17 / 8 = 2, so index 14. With ads off the position is returned unchanged.
     */
    private int getActualQuotePosition(int position) {
        boolean isShowGoogleAd = AppUtil.getSharedPreferenceValue(context,"GOOGLE_AD_CONSENT",false);
        boolean isGoogleNativeAdEnabled = AppUtil.getSharedPreferenceValue(context, "GOOGLE_AD_STATUS", false);
        String lastAdWatchedDate = AppUtil.getSharedPreferenceValue(context, "PREF_GOOGLE_AD_REWARDED_LAST_WATCHED_DATE", "");
        boolean isAdWatchedWithin24Hours = AppUtil.isAdWatchedWithin24Hours(lastAdWatchedDate);

        if (isShowGoogleAd && isGoogleNativeAdEnabled && quotes.size()>8 && !isAdWatchedWithin24Hours) {
            // The actual position is reduced by the number of ads shown before this position
            int adsShownBefore = (position + 1) / adDisplayPosition;
            return position - adsShownBefore;
        } else {
            return position;
        }
    }

    /**
     * Implemented by the screen that owns the adapter; actionType names the action, and filePath
     * and shareBitmap are null when the action has no file or image.
     */
    public interface AdInteractionListener {
        void showInterstitialAd(String actionType, String filePath, Context context, Bitmap shareBitmap);
    }

    /**
     * Only the ordinals of these constants are used, as RecyclerView view type integers.
     */
    public enum ItemType {
        QUOTE,
        GOOGLE_LARGE_NATIVE_AD,
        GOOGLE_SMALL_NATIVE_AD;
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the ad template view and the native ad currently shown in it, so a later load can
     * destroy the old ad.
     */
    public static class GoogleAdViewHolder extends BaseViewHolder {
        TemplateView template;
        NativeAd nativeAd;

        public GoogleAdViewHolder(View itemView) {
            super(itemView);
            template = itemView.findViewById(R.id.my_template);
        }
    }

    /**
     * Declared as an inner class because its click handlers use the adapter's quotes, context,
     * listener and position mapping.
     */
    public class QuoteViewHolder extends BaseViewHolder {
        public TextView name, author, favorite;
        public View copy, download, share;
        LinearLayout pictureQuote;

        public QuoteViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            author = itemView.findViewById(R.id.author);
            copy = itemView.findViewById(R.id.copy);
            download = itemView.findViewById(R.id.download);
            share = itemView.findViewById(R.id.share);
            pictureQuote = itemView.findViewById(R.id.pictureQuote);


            // The row's current adapter position is read at click time and mapped to a quote
            // index, then the text is copied as the quote in double quotes followed by a dash and
            // the author.
            copy.setOnClickListener(v -> {
                int quotePosition = getActualQuotePosition(getAdapterPosition());
                String quote = "\"" + quotes.get(quotePosition).getQuote() + "\" - " + quotes.get(quotePosition).getAuthor();
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("quote", quote);
                clipboard.setPrimaryClip(clip);
                adListener.showInterstitialAd("Copy Quote", null,context,null);
            });

            // The share image is built from the pictureQuote layout, not the whole row, then
            // watermarked before being passed on.
            share.setOnClickListener(v -> {
                Bitmap shareBitmap = getBitmapFromView(pictureQuote);
                Bitmap watermarkedBitmap = addWatermark(shareBitmap);
                adListener.showInterstitialAd("Share Quote", null, context, watermarkedBitmap);
            });

            download.setOnClickListener(v -> {
                Bitmap downloadBitmap = getBitmapFromView(pictureQuote);
                Bitmap watermarkedBitmap = addWatermark(downloadBitmap);
                // The file prefix is the app name in lower case with spaces turned into
                // underscores plus a trailing underscore, so a name like "My App" becomes
                // "my_app_".
                String filePath = itemView.getContext().getResources().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "_";
                adListener.showInterstitialAd("Download Image", filePath,context,watermarkedBitmap);
            });
        }
    }
}
