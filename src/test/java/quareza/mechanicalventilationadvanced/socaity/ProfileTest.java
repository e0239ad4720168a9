/*
 * Opens the profile fragment through socityContainer's nav button and finds rows of
 * info_recycler_view by their tv_title label. Edits go through the dialog that tapping a row
 * opens. The rename test checks that a new username reaches the profile, the user's own posts and
 * the user's own comments in every thread, while other members' names stay as they were. The
 * sign-out test checks that settings are cleared and the society closes.
 */
package quareza.mechanicalventilationadvanced.socaity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quareza.mechanicalventilationadvanced.socaity.Society.idle;
import static quareza.mechanicalventilationadvanced.socaity.Society.read;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Comments.Chat;

/** The profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private String me;
    private socityContainer society;

    @Before
    public void signIn() {
        me = Society.member("me");
        // socityContainer reads the current user's uid in onCreate, so the member is created
        // before the activity is built.
        society = Robolectric.buildActivity(socityContainer.class).setup().get();
    }

    private void openProfile() {
        society.findViewById(R.id.nav_profile).performClick();
        idle();
    }

    /** The row with this label, laid out as on screen. */
    private View row(String label) {
        RecyclerView rows = society.findViewById(R.id.info_recycler_view);
        // Rows exist only after layout, so a full-screen 1080x1920 pass makes every profile row
        // available.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (title.getText().toString().equals(label)) {
                // The title's parent is returned because that view is the one tap() clicks.
                return (View) title.getParent();
            }
        }
        throw new AssertionError("no row " + label);
    }

    private String value(String label) {
        return ((TextView) row(label).findViewById(R.id.tv_detail)).getText().toString();
    }

    private void tap(String label) {
        row(label).performClick();
        idle();
    }

    /** Types text into the open edit dialog and saves it. */
    private static void save(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_username)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 tasks are run. A chain of writes that keeps posting work fails the
        // assertion below instead of hanging the test.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("the writes never settle", looper.isIdle());
    }

    @Test
    public void editsNameEverywhereAndAddress() {
        // Comments -a and the one on the other member's post carry this device id and the name
        // "me"; comment -b carries neither.
        Settings.Secure.putString(society.getContentResolver(), Settings.Secure.ANDROID_ID, "device");
        String post = Society.post(me, "me", "hello");
        String other = Society.member("other");
        String theirs = Society.post(other, "other", "theirs");
        // threads sit under the post owner: mine and a friend's comment on my post, mine on theirs
        FirebaseDatabase.getInstance().getReference("comments").child(me).child(post).child("-a")
                .setValue(new Chat("hi", "device", "n1", "now", "me"));
        FirebaseDatabase.getInstance().getReference("comments").child(me).child(post).child("-b")
                .setValue(new Chat("yo", "device-of-other", "n2", "now", "other"));
        // push() generates a random key, so this comment is read back through values() instead of
        // by key.
        FirebaseDatabase.getInstance().getReference("comments").child(other).child(theirs).push()
                .setValue(new Chat("nice", "device", "n3", "now", "me"));
        Society.member("me");
        openProfile();

        assertEquals("me@example.com", value("Email"));
        tap("Username");
        save("Neo");
        assertEquals("Neo", value("Username"));
        assertEquals("Neo", read("UsersInformation/UserData/" + me + "/username"));
        assertEquals("Neo", read("Posts/" + me + "/" + post + "/username"));
        assertEquals("Neo", read("comments/" + me + "/" + post + "/-a/user_name"));
        // The friend's comment on my post keeps its name.
        assertEquals("other", read("comments/" + me + "/" + post + "/-b/user_name"));
        Map<?, ?> onTheirs = (Map<?, ?>) read("comments/" + other + "/" + theirs);
        assertEquals("Neo", ((Map<?, ?>) onTheirs.values().iterator().next()).get("user_name"));
        // The other member's post keeps its username.
        assertEquals("other", read("Posts/" + other + "/" + theirs + "/username"));

        tap("Change address");
        save("Mars");
        assertEquals("Mars", value("Change address"));
        assertEquals("Mars", read("UsersInformation/UserData/" + me + "/country"));

        // Reopening the profile builds a new fragment, and a second rename must still reach my
        // posts.
        openProfile(); // renaming again on a later visit
        tap("Username");
        save("Max");
        assertEquals("Max", read("Posts/" + me + "/" + post + "/username"));
    }

    @Test
    public void signOutClearsSettingsAndClosesTheSociety() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sort = society.getSharedPreferences("sort setting", 0);
        sort.edit().putString("sort", "new").commit();
        openProfile();

        tap("Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Signing out must empty this preferences file, leave no current user and finish the
        // society screen.
        assertTrue(sort.getAll().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(society.isFinishing());
    }
}
