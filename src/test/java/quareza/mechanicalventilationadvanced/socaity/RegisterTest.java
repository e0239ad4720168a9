/*
 * Drives the account screens under Robolectric: Register checks its fields, makes the account and
 * stores its profile, SignIn opens the society only with the right password, and the society then
 * writes as whoever is signed in now. Sign-in state and the database last for the whole process,
 * so each test sets who is signed in before it builds a screen. idle() delivers database events
 * queued on the main looper before each assertion.
 */
package quareza.mechanicalventilationadvanced.socaity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quareza.mechanicalventilationadvanced.socaity.Society.idle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import quareza.mechanicalventilationadvanced.R;

/** Registering and signing in, and the society then acting as that member. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Class name of the next intent the screen started, or null when there is none; each call
     * takes that intent off Robolectric's queue.
     */
    private static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void registerChecksTheFieldsThenMakesTheAccountAndOpensTheSociety() {
        // A signed-in user makes Register go straight on to the society, as the end of this test
        // shows, so signing out comes first.
        FirebaseAuth.getInstance().signOut();
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        TextView create = register.findViewById(R.id.bt_creat);
        // With every field empty, the username check fails first and shows a toast.
        create.performClick();
        assertEquals(register.getString(R.string.username_msg), ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_username, "nour");
        type(register, R.id.et_phon, "Egypt");
        // An email without "@" and a five-character password each get an error on their field, and
        // no account is made.
        type(register, R.id.et_email, "nour.example.com");
        type(register, R.id.et_password, "12345");
        create.performClick();
        idle();
        assertEquals("Invalid Email", ((EditText) register.findViewById(R.id.et_email)).getError().toString());
        assertTrue(((EditText) register.findViewById(R.id.et_password)).getError().toString().startsWith("Invalid Password"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(register, R.id.et_email, "nour@example.com");
        // With a well-formed email and a six-character password, the account is made and signed
        // in.
        type(register, R.id.et_password, "123456");
        create.performClick();
        idle();
        assertEquals(socityContainer.class.getName(), started(register));
        assertTrue(register.isFinishing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The profile is stored under UsersInformation/UserData/<uid>, and the et_phon field's
        // text is kept as country.
        Map<?, ?> profile = (Map<?, ?>) Society.read("UsersInformation/UserData/" + uid);
        assertEquals("nour", profile.get("username"));
        assertEquals("nour@example.com", profile.get("useremail"));
        assertEquals("Egypt", profile.get("country"));

        // Signed in, Register goes straight on to the society.
        Register again = Robolectric.buildActivity(Register.class).setup().get();
        assertEquals(socityContainer.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void signInOpensTheSocietyOnlyWithTheAccountsPassword() {
        // Makes sara's account with Society.PASSWORD if it does not exist yet, then signs out so
        // Register shows its form.
        Society.member("sara");
        FirebaseAuth.getInstance().signOut();
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        register.findViewById(R.id.signin).performClick();
        assertEquals(SignIn.class.getName(), started(register));

        // Robolectric only records the started intent, so SignIn is built here.
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        type(signIn, R.id.et_email, "sara@example.com");
        type(signIn, R.id.et_password, "wrong1");
        signIn.findViewById(R.id.bt_signin).performClick();
        idle();
        assertEquals("cant sign in", ShadowToast.getTextOfLatestToast());
        assertNull(started(signIn));

        type(signIn, R.id.et_password, Society.PASSWORD);
        signIn.findViewById(R.id.bt_signin).performClick();
        idle();
        assertEquals(socityContainer.class.getName(), started(signIn));
    }

    @Test
    public void theSocietyActsAsTheMemberSignedInNow() {
        // layla opens the society first, then omar signs in within the same process; the next
        // society screen must post as omar, not as layla.
        String layla = Society.member("layla");
        Robolectric.buildActivity(socityContainer.class).setup();
        idle();
        FirebaseAuth.getInstance().signOut();
        String omar = Society.member("omar");
        socityContainer society = Robolectric.buildActivity(socityContainer.class).setup().get();
        society.findViewById(R.id.nav_add).performClick();
        idle();
        type(society, R.id.edittextfordesc, "Omar here");
        society.findViewById(R.id.btnsave).performClick();
        assertEquals("omar", Society.find("Posts/" + omar, "Omar here").get("username"));
        assertNull(Society.read("Posts/" + layla));
    }
}
