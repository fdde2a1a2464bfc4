package com.gy.peichebaocar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the back-end stand-in, listening where the app's network
 * setting (the system property server, set by the build) points; every test resets it.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /**
     * The demo account; signIn waits until the server accepts these values.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";
    protected static BackendServer server;

    static {
        try {
            // A static initializer cannot throw checked exceptions, so any failure is wrapped.
            server = BackendServer.shared();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetServer() throws Exception {
        // Clears codes, refusals, changed passwords and changed data, so no test sees another's.
        server.reset();
    }

    /** Closes what the test opened, so no countdown or polling thread outlives it. */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            try {
                // Goes through the lifecycle in order. A failure on one activity must not stop the
                // others from closing.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        started.clear();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. "UserInfo" is the file whose keys the tests read and set.
        return context().getSharedPreferences("UserInfo", 0);
    }

    /** Signs the demo user in through the login screen, as the app does. */
    protected static void signIn() {
        // Keeps the main screen from sending a first-time user to registration.
        prefs().edit().putBoolean("IsFristDownload", false).commit();
        Activity login = start(com.gy.peichebaocar.ui.LoginActivity.class, null);
        type(login, com.gy.peichebaocar.peichebaocar.R.id.edittext_UserID_loginActivity, PHONE);
        type(login, com.gy.peichebaocar.peichebaocar.R.id.edittext_Password_loginActivity, PASSWORD);
        click(login, com.gy.peichebaocar.peichebaocar.R.id.button_login_loginActivity);
        // Returns only after the reply has been handled and the flag stored.
        waitFor(() -> prefs().getBoolean("IsLogin", false));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
                : Robolectric.buildActivity(type, intent);
        started.add(controller);
        // setup() runs create, start and resume and makes the activity visible.
        T activity = controller.setup().get();
        // Runs the work the screen posted while starting.
        idle();
        return activity;
    }

    protected static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        // Only activities opened through start can be found here.
        throw new IllegalArgumentException("not started by the test: " + activity);
    }

    /** Has the server refuse the action's next request, runs the step and waits until the app has heard the refusal. */
    protected static void failOnce(String action, Runnable step) {
        // The server takes the action name out of this set when it refuses the request. That
        // removal is what the wait below looks for.
        server.failing.add(action);
        step.run();
        // Also waits until any progress dialog is gone, so the app has handled the error.
        waitFor(() -> !server.failing.contains(action)
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Opens each tab with its first page refused; scrolling to the loading row must then bring the rows. */
    protected static void eachTabAsksAgainForARefusedPage(Activity activity, String action, int listId, int... tabs) {
        for (int tab : tabs) {
            failOnce(action, () -> click(activity, tab));
            ListView list = (ListView) activity.findViewById(listId);
            // After the refusal, the list holds only its loading row.
            assertEquals(1, list.getAdapter().getCount());
            scrollToEnd(list);
            waitFor(() -> list.getAdapter().getCount() > 1);
        }
    }

    /** Scrolls the list to its loading row, as a user does to load the next page. */
    protected static void scrollToEnd(ListView list) {
        // Reads the list's private listener field by reflection, since ListView offers no getter
        // for it.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int rows = list.getAdapter().getCount();
        // First visible item 0 and a visible count equal to the total count put the last row, the
        // loading row, on screen.
        listener.onScroll(list, 0, rows, rows);
        // Reports the scroll as ended, which is the moment a screen that loads on scroll asks for
        // the next page.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now. Delayed tasks still wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets network replies reach the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 seconds. The message shows the latest toast to help explain the
        // failure.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Replies posted from network threads reach the screen only when the main looper runs.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                // Sleeps so that network threads get time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the action, then waits until the image view shows another picture (an upload landed). */
    protected static void waitForNewPicture(ImageView view, Runnable action) {
        android.graphics.drawable.Drawable before = view.getDrawable();
        action.run();
        // Compares references, so any newly set drawable counts as the new picture.
        waitFor(() -> view.getDrawable() != before);
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A small picture file, as the album hands one to the app. */
    protected static File photo(Activity activity) throws Exception {
        File image = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8×8 PNG. The quality value is ignored for a lossless format.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    protected static Intent next(Activity activity) {
        // Takes the next started intent off the queue, so each started screen can be read once.
        // Returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
