/*
 * Drives socityContainer under Robolectric. Its bottom navigation swaps four fragments into
 * socity_frame, and its feed lists every member's posts with a like toggle and a link to the
 * details page. Its add screen publishes a post, which then shows in the member's own list.
 * Database events are posted to the main looper, so shown and row call idle before reading the
 * screen. row also measures and lays out a RecyclerView so its view holders exist. Each test
 * starts signed in as "me".
 */
package quareza.mechanicalventilationadvanced.socaity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quareza.mechanicalventilationadvanced.socaity.Society.idle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.Map;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Fragments.add;
import quareza.mechanicalventilationadvanced.socaity.Fragments.profile;
import quareza.mechanicalventilationadvanced.socaity.Fragments.search;
import quareza.mechanicalventilationadvanced.socaity.Fragments.show;

/** The society screen, its feed and writing a post. */
@RunWith(RobolectricTestRunner.class)
public class SocietyTest {

    private String me;

    @Before
    public void signIn() {
        me = Society.member("me");
    }

    /**
     * Fragment transactions are committed later on the main thread; idle runs the pending one so
     * findFragmentById sees the screen just chosen.
     */
    private static Fragment shown(socityContainer society) {
        idle();
        return society.getSupportFragmentManager().findFragmentById(R.id.socity_frame);
    }

    @Test
    public void containerSwitchesBetweenItsFourScreens() {
        socityContainer society = Robolectric.buildActivity(socityContainer.class).setup().get();
        assertTrue(shown(society) instanceof show);
        society.findViewById(R.id.nav_add).performClick();
        assertTrue(shown(society) instanceof add);
        society.findViewById(R.id.nav_search).performClick();
        assertTrue(shown(society) instanceof search);
        // Held weakly so the test can tell whether the search screen is freed once another screen
        // replaces it.
        WeakReference<Fragment> searchLeft = new WeakReference<>(shown(society));
        society.findViewById(R.id.nav_profile).performClick();
        assertTrue(shown(society) instanceof profile);
        society.findViewById(R.id.nav_show).performClick();
        assertTrue(shown(society) instanceof show);

        // the screen left behind keeps no database listener that would hold it (the others hold
        // an AdView, which the ads library keeps)
        for (int i = 0; i < 20 && searchLeft.get() != null; i++) {
            // System.gc is only a request, so it is repeated up to 20 times, with idle in between,
            // until the reference clears.
            System.gc();
            idle();
        }
        assertNull(searchLeft.get());
    }

    /** The row at position, once the list is laid out. */
    private static View row(RecyclerView list, int position) {
        idle();
        // Without a measured and laid-out 480 by 1600 area the list makes no rows, and
        // findViewHolderForAdapterPosition returns null for any position not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsEveryonesPostsAndTogglesALike() {
        // "them" is only a key under Posts, not an account; the post is written straight into the
        // database.
        Society.post("them", "them", "older post of theirs");
        String mine = Society.post(me, "me", "my post");
        socityContainer society = Robolectric.buildActivity(socityContainer.class).setup().get();
        RecyclerView feed = society.findViewById(R.id.recycler_view);
        row(feed, 0);
        assertEquals(2, feed.getAdapter().getItemCount());
        // The feed's order is not assumed: at is the position of my post, and 1 - at is the
        // position of theirs.
        int at = text(row(feed, 0), R.id.sh_desc).equals("my post") ? 0 : 1;
        View post = row(feed, at);
        assertEquals("my post", text(post, R.id.sh_desc));
        assertEquals("older post of theirs", text(row(feed, 1 - at), R.id.sh_desc));
        assertEquals("Like (0)", text(post, R.id.likeButton));

        // One tap likes the post and stores one entry under likes. A second tap removes it, and
        // the emptied likes node reads as null.
        post.findViewById(R.id.likeButton).performClick();
        assertEquals("I Liked (1)", text(row(feed, at), R.id.likeButton));
        assertEquals(1, ((Map<?, ?>) Society.read("likes")).size());
        row(feed, at).findViewById(R.id.likeButton).performClick();
        assertEquals("Like (0)", text(row(feed, at), R.id.likeButton));
        assertNull(Society.read("likes"));

        // The comment button opens DetailsPage with the post id under "posttid" and the poster's
        // uid under "UID".
        row(feed, at).findViewById(R.id.commentButtonn).performClick();
        Intent details = shadowOf(society).getNextStartedActivity();
        assertEquals(DetailsPage.class.getName(), details.getComponent().getClassName());
        assertEquals(mine, details.getStringExtra("posttid"));
        assertEquals(me, details.getStringExtra("UID"));

        // offline, the first row loses its post and is bound again: it must not keep that post
        ConnectivityManager network = (ConnectivityManager) society.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the posts of whoever owns row 0 are deleted. That row, bound
        // again, must show an empty description, and its comment button must start nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        FirebaseDatabase.getInstance().getReference("Posts").child(at == 0 ? me : "them").removeValue();
        assertEquals("", text(row(feed, 0), R.id.sh_desc));
        row(feed, 0).findViewById(R.id.commentButtonn).performClick();
        assertNull(shadowOf(society).getNextStartedActivity());
    }

    @Test
    public void writePostPublishesTheTextAndListsItWithMyPosts() {
        socityContainer society = Robolectric.buildActivity(socityContainer.class).setup().get();
        society.findViewById(R.id.nav_add).performClick();
        idle();
        View publish = society.findViewById(R.id.btnsave);
        // Publishing with an empty description is refused with a toast.
        publish.performClick();
        assertEquals("Empty Post", ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) society.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored after the offline attempt.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ((EditText) society.findViewById(R.id.edittextfordesc)).setText("first words");
        // Offline, the post is refused and nothing is stored.
        publish.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(Society.find("Posts/" + me, "first words"));

        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, the same text is published; with no file attached, postfile is stored as an
        // empty string.
        publish.performClick();
        assertEquals("published successfully", ShadowToast.getTextOfLatestToast());
        Map<?, ?> stored = Society.find("Posts/" + me, "first words");
        assertEquals("me", stored.get("username"));
        assertEquals("", stored.get("postfile"));
        RecyclerView mine = society.findViewById(R.id.recycler_view_posts);
        row(mine, 0);
        // the newest, last in key order, is drawn at the top
        assertEquals("first words", text(row(mine, mine.getAdapter().getItemCount() - 1), R.id.sh_desc));

        // offline, a row bound again for another post must not keep the first one
        ((EditText) society.findViewById(R.id.edittextfordesc)).setText("second words");
        // A second post gives the list two rows, and row(mine, 1) lays out both before the network
        // is cut. The first post is then deleted, and row 0 must show an empty description.
        publish.performClick();
        row(mine, 1);
        shadowOf(network).setActiveNetworkInfo(null);
        FirebaseDatabase.getInstance().getReference("Posts").child(me).child((String) stored.get("postId")).removeValue();
        assertEquals("", text(row(mine, 0), R.id.sh_desc));
    }
}
