/*
 * Shared base for the Robolectric UI tests. start() launches MainActivity and stores it in the
 * activity field, which every helper except idle() and drag() reads, so each test calls start()
 * first. The helpers find views, read text, click, set the home inputs, read the title and Up
 * state, go back and drag. Each helper that changes the UI ends with idle(), so fragment commits
 * and posted listener work have run before the test asserts.
 */
package com.lanridor.persistent.abgtutor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.activity.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import spinnerwheel.WheelHorizontalView;

/** Starts the app as a user does and reaches its screens through their own controls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Null until start() runs.
     */
    MainActivity activity;

    MainActivity start() {
        // setupActivity takes the activity through create, start and resume, but the home
        // fragment's commit() is asynchronous, so idle() is needed before that fragment's views
        // exist.
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    /**
     * Runs the tasks now queued on the main looper, such as fragment transactions and posted
     * callbacks, so their effects can be asserted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The caller's target type picks T, so a wrong type fails with ClassCastException at the
     * caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Picks the pH on the wheel (6.80 is its first item) and PaCO2 on its bar. */
    void setHome(double ph, int paco2) {
        ((WheelHorizontalView) view(R.id.wheelHorizontalView)).setCurrentItem((int) Math.round((ph - 6.80) * 100));
        ((SeekBar) view(R.id.progressBar)).setProgress(paco2);
        // pH 7.20 gives item round(40) = 40; rounding rather than a plain cast keeps a result such
        // as 39.999… from landing one item low. idle() then lets the input listeners update the
        // screen.
        idle();
    }

    /**
     * The fragment now shown in R.id.container; it is null until the home fragment's commit has
     * run.
     */
    Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Reads the title from the action bar's custom view, not from ActionBar.getTitle().
     */
    String title() {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.xTvTitle)).getText().toString();
    }

    boolean upShown() {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * idle() lets the back-stack pop finish before the test reads top() or title().
     */
    void back() {
        activity.onBackPressed();
        idle();
    }

    /** A finger put down at (x, y), moved by (dx, dy) and lifted. */
    static void drag(View v, float x, float y, float dx, float dy) {
        // All four events share one down time, so the view sees a single gesture; the midway MOVE
        // makes the drag arrive in two steps.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }
}
