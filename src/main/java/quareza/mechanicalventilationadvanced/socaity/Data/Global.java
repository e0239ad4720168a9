package quareza.mechanicalventilationadvanced.socaity.Data;

import com.google.firebase.auth.FirebaseAuth;

public class Global {
    /**
     * The uid of the member signed in now: socityContainer sets it each time it opens, before its
     * fragments are made. Its first value is read when the class is first loaded, and is null if no
     * user is signed in at that moment.
     */
    public static String UserUid = FirebaseAuth.getInstance().getCurrentUser() == null ? null
            : FirebaseAuth.getInstance().getCurrentUser().getUid();
    /**
     * These are filled in by add.load_owner_data and stay null until its first database callback
     * arrives.
     */
    public static String myaddress;
    public static String myemail;
    public static String myname;
    public static String deviceID;
    public static String mPostId;
}
