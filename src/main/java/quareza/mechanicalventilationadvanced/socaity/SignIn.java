/*
 * Handles a tap on the sign-in button. It checks the email and then the password, and stops at the
 * first empty field: that field gets focus and a toast is shown. When both fields are filled it
 * calls Firebase email/password sign-in. On success it opens socityContainer and finishes itself;
 * on failure it shows a short toast.
 */
package quareza.mechanicalventilationadvanced.socaity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import quareza.mechanicalventilationadvanced.R;

/**
 * Signs an existing account in with email and password, then opens the society container.
 */
public class SignIn extends AppCompatActivity {

    /**
     * These fields are kept because the click listener reads them at tap time, not at creation.
     */
    private EditText editTextEmail;
    private EditText editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        editTextEmail = findViewById(R.id.et_email);
        editTextPassword = findViewById(R.id.et_password);
        TextView btnSignIn = findViewById(R.id.bt_signin);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so a field of only spaces counts as empty, and spaces
                // around the password are dropped before sign-in.
                String email = editTextEmail.getText().toString().trim();
                String password = editTextPassword.getText().toString().trim();

                // The email is checked first, so when both fields are empty only the email message
                // appears.
                if (TextUtils.isEmpty(email)) {
                    editTextEmail.requestFocus();
                    Toast.makeText(getApplicationContext(), R.string.email_msg, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    editTextPassword.requestFocus();
                    Toast.makeText(getApplicationContext(), R.string.password_msg, Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is tied to this activity, so the Task API removes it when the
                    // activity stops and it never runs against a stopped screen.
                    FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                            .addOnCompleteListener(SignIn.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        // socityContainer reads the current user's uid in its
                                        // onCreate, so it must open only after sign-in has
                                        // succeeded.
                                        startActivity(new Intent(SignIn.this, socityContainer.class));
                                        // Finishing removes this screen from the back stack, so
                                        // back from the society does not return here.
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "cant sign in", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }
}
