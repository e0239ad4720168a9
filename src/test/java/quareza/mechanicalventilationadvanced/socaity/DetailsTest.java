/*
 * Drives DetailsPage with the same extras the feed sends, against database state written through
 * Society and FirebaseDatabase, and checks results with read() after idle(). ANDROID_ID is set to
 * DEVICE because each comment's id field stores it. Rows of rvChat are compared by that id: own
 * comments align right, a friend's align left. Deleting by tap succeeds only for own comments.
 */
package quareza.mechanicalventilationadvanced.socaity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static quareza.mechanicalventilationadvanced.socaity.Society.idle;
import static quareza.mechanicalventilationadvanced.socaity.Society.read;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Comments.Chat;

/** Post details and deleting a comment by tapping it. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Comments sent from this page must carry this value in their id field. Friend comments use a
     * different value.
     */
    private static final String DEVICE = "device-of-me";

    private String me;

    @Before
    public void signIn() {
        // The uid returned here builds every database path below.
        me = Society.member("me");
        // Robolectric allows writing secure settings, so the page reads DEVICE as its device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Opens a post's details as the feed does. */
    private static DetailsPage open(String uid, String name, String postId, String text) {
        // The extra keys must match the names DetailsPage reads, including the spelling "posttid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsPage.class)
                .putExtra("UID", uid).putExtra("posttid", postId).putExtra("desc", text)
                .putExtra("username", name).putExtra("posttime", "today");
        DetailsPage page = Robolectric.buildActivity(DetailsPage.class, intent).setup().get();
        // idle() runs after setup so that the page's initial loads are in place before any
        // assertion.
        idle();
        return page;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void send(DetailsPage page, String message) {
        ((EditText) page.findViewById(R.id.etText)).setText(message);
        page.findViewById(R.id.btSent).performClick();
        idle();
    }

    private static void click(Dialog dialog, String button) {
        // The page may show a platform or a support AlertDialog, so both kinds are handled. The
        // positive button's label is asserted so that the right dialog gets answered.
        View view = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(button, text(view));
        view.performClick();
        idle();
    }

    /** The laid-out row of rvChat that shows message. */
    private static View row(DetailsPage page, String message) {
        RecyclerView rv = page.findViewById(R.id.rvChat);
        // A RecyclerView creates child views only during layout, so a 480x800 pass is forced. Rows
        // below 800 px would not exist, so threads in these tests stay short.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (message.equals(text(rv.getChildAt(i).findViewById(R.id.tvMessage)))) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + message);
    }

    /** Taps a row of rvChat with real touch events, then answers "yes" in the dialog it asks. */
    private static void tapAndConfirm(DetailsPage page, View row) {
        RecyclerView rv = page.findViewById(R.id.rvChat);
        // getLeft and getTop are relative to the RecyclerView, so this point is the row's centre
        // in the coordinates the dispatched events use.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down then an up 50 ms later reaches the RecyclerView's item touch listeners as a real
        // single tap, well under the long-press timeout. performClick would bypass those
        // listeners.
        rv.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        click(ShadowDialog.getLatestDialog(), "yes");
    }

    private static int gravity(View row) {
        // Masking keeps only the horizontal bits, so a layout gravity such as LEFT combined with
        // CENTER_VERTICAL still compares equal to LEFT.
        return ((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void authorCommentsEditsAndDeletesThePost() {
        String id = Society.post(me, "me", "first words");
        DetailsPage page = open(me, "me", id, "first words");
        assertEquals("first words", text(page.findViewById(R.id.postdesc)));
        assertEquals("today", text(page.findViewById(R.id.posttim)));
        assertEquals("me", text(page.findViewById(R.id.usernam)));
        // The intent carries no country, so this value must come from the author's stored profile.
        assertEquals("meland", text(page.findViewById(R.id.countryy)));

        send(page, "hello");
        row(page, "hello");
        // Threads live under the post owner's uid and then the post id.
        Map<?, ?> comments = (Map<?, ?>) read("comments/" + me + "/" + id);
        Map<?, ?> comment = (Map<?, ?>) comments.values().iterator().next();
        assertEquals(1, comments.size());
        assertEquals("hello", comment.get("message"));
        assertEquals(DEVICE, comment.get("id"));

        // Recording the toast count first proves that the empty edit shows exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.editpost).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("");
        click(edit, "save");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("enter value pls", ShadowToast.getTextOfLatestToast());
        // The empty edit must leave the stored description, field postDescriptionn, unchanged.
        assertEquals("first words", read("Posts/" + me + "/" + id + "/postDescriptionn"));

        page.findViewById(R.id.editpost).performClick();
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("better words");
        click(edit, "save");
        assertEquals("better words", read("Posts/" + me + "/" + id + "/postDescriptionn"));
        assertEquals("better words", text(page.findViewById(R.id.postdesc)));

        page.findViewById(R.id.deletepost).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "yes");
        // Deleting a post removes both the post and its comment thread, then closes the page.
        assertNull(read("Posts/" + me + "/" + id));
        assertNull(read("comments/" + me + "/" + id));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aViewerSeesTheAuthorsProfileButNoControls() {
        String you = Society.member("you");
        String id = Society.post(you, "you", "your words");
        Society.member("me");
        DetailsPage page = open(you, "you", id, "your words");
        assertEquals("you", text(page.findViewById(R.id.usernam)));
        assertEquals("youland", text(page.findViewById(R.id.countryy)));
        // The post belongs to another member, so the edit and delete controls are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.controlsButtons).getVisibility());
    }

    @Test
    public void everyViewerSharesTheThreadOfThePostsAuthor() {
        String you = Society.member("you");
        String id = Society.post(you, "you", "your words");
        Society.member("me");
        DetailsPage page = open(you, "you", id, "your words");
        send(page, "nice");
        send(page, "oops");
        // The deletion happens inside the author's thread, so one of the two comments remains.
        tapAndConfirm(page, row(page, "oops"));
        assertEquals(1, ((Map<?, ?>) read("comments/" + you + "/" + id)).size());

        // The remaining comment must still show with nobody signed in, and again once the author
        // is signed in.
        FirebaseAuth.getInstance().signOut();
        row(open(you, "you", id, "your words"), "nice");
        Society.member("you");
        row(open(you, "you", id, "your words"), "nice");
    }

    @Test
    public void aTapDeletesOwnCommentsButNotAFriends() {
        String id = Society.post(me, "me", "words");
        String thread = "comments/" + me + "/" + id;
        FirebaseDatabase.getInstance().getReference(thread).child("-friend")
                .setValue(new Chat("hi", "device-of-you", "n-you", "yesterday", "you"));
        DetailsPage page = open(me, "me", id, "words");
        send(page, "mine");
        assertEquals(Gravity.LEFT, gravity(row(page, "hi")));
        assertEquals(Gravity.RIGHT, gravity(row(page, "mine")));

        tapAndConfirm(page, row(page, "hi"));
        // Confirming the tap on a friend's comment only shows a toast, and the thread keeps both
        // comments.
        assertEquals("لايمكن مسح تعليقات الاصدقاء", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((Map<?, ?>) read(thread)).size());

        tapAndConfirm(page, row(page, "mine"));
        assertEquals("تم مسح تعليقك بنجاح", ShadowToast.getTextOfLatestToast());
        Map<?, ?> left = (Map<?, ?>) read(thread);
        assertEquals(1, left.size());
        // The comment left after the delete is the friend's.
        assertTrue(left.containsKey("-friend"));
    }
}
