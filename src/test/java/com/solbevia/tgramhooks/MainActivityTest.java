/*
 * Robolectric tests that start MainActivity against a faked package manager and check the rows it
 * shows. install() must run before start(), because versions are read once in onCreate. Rows are
 * reached either by laid-out child index or by building them from the adapter, and touches are
 * sent as bare MotionEvents at 0,0.
 */
package com.solbevia.tgramhooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The colour a pressed row takes, as ARGB; compared against the row's ColorDrawable
     * background.
     */
    static final int RED = 0xC1FF2B00;

    /**
     * Registers a fake package with the shadow package manager so that getPackageInfo finds it and
     * reports this versionName.
     */
    static void install(String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static MainActivity start() {
        // setup() drives the activity through create, start and resume, so the list is laid out
        // and its child views exist.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View row(MainActivity activity, int position) {
        // getChildAt counts laid-out children only, so this equals the adapter position only while
        // the list sits at its top.
        return ((ListView) activity.findViewById(R.id.list)).getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean touch(View row, int action) {
        // The returned value is whether the row consumed the event.
        return row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static int background(View view) {
        // Throws ClassCastException if the row's background is not a plain colour; after a release
        // the tests expect colour 0.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startShowsOneAnimatedRowPerClientWithItsVersion() {
        install("org.telegram.messenger", "10.2.3");
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.list);
        String[] names = activity.getResources().getStringArray(R.array.app_names);
        String[] packages = activity.getResources().getStringArray(R.array.app_packages);

        // Every row is built through getView with a null convertView, so each check sees a freshly
        // inflated row, whether or not it is on screen.
        assertEquals(24, list.getAdapter().getCount());
        for (int i = 0; i < 24; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.txtAppName));
            assertEquals(packages[i], text(row, R.id.txtPkgName));
            assertNotNull(((ImageView) row.findViewById(R.id.iconImageView)).getDrawable());
            assertNotNull(row.getAnimation());
        }
        assertEquals("org.telegram.messenger", packages[0]);
        assertEquals("org.telegram.mdgram", packages[23]);
        assertEquals("10.2.3", text(row(activity, 0), R.id.txtVersion));
        // Only the client at position 0 was installed, so the next row falls back to the
        // not-installed label.
        assertEquals("not installed", text(row(activity, 1), R.id.txtVersion));
    }

    @Test
    public void installedRowIsMarkedNotHookedAndOtherRowsKeepTheLayoutMark() {
        install("org.telegram.messenger", "10.2.3");
        MainActivity activity = start();

        ImageView installed = row(activity, 0).findViewById(R.id.imginstalled);
        assertEquals(R.drawable.nothooked, shadowOf(installed.getBackground()).getCreatedFromResId());
        ImageView missing = row(activity, 1).findViewById(R.id.imginstalled);
        // A row whose client is absent gets no mark drawable but keeps the view visible.
        assertNull(missing.getBackground());
        assertEquals(View.VISIBLE, missing.getVisibility());
    }

    @Test
    public void touchTurnsTheRowRedUntilUpOrCancelAndLeavesMoveUnconsumed() {
        View row = row(start(), 0);

        assertTrue(touch(row, MotionEvent.ACTION_DOWN));
        assertEquals(RED, background(row));
        // The listener is called directly because dispatchTouchEvent falls back to onTouchEvent
        // when the listener returns false, which would hide whether the listener itself left MOVE
        // unconsumed.
        assertFalse(shadowOf(row).getOnTouchListener()
                .onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0)));
        assertEquals(RED, background(row));
        assertTrue(touch(row, MotionEvent.ACTION_CANCEL));
        assertEquals(0, background(row));
        // A second press checks that UP, like CANCEL, clears the colour.
        touch(row, MotionEvent.ACTION_DOWN);
        assertTrue(touch(row, MotionEvent.ACTION_UP));
        assertEquals(0, background(row));
    }

    @Test
    public void upOpensTheChannelInAnInstalledClientOrTheDownloadPageOfAMissingOne() {
        install("org.telegram.messenger", "10.2.3");
        install("org.telegram.messenger.beta", "10.3");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("org.telegram.messenger", "org.telegram.Viewer");
        // Only org.telegram.messenger gets an activity that accepts https VIEW intents, so the
        // channel link can resolve there; the beta package is installed with no such activity.
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(viewer, filter);
        MainActivity activity = start();

        touch(row(activity, 0), MotionEvent.ACTION_UP);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("org.telegram.messenger", opened.getPackage());
        assertEquals("https://updates.example/channel", opened.getDataString());

        touch(row(activity, 1), MotionEvent.ACTION_UP);
        // Row 1 starts nothing, while row 2 opens the download page with no package set, so any
        // app that handles the link can take it.
        assertNull(shadowOf(activity).getNextStartedActivity());

        touch(row(activity, 2), MotionEvent.ACTION_UP);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://telegram.org/android", opened.getDataString());
        assertNull(opened.getPackage());
    }

    @Test
    public void blurScalesTheBitmapToFourFifths() {
        Bitmap blurred = BlurBuilder.blur(start(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // Four fifths of 100x50 is 80x40.
        assertEquals(80, blurred.getWidth());
        assertEquals(40, blurred.getHeight());
    }
}
