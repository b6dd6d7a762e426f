/*
 * Walks the app with Robolectric from its launch intent, building each screen that a touch starts
 * through next(), which takes the intent from the shadow application's queue of started activities
 * and builds that activity. tap() first runs reached() on its target, then sends a down/up pair
 * through the root's dispatchTouchEvent, so a covered or off-screen control fails before it is
 * clicked. checkControls walks a view tree depth first and calls reached() for every shown view
 * with a click listener and for the first usable row of each item-clickable list. A scrolled flag,
 * passed down the tree, lets controls inside scrolling containers be skipped when they are out of
 * view. StartHost.settle runs after each step that starts work.
 */
package com.welvidex.gophar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touch: the guide, each tab of the main screen,
 * sign-in, a list row and a dialog. Each control shown on the way is more than 0 px, on the screen (or in a
 * scrolling parent) and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    /**
     * Runs after each test, whether it passes or fails, so the LocalServer does not outlive it.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void eachControlOnTheWayInIsOnTheScreenAndTakesATouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity index = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ViewPager guide = (ViewPager) index.findViewById(R.id.viewpager);
        // Passing false skips the smooth scroll. The pages share ids, so shown() below picks
        // btnUse on the page now visible.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        StartHost.settle(1);
        View root = index.getWindow().getDecorView();
        // The touch on btnUse has to start a screen, or next() fails.
        tap(root, shown(root, R.id.btnUse));
        Activity main = next();

        root = main.getWindow().getDecorView();
        // The first tab is checked before any tab is switched, then each tab below after its own
        // settle.
        checkControls(root);
        for (int tab : new int[]{R.id.tabHealth, R.id.tabShop, R.id.tabMessage, R.id.tabMyCenter}) {
            tap(root, main.findViewById(tab));
            StartHost.settle(2);
            checkControls(root);
        }

        // Before sign-in, the touch on txtUser is taken to start the sign-in screen.
        tap(root, main.findViewById(R.id.txtUser));
        Activity login = next();
        checkControls(login.getWindow().getDecorView());
        ((TextView) login.findViewById(R.id.et_account)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("secret1");
        tap(login.getWindow().getDecorView(), login.findViewById(R.id.btn_login));
        // Fails if the sign-in screen never finishes within the settleUntil limit.
        assertTrue(StartHost.settleUntil(login::isFinishing, 20));

        // root is still the main screen's decor. rows.getChildAt(1) is the second laid-out child,
        // not adapter position 1. It is null when fewer than two rows are laid out, which the
        // assertNotNull in tap catches.
        ListView rows = (ListView) shown(root, R.id.listView);
        tap(root, rows.getChildAt(1));
        checkControls(next().getWindow().getDecorView());

        // After sign-in, the same control is expected to open the profile screen.
        tap(root, main.findViewById(R.id.txtUser));
        Activity profile = next();
        tap(profile.getWindow().getDecorView(), profile.findViewById(R.id.btn_logout));
        // The dialog has its own window, so its decor view is checked separately from the profile
        // screen's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        checkControls(dialog.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component. setup() takes the activity through create,
        // start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        StartHost.settle(2);
        return activity;
    }

    private static Activity next() throws Exception {
        // Each call removes the intent from the queue, so every next() consumes exactly one
        // started screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the touch opened no screen", intent);
        return open(intent);
    }

    /** The view with this id that is on the screen (pages of a pager share their ids). */
    private static View shown(View view, int id) {
        // A hidden view prunes its whole subtree, because isShown is false when any ancestor is
        // not visible.
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        // The instanceof test in the loop condition lets a leaf view skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Each shown control under root (a view with a click listener, a list's first row) is usable. */
    private static void checkControls(View root) {
        check(root, root, false);
    }

    private static void check(View root, View view, boolean scrolled) {
        if (!view.isShown()) return;
        if (view.hasOnClickListeners()) reached(root, view, scrolled);
        // For a list with one header and first visible position 0, child 0 (position 0, the
        // header) is skipped and child 1 is checked if its adapter position is enabled. Only that
        // first row is checked, and it counts as scrolled.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getOnItemClickListener() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                if (((ListAdapter) list.getAdapter()).isEnabled(position) && (!(list instanceof ListView)
                        || position >= ((ListView) list).getHeaderViewsCount())) {
                    reached(root, list.getChildAt(i), true);
                    break;
                }
            }
        }
        // The flag is set after this view's own check, so a scroll container must itself be on
        // screen while all its descendants inherit true.
        scrolled |= view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView
                || view instanceof ViewPager;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            check(root, ((ViewGroup) view).getChildAt(i), scrolled);
    }

    /** The view has a size, lies on the screen, and a touch at its centre reaches it (it shows pressed). */
    private static void reached(View root, View view, boolean scrolled) {
        // Failure messages name the view by its resource name, or by toString() when it has no id.
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceName(view.getId());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is in window coordinates. A view at (40, 100) that is 80 by 30 px gives (80,
        // 115).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when the view is fully clipped. contains() also fails a
        // partly clipped view whose centre lies in the clipped part.
        boolean onScreen = view.getGlobalVisibleRect(shown) && shown.contains((int) x, (int) y)
                && x < root.getWidth() && y < root.getHeight();
        // A control out of view inside a scroll container is skipped rather than failed.
        if (scrolled && !onScreen) return;
        assertTrue(name + " is off the screen", onScreen);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Views inside scrolling containers show pressed only after the tap timeout. Idling the
        // main looper past it lets the pressed state be applied before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 50));
        boolean pressed = view.isPressed();
        // CANCEL rather than UP ends the gesture without a click, and it clears the pressed state,
        // so the state is read first.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_CANCEL, x, y, 0));
        assertTrue(name + " is not reached by a touch", pressed);
    }

    /** A touch at the centre of a usable view. */
    private static void tap(View root, View view) {
        // Catches a null from findViewById or shown() before any touch.
        assertNotNull(view);
        // With scrolled false, the target must be fully reachable on screen, with no skip.
        reached(root, view, false);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point, 50 ms apart in event time, make a click on whatever view
        // receives them.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartHost.settle(1);
    }
}
