package com.obvinor.mapp.moiproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.obvinor.mapp.moiproject.other.MySingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the system's and the user's part around the app under Robolectric: starts the launcher,
 * answers WelcomePage2's permission request as a user who allows it, hands results back, and
 * waits for the answers of stubs/server, which arrive on the main looper.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Idles the main looper until the condition holds; fails after the time limit. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a report screen's play control, which the app shows 500 ms after the video's answer; returns it. */
    public static View waitForVideo(Activity report) {
        View play = report.findViewById(R.id.imgVideoPlay);
        waitFor("the video", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return play.getVisibility() == View.VISIBLE;
        });
        return play;
    }

    /** Starts an activity from the intent another one recorded, as the system would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs WelcomePage2 for the main activity, granting READ_PHONE_STATE when it is asked for. */
    public static void answerDeviceCheck(MainActivity main) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<WelcomePage2> controller = Robolectric.buildActivity(WelcomePage2.class, request.intent).setup();
        WelcomePage2 welcome = controller.get();
        if (shadowOf(welcome).getLastRequestedPermission() != null) {
            shadowOf(welcome.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        waitFor("the device check", welcome::isFinishing);
        shadowOf(main).clearNextStartedActivities(); // WelcomePage2 and the permission dialog, answered here
        shadowOf(main).receiveResult(request.intent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
    }

    /** The manifest's launcher activity, started as the home screen starts it. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher, started and let past the device check. */
    public static MainActivity launch() {
        try {
            MainActivity main = (MainActivity) startLauncher();
            answerDeviceCheck(main);
            return main;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the menu's Account screen with "remember me" ticked; returns the Account. */
    public static Account logIn(MainActivity main, String user, String password) {
        shadowOf(main).clickMenuItem(R.id.action_login);
        Account account = start(Account.class, shadowOf(main).getNextStartedActivity());
        ((EditText) account.findViewById(R.id.txt_user)).setText(user);
        ((EditText) account.findViewById(R.id.txt_pwd)).setText(password);
        ((CheckBox) account.findViewById(R.id.ch_rememberme)).setChecked(true);
        account.findViewById(R.id.btnlogin).performClick();
        waitFor("the login", account::isFinishing);
        return account;
    }

    /** Whether the launcher's toolbar menu, as it stands once the main looper is idle, shows the item. */
    public static boolean menuShows(MainActivity main, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(item).isVisible();
    }

    /** The first visible view under root that shows this text (a button without an id). */
    public static View withText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The launcher, then the screen that its menu item starts, started as the system would. */
    public static <T extends Activity> T openFromMenu(int menuItem, Class<T> type) {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(menuItem);
        return start(type, shadowOf(main).getNextStartedActivity());
    }

    /** A pull on the list: refreshing, as SwipeRefreshLayout tells the listener the app gave it. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Puts Downloads under the external storage root, as on a device (Robolectric keeps them apart),
     * and lets FileProvider forget the roots it kept from an earlier test's storage.
     */
    public static File downloadsUnderExternalStorage() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return downloads;
    }

    /** Lays the view out on a phone-sized screen, as the window would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Scrolls down as far as the list goes. */
    public static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.scrollBy(0, 100000);
    }

    /** Every text shown under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The address of each Volley request of the app that finishes from now on, in the order they finish. */
    public static List<String> finishedRequests(Context context) {
        List<String> finished = new ArrayList<>();
        RequestQueue queue = ReflectionHelpers.getField(MySingleton.getInstance(context), "requestQueue");
        queue.addRequestFinishedListener(request -> finished.add(request.getUrl()));
        return finished;
    }

    /**
     * Does what the action does with the device offline: each request that the app makes through
     * RxJava meanwhile fails as a request to an unknown host does.
     */
    public static void offline(Runnable action) {
        io.reactivex.Single<Object> down = io.reactivex.Single.error(new java.net.UnknownHostException("offline"));
        io.reactivex.plugins.RxJavaPlugins.setOnSingleAssembly(single -> down);
        try {
            action.run();
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setOnSingleAssembly(null);
        }
    }
}
