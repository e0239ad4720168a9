/*
 * Robolectric tests for the course screens: the login menu, basics, the modes and nonInvasive
 * grids, and the web page viewer. Each tap's effect is read from the shadow's queue of started
 * activities and reduced by started() to a short label. Every tap must therefore start exactly one
 * activity, or the queue falls out of step with the taps.
 */
package quareza.mechanicalventilationadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quareza.mechanicalventilationadvanced.socaity.Register;

/** The course part, from the launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /** What a tap started: the activity's simple name and its "key" extra, if any. */
    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent from the queue and returns null when nothing
        // was started. The next line would then throw and fail the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The regex strips everything up to the last dot, so both ".web" and a fully qualified
        // name become "web".
        String name = intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
        // Example: a web start carrying key 600 gives "web 600", and a start without the extra
        // gives just the class name.
        return intent.hasExtra("key") ? name + " " + intent.getIntExtra("key", -1) : name;
    }

    /**
     * This is a depth-first walk in child order, so buttons are collected in layout order. The
     * expected list below depends on that order.
     */
    private static void collectButtons(View view, List<Button> buttons) {
        if (view instanceof Button) buttons.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    @Test
    public void mainMenuOpensEachScreen() {
        // setup() drives the activity through create, start and resume, so its listeners are in
        // place.
        login menu = Robolectric.buildActivity(login.class).setup().get();
        List<Button> buttons = new ArrayList<>();
        collectButtons(menu.findViewById(android.R.id.content), buttons);
        List<String> opened = new ArrayList<>();
        for (Button button : buttons) {
            // performClick returns true only when a click listener is attached, so a button with
            // no listener fails here.
            assertTrue(button.performClick());
            opened.add(started(menu));
        }
        // Eleven buttons are expected, in layout order, and the last one opens Register.
        assertEquals(Arrays.asList("basics", "modes", "web 600", "nonInvasive", "web 200", "web 400",
                "web 100", "web 30", "web 88", "web 300", Register.class.getSimpleName()), opened);
    }

    @Test
    public void shareSendsTheStoreLinkOrToastsWhenNothingTakesIt() {
        login menu = Robolectric.buildActivity(login.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=quareza.mechanicalventilationadvanced"));

        // With activity checking on, startActivity throws when nothing resolves the intent, so the
        // second share must produce the toast instead of a chooser.
        shadowOf(menu.getApplication()).checkActivities(true);
        shadowOf(menu).clickMenuItem(R.id.share);
        assertEquals("sory your phone dont have suitable app for sharing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreAppElseTheStorePage() {
        login menu = Robolectric.buildActivity(login.class).setup().get();
        // Activity checking is still off at this point, so the market intent counts as started
        // even though nothing resolves it.
        shadowOf(menu).clickMenuItem(R.id.rate);
        assertEquals(Uri.parse("market://details?id=quareza.mechanicalventilationadvanced"),
                shadowOf(menu).getNextStartedActivity().getData());

        // No store app: only a browser takes the http page.
        Intent page = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=quareza.mechanicalventilationadvanced"));
        // Only the http page gets a resolver. Once checking is on, the market intent fails and the
        // store page fallback must be the activity started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(page, browser);
        shadowOf(menu.getApplication()).checkActivities(true);
        shadowOf(menu).clickMenuItem(R.id.rate);
        assertEquals(page.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void backAsksBeforeLeaving() {
        login menu = Robolectric.buildActivity(login.class).setup().get();
        // Back shows a confirmation dialog instead of finishing right away.
        menu.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dialog buttons dismiss through a posted message, so the main looper is idled before the
        // dialog state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void basicsRowsOpenTheirPages() {
        basics screen = Robolectric.buildActivity(basics.class).setup().get();
        List<String> opened = new ArrayList<>();
        // Rows l1, l2 and l3 open keys 1, 2 and 101, in that order.
        for (int row : new int[]{R.id.l1, R.id.l2, R.id.l3}) {
            screen.findViewById(row).performClick();
            opened.add(started(screen));
        }
        assertEquals(Arrays.asList("web 1", "web 2", "web 101"), opened);
    }

    /** Taps each cell of a grid, as its adapter draws it, and says what each opened. */
    private static List<String> tapCells(Activity screen, int grid) {
        GridView view = screen.findViewById(grid);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh cell, so the listener the adapter
            // attaches to each cell is tested without laying out the grid.
            view.getAdapter().getView(i, null, view).findViewById(R.id.l1).performClick();
            opened.add(started(screen));
        }
        return opened;
    }

    @Test
    public void modesGridOpensEachTopic() {
        modes screen = Robolectric.buildActivity(modes.class).setup().get();
        // Ten cells are expected. The order, with 99 between 9 and 11 and 10 last, follows the
        // adapter's order.
        assertEquals(Arrays.asList("web 3", "web 4", "web 5", "web 6", "web 7", "web 8", "web 9", "web 99",
                "web 11", "web 10"), tapCells(screen, R.id.grid_modes));
    }

    @Test
    public void nonInvasiveGridOpensEachClass() {
        nonInvasive screen = Robolectric.buildActivity(nonInvasive.class).setup().get();
        assertEquals(Arrays.asList("web 20", "web 21", "web 22"), tapCells(screen, R.id.grid_non));
    }

    @Test
    public void webShowsTheBundledPageOfItsKeyForEveryKeySent() throws Exception {
        web page = Robolectric.buildActivity(web.class, new Intent().putExtra("key", 99)).setup().get();
        WebView view = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/99.html", shadowOf(view).getLastLoadedUrl());
        // Each key any screen sends must have a bundled page. AssetManager.open throws IOException
        // for a missing file, which fails the test.
        for (int key : new int[]{1, 2, 101, 3, 4, 5, 6, 7, 8, 9, 10, 11, 99, 20, 21, 22, 30, 88, 100, 200, 300, 400, 600}) {
            assertNotNull(page.getAssets().open(key + ".html"));
        }
    }

    @Test
    public void zoomMenuChangesTheTextZoomByTen() {
        web page = Robolectric.buildActivity(web.class, new Intent().putExtra("key", 1)).setup().get();
        WebView view = page.findViewById(R.id.webview);
        // Zoom is measured from the starting value: one zoom out and two zoom ins end at start +
        // 10.
        int start = view.getSettings().getTextZoom();
        shadowOf(page).clickMenuItem(R.id.zoomout);
        assertEquals(start - 10, view.getSettings().getTextZoom());
        shadowOf(page).clickMenuItem(R.id.zoomin);
        shadowOf(page).clickMenuItem(R.id.zoomin);
        assertEquals(start + 10, view.getSettings().getTextZoom());
    }
}
