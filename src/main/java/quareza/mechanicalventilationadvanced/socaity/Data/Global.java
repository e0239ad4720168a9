package quareza.mechanicalventilationadvanced.socaity.Data;

import com.google.firebase.auth.FirebaseAuth;

public class Global {
    /**
     * Evaluated once when the class is first loaded, and throws a NullPointerException if no user
     * is signed in at that moment.
     */
    public static String UserUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    /**
     * These are filled in by add.load_owner_data and stay null until its first database callback
     * arrives.
     */
    public static String myaddress;
    public static String myemail;
    public static String myname;
    public static String deviceID;
    public static String mProductId;
}
