/*
 * Static helpers that the activities share. They give typed reads and writes on one private
 * preferences file, a stored counter and a power-of-two test, and a timestamp format used to tell
 * whether a stored time is less than a day old. They also check the network, keep one app-wide
 * no-internet dialog and write bitmaps as PNG files into the cache. getCurrentDateTime and
 * isAdWatchedWithin24Hours both use DATE_TIME_FORMAT, so a stored time reads back only while they
 * keep the same pattern.
 */
package com.vallerel.master.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.vallerel.master.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preferences, ad counting and timing, network state and the shared no-internet dialog.
 */
public class AppUtil {

    /**
     * Every preference helper opens this one file, so a key written by one activity is seen by all
     * the others.
     */
    private static final String PREFERENCES_NAME = "vallerel_preferences";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * 24 * 60 * 60 gives 86,400 as an int, and the 1000L factor makes the product 86,400,000 as a
     * long.
     */
    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Shown at random while an ad loads.
     */
    public static final String[] loadingMessages = {
            "Loading, please wait...",
            "Just a moment...",
            "Getting things ready...",
            "Almost there..."
    };

    /**
     * Static, so showNoInternetDialog and dismissNoInternetDialog work on the same dialog
     * whichever activity calls them; the dialog holds the Context it was built with until it is
     * dismissed.
     */
    private static AlertDialog noInternetDialog;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSharedPreferenceValue(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getSharedPreferenceValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getSharedPreferenceValue(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setSharedPreferenceValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreferenceValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferenceValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Worked: 8 is 1000 in binary and 7 is 0111, so the AND is 0 and the result is true, while 6 &
     * 5 is 4 and gives false. The number > 0 test rejects 0, where 0 & -1 is 0, and rejects
     * Integer.MIN_VALUE, whose single set bit would otherwise pass.
     */
    public static boolean isPowerOfTwo(int number) {
        return number > 0 && (number & (number - 1)) == 0;
    }

    /**
     * A plain read then write with no lock, starting from 0 when the key is absent. apply updates
     * the in-memory value at once and writes to disk later, so a read that follows sees the new
     * count.
     */
    public static void incrementAdCounter(Context context) {
        int adCounter = getSharedPreferenceValue(context, "PREF_INTERSTITIAL_AD_COUNTER", 0);
        setSharedPreferenceValue(context, "PREF_INTERSTITIAL_AD_COUNTER", adCounter + 1);
    }

    public static String getCurrentDateTime() {
        // Locale.US keeps the digits ASCII so that the string parses back the same way; formatting
        // and parsing both use the default time zone.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * True when the time written by getCurrentDateTime lies less than 24 hours back; an empty or
     * unreadable value is false.
     */
    public static boolean isAdWatchedWithin24Hours(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) {
            return false;
        }
        try {
            Date watched = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime);
            // Worked: a time written 23 hours ago gives 82,800,000 ms, below DAY_IN_MILLIS, so
            // true; one written 25 hours ago gives false. A time in the future gives a negative
            // difference and so also counts as true.
            return System.currentTimeMillis() - watched.getTime() < DAY_IN_MILLIS;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the next line turns that
        // into false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows the no-internet dialog unless it is already showing; it stays until
     * dismissNoInternetDialog is called when the network returns.
     */
    public static void showNoInternetDialog(Context context) {
        // Keeps a second dialog from being stacked when the loss is reported more than once.
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            return;
        }
        // With setCancelable(false), back presses and outside taps do not close it, so only
        // dismissNoInternetDialog does.
        noInternetDialog = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_no_internet)
                .setCancelable(false)
                .create();
        noInternetDialog.show();
    }

    public static void dismissNoInternetDialog() {
        if (noInternetDialog != null) {
            noInternetDialog.dismiss();
            // Cleared so that the next show builds a fresh dialog on the caller's Context rather
            // than keeping one tied to an earlier activity.
            noInternetDialog = null;
        }
    }

    /**
     * Writes the bitmap as a PNG into the cache folder that xml/file_paths shares.
     */
    public static File saveTempImage(Context context, Bitmap bitmap) throws IOException {
        File folder = new File(context.getCacheDir(), "images");
        // mkdirs returns false when the folder already exists, and the result is ignored; if the
        // folder can't be made, the FileOutputStream below throws instead.
        folder.mkdirs();
        // The file name comes from the millisecond clock, so two saves in the same millisecond
        // write to the same file.
        File file = new File(folder, "quote_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect. try-with-resources
            // closes the stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
