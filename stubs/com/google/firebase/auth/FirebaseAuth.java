// Replacement for Firebase's FirebaseAuth, which no registry here serves: email and password
// accounts kept in memory for the life of the process, answered with completed tasks.

package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    // Accounts by email.
    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Fails when the email already has an account; otherwise makes one with a new uid and signs
     * it in.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        Account account = new Account(password, new FirebaseUser(UUID.randomUUID().toString().replace("-", "")));
        accounts.put(email, account);
        currentUser = account.user;
        return Tasks.forResult(new AuthResult(account.user));
    }

    /**
     * Succeeds only with the password the account was made with.
     */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = accounts.get(email);
        if (account == null) {
            return Tasks.forException(new Exception("There is no account with this email."));
        }
        if (!account.password.equals(password)) {
            return Tasks.forException(new Exception("The password is wrong."));
        }
        currentUser = account.user;
        return Tasks.forResult(new AuthResult(account.user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static class Account {
        final String password;
        final FirebaseUser user;

        Account(String password, FirebaseUser user) {
            this.password = password;
            this.user = user;
        }
    }
}
