/*
 * Signs up a new user with Firebase email/password auth and stores a profile record for them.
 * onCreate sends an already signed-in user straight to socityContainer. Otherwise a tap on the
 * create button trims the four fields, rejects the first empty one, then checks the email pattern
 * and the six-character password rule. Only when both checks pass does it create the account. On
 * success it writes a userDetails record under UsersInformation/UserData/<uid> and then opens
 * socityContainer.
 */
package quareza.mechanicalventilationadvanced.socaity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.model.userDetails;

public class Register extends AppCompatActivity {

    private EditText editTextEmail;
    private EditText editTextPassword, editTextcountry, editTextusername;
    TextView lable, btnSignUp, signin;
    private ProgressDialog progressDialog;

    /**
     * Held in fields because the asynchronous completion callback reads username, email and
     * country after onClick has returned.
     */
    String email;
    String password;
    String country;
    String username;

    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        signin = findViewById(R.id.signin);
        lable = findViewById(R.id.holliday);



        //ADS
        AdView mAdView;

        mAdView = findViewById(R.id.adView9);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        firebaseAuth = FirebaseAuth.getInstance();
        editTextEmail = findViewById(R.id.et_email);
        editTextPassword = findViewById(R.id.et_password);
        editTextcountry = findViewById(R.id.et_phon);
        editTextusername = findViewById(R.id.et_username);
        btnSignUp = findViewById(R.id.bt_creat);
        // A single dialog is shared by every branch; each branch that stops early hides it again.
        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("register...");
        firebaseAuth = FirebaseAuth.getInstance();

        // An existing session skips registration entirely; finish removes this screen from the
        // back stack.
        if (firebaseAuth.getCurrentUser() != null) {
            startActivity(new Intent(this, socityContainer.class));
            finish();
        }

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open signin Activity

                Intent it = new Intent(Register.this, SignIn.class);
                startActivity(it);

            }
        });


        btnSignUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                email = editTextEmail.getText().toString().trim();
                password = editTextPassword.getText().toString().trim();
                country = editTextcountry.getText().toString().trim();
                username = editTextusername.getText().toString().trim();

                // Shown before validation, so every failing branch below has to hide it.
                progressDialog.show();

                // Empty checks run in the order username, country, email, password; only the first
                // empty field gets focus and a toast, and the rest are not checked.
                if (TextUtils.isEmpty(username)) {
                    progressDialog.hide();
                    editTextusername.requestFocus();
                    Toast.makeText(getApplicationContext(), R.string.username_msg, Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(country)) {
                    progressDialog.hide();
                    editTextcountry.requestFocus();
                    Toast.makeText(getApplicationContext(), R.string.country_msg, Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(email)) {
                    progressDialog.hide();
                    editTextEmail.requestFocus();
                    Toast.makeText(getApplicationContext(), R.string.email_msg, Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(password)) {
                    progressDialog.hide();
                    editTextPassword.requestFocus();
                    Toast.makeText(getApplicationContext(), R.string.password_msg, Toast.LENGTH_SHORT).show();

                } else {

                    // The email and password checks run independently, so both fields can be
                    // flagged at once; if both fail, the password field ends up with focus.
                    if (!isValidEmail(email)) {
                        progressDialog.hide();
                        editTextEmail.setError("Invalid Email");
                        editTextEmail.requestFocus();
                    }

                    if (!isValidPassword(password)) {
                        progressDialog.hide();
                        editTextPassword.setError("Invalid Password : your pass must be >= 6 char or number ");
                        editTextPassword.requestFocus();
                    }

                    if (isValidEmail(email) && isValidPassword(password)) {

                        progressDialog.setMessage("Create new account");
                        // Bound to Register.this, so the completion listener follows the
                        // activity's lifecycle; the result arrives later on the main thread.
                        firebaseAuth.createUserWithEmailAndPassword(email, password)
                                .addOnCompleteListener(Register.this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AuthResult> task) {
                                        progressDialog.hide();
                                        if (task.isSuccessful()) {

                                            //saved username ,country into database

                                            String uid = task.getResult().getUser().getUid();
                                            // The profile stores uid, username, email and country;
                                            // the last two fields start empty.
                                            userDetails userInformation = new userDetails(uid, username, email, country, "", "");

                                            // setValue is not awaited; the next screen opens while
                                            // the write is still in progress.
                                            FirebaseDatabase.getInstance().getReference("UsersInformation").child("UserData").child(uid).setValue(userInformation);
                                            Toast.makeText(getApplicationContext(), "your account created successfully", Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();

                                            startActivity(new Intent(Register.this, socityContainer.class));
                                            finish();
                                        } else {
                                            progressDialog.hide();
                                            Toast.makeText(getApplicationContext(), "cant registered ", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            }
        });

    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * The length is counted after the trim in onClick, so "  abc  " counts as 3 characters and
     * fails; null also returns false.
     */
    private boolean isValidPassword(String pass) {
        if (pass != null && pass.length() >= 6) {
            return true;
        } else {
            return false;
        }

    }
}
