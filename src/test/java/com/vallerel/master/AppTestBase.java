package com.vallerel.master;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.vallerel.master.data.ApiHelper;
import com.vallerel.master.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubApiServer;

/**
 * Starts the stand-in API server on a free port of 127.0.0.1 and points the app's ApiHelper at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Resolved against the directory the tests run in; subclasses copy files from here and read
     * expected data from it.
     */
    protected static final Path DATA = Paths.get("stubs/server/data");

    private StubApiServer server;

    @Before
    public void startServer() throws Exception {
        startServer(DATA);
        // FileProvider keeps its paths across tests, but each test has its own folders.
        Field pathCache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is read by reflection with a null target.
        pathCache.setAccessible(true);
        ((Map<?, ?>) pathCache.get(null)).clear();
    }

    protected void startServer(Path dataFolder) throws IOException {
        startServer(dataFolder, 0);
    }

    protected void startServer(Path dataFolder, int port) throws IOException {
        // Stopping first lets a test restart the server on other data, or on the same port,
        // without leaving the earlier server running.
        stopServer();
        // Port 0 lets the system pick a free port; serverPort reads the chosen port back from
        // baseUrl.
        server = new StubApiServer("127.0.0.1", port, dataFolder);
        server.start();
        // Has to run before the activity builds its ApiHelper, because the URL is read only in
        // that constructor.
        System.setProperty(ApiHelper.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // The dialog lives in a static AppUtil field, so without this call a dialog from one test
        // would still count as showing in the next.
        AppUtil.dismissNoInternetDialog();
    }

    protected int serverPort() {
        // Lets a test restart the server on other data at the same port, so the URL the app
        // already holds stays valid.
        return URI.create(server.baseUrl()).getPort();
    }

    /**
     * The title of an AppCompat dialog, as shown.
     */
    protected static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Clicks a button of an AppCompat dialog; the dialog handles the click in a posted message.
     */
    protected static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the dismissal and the click listener have not yet run when the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The action bar's menu, as AppCompat shows it in the activity's toolbar.
     */
    protected static Menu actionBarMenu(Activity activity) {
        return findToolbar(activity.getWindow().getDecorView()).getMenu();
    }

    /**
     * Depth-first search of the view tree that returns the first Toolbar found, or null when there
     * is none, in which case actionBarMenu throws a NullPointerException.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar toolbar = findToolbar(((ViewGroup) view).getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setNetworkConnected(boolean connected) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Type TYPE_WIFI, subtype 0, available; only the connected state changes, and that is all
        // isNetworkAvailable reads.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /**
     * Runs the main looper, its clock a millisecond further each round, until the condition holds,
     * for at most ten seconds.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moving the looper clock forward 1 ms makes delayed posts come due, and the 10 ms
            // real sleep gives Retrofit's background thread time to finish a request and post its
            // callback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop then goes on until the condition holds or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more after the loop, so a condition that became true in the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
