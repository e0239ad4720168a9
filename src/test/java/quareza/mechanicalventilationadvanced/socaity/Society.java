package quareza.mechanicalventilationadvanced.socaity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import quareza.mechanicalventilationadvanced.socaity.model.Post;
import quareza.mechanicalventilationadvanced.socaity.model.userDetails;

/**
 * What the society tests share: a member signed in with a profile stored as Register stores it,
 * posts stored as the add screen stores them, reading the database, and running the main looper.
 * Each test class runs in a JVM of its own; Global.UserUid is the member signed in when the society
 * last opened there, or, before that, when Global was first read.
 */
final class Society {

    static final String PASSWORD = "secret1";

    private Society() {
    }

    /** Signs in the member called name, making the account and its profile the first time. */
    static String member(String name) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String email = name + "@example.com";
        Task<AuthResult> signIn = auth.signInWithEmailAndPassword(email, PASSWORD);
        if (!signIn.isSuccessful()) {
            String uid = auth.createUserWithEmailAndPassword(email, PASSWORD).getResult().getUser().getUid();
            FirebaseDatabase.getInstance().getReference("UsersInformation").child("UserData").child(uid)
                    .setValue(new userDetails(uid, name, email, name + "land", "", ""));
        }
        idle();
        return auth.getCurrentUser().getUid();
    }

    static String post(String uid, String name, String text) {
        String id = FirebaseDatabase.getInstance().getReference().push().getKey();
        FirebaseDatabase.getInstance().getReference().child("Posts").child(uid).child(id)
                .setValue(new Post(id, uid, text, "", name, "today", "", "", ""));
        idle();
        return id;
    }

    /** The value stored at path: a leaf, a map of children, or null. */
    static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** The post under path whose description is text, as stored, or null. */
    static Map<?, ?> find(String path, String text) {
        Object posts = read(path);
        if (posts != null) {
            for (Object post : ((Map<?, ?>) posts).values()) {
                if (text.equals(((Map<?, ?>) post).get("postDescriptionn"))) return (Map<?, ?>) post;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
