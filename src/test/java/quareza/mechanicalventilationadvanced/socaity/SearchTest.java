/*
 * Checks that the society's search screen lists only the signed-in member's posts and narrows them
 * as a query is typed. The @Before signs in "me". openSearch opens the container on its search
 * tab, and shown sets a query without submitting it, then returns how many rows the list holds.
 */
package quareza.mechanicalventilationadvanced.socaity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static quareza.mechanicalventilationadvanced.socaity.Society.idle;

import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quareza.mechanicalventilationadvanced.R;

/** Searching one's own posts. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private String me;

    @Before
    public void signIn() {
        me = Society.member("me");
    }

    private static socityContainer openSearch() {
        socityContainer society = Robolectric.buildActivity(socityContainer.class).setup().get();
        society.findViewById(R.id.nav_search).performClick();
        idle();
        return society;
    }

    private static int shown(socityContainer society, String query) {
        ((SearchView) society.findViewById(R.id.search)).setQuery(query, false);
        // idle lets queued main-looper work, such as the filter's results, finish before the count
        // is read.
        idle();
        return ((ListView) society.findViewById(R.id.results_list)).getAdapter().getCount();
    }

    @Test
    public void listsOwnPostsAndFiltersThemAsTheUserTypes() {
        Society.post(me, "me", "Apple pie");
        Society.post(me, "me", "banana bread");
        Society.post(me, "me", "green apple");
        // other's post also contains "apple", but after signing back in as me it must not be
        // listed.
        String other = Society.member("other");
        Society.post(other, "other", "apple tart");
        Society.member("me");

        socityContainer society = openSearch();
        ListView list = society.findViewById(R.id.results_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Apple pie", list.getAdapter().getItem(0));
        // "app" matches "Apple pie" and "green apple" regardless of case, and "BAN" matches banana
        // bread. "tart" is only in other's post, so it gives 0, and blank text counts as no
        // filter.
        assertEquals(2, shown(society, "app"));
        assertEquals(1, shown(society, "BAN"));
        assertEquals(0, shown(society, "tart"));
        assertEquals(3, shown(society, "  "));
        // After narrowing to "pie", clearing the query brings back all three.
        shown(society, "pie");
        assertEquals(3, shown(society, ""));
    }

    @Test
    public void saysNoDataYetWhenTheUserHasNoPosts() {
        // The database lasts for the whole process, so posts left by the other test are removed
        // first.
        FirebaseDatabase.getInstance().getReference("Posts").child(me).removeValue();
        idle();
        socityContainer society = openSearch();
        assertEquals(0, ((ListView) society.findViewById(R.id.results_list)).getAdapter().getCount());
        TextView snack = society.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(snack);
        assertEquals("no data yet", snack.getText().toString());
    }
}
