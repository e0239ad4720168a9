/*
 * Shows the signed-in user's profile as a list of label and value rows, and lets the user edit the
 * name or address or sign out. onCreateView reads the record at
 * UsersInformation/UserData/<Global.UserUid> once. The read's callback fills listConfig, and the
 * inner adapter holds that same list object, so rows are rebuilt by clearing and refilling it and
 * then notifying the adapter. A tap on a row is routed by the row's label. A name edit writes the
 * user record and then rewrites the name on this user's posts and on comments made from this
 * device, while an address edit writes only the user record.
 */
package quareza.mechanicalventilationadvanced.socaity.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Data.Global;
import quareza.mechanicalventilationadvanced.socaity.model.Configuration;
import quareza.mechanicalventilationadvanced.socaity.model.userDetails;

public class profile extends Fragment {

    /**
     * Each label is both the text shown in its row and the key that onBindViewHolder compares
     * against to choose a tap action, so changing one string changes both.
     */
    public static final String USERNAME_LABEL = "Username";
    public static final String EMAIL_LABEL = "Email";
    public static final String address_LABEL = "Change address";
    public static final String SIGNOUT_LABEL = "Sign out";
    public static final String phone_LABEL = "Change number";

    /**
     * Set in onCreateView from the root view, and used later for dialogs and for the ANDROID_ID
     * lookup in update_name_in_comments.
     */
    private Context context;
    ArrayList ListInfo;
    private RecyclerView recyclerView;
    private UserInfoAdapter infoAdapter;
    /**
     * Assigned by load_account_data, and changeaddress writes through it, so that method must have
     * run before an address edit.
     */
    private DatabaseReference userDB;
    private FirebaseAuth mAuth;

    public static final String RESETPASS_LABEL = "Change Password";

    /**
     * Null until the first read of the user record returns, and the edit dialogs read its username
     * and country fields.
     */
    private userDetails myAccount;
    /**
     * Holds the last name saved in the edit dialog. The post and comment update callbacks read
     * this field when they run, not when they were started, so it must be set before those methods
     * are called.
     */
    String newName;

    private RecyclerView myPostRecyclerView;

    private ValueEventListener userDataListener;
    /**
     * This is the same list object that the adapter displays, so it is only ever cleared and
     * refilled, never replaced.
     */
    private List<Configuration> listConfig = new ArrayList<>();

    TextView tvUserName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.profil_fragment, container, false);

        AdView mAdView = rootView.findViewById(R.id.adView6);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Header text that changeUserName and the read callback both update with the current
        // username.
        tvUserName = rootView.findViewById(R.id.tv_username);

        recyclerView = rootView.findViewById(R.id.info_recycler_view);
        mAuth = FirebaseAuth.getInstance();

        context = rootView.getContext();

        // this is the Data for accounts
        load_account_data();

        // The read started above answers later on the main thread, so infoAdapter is normally
        // assigned before its callback runs; the callback still checks it for null.
        infoAdapter = new UserInfoAdapter(listConfig);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(infoAdapter);

        return rootView;
    }

    /**
     * Copies name, email and country into Global, then rebuilds the rows in a fixed order:
     * username, email, address, sign out. A record whose username is "x" and whose country is "y"
     * gives rows Username: x, Email: its email, Change address: y, Sign out with an empty value.
     * It does not notify the adapter; callers do that afterwards.
     */
    public void setupArrayList_UserInfo_manually(userDetails myAccount) {

        Global.myname = myAccount.username;
        Global.myemail = myAccount.useremail;
        Global.myaddress = myAccount.country;

        // The list is shared with the adapter and can be rebuilt many times, so without this clear
        // the four rows would be appended again on every rebuild.
        listConfig.clear();

        Configuration userNameConfig = new Configuration(USERNAME_LABEL, Global.myname, R.drawable.ic_account_box);
        listConfig.add(userNameConfig);

        Configuration emailConfig = new Configuration(EMAIL_LABEL, myAccount.useremail, R.drawable.ic_email);

        listConfig.add(emailConfig);

        Configuration address = new Configuration(address_LABEL, Global.myaddress, R.drawable.ic_restore);
        listConfig.add(address);


        // The sign-out row has no value to show, only its label and icon.
        Configuration signout = new Configuration(SIGNOUT_LABEL, "", R.drawable.ic_power_settings);
        listConfig.add(signout);

    }


    /**
     * ------------------------------------------ *
     * ---------Data about profile---------------- *
     * ------------------------------------------ *
     */


    private void changeUserName(String newName) {

        // Writes the new name into the user record, then updates the in-memory account, the
        // header, Global and the rows. setValue is asynchronous, so the local state changes before
        // the server confirms the write. Any exception thrown in these steps only shows a toast.
        try {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            DatabaseReference usersRef = ref.child("UsersInformation").child("UserData").child(Global.UserUid);
            usersRef.child("username").setValue(newName);

            myAccount.username = newName;
            tvUserName.setText(newName);

            Global.myname = newName;

            setupArrayList_UserInfo_manually(myAccount);

        } catch (Exception e) {

            Toast.makeText(getActivity(), "loading...", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Writes country through userDB. If load_account_data has not set userDB, the resulting
     * exception is caught here and only a toast is shown.
     */
    private void changeaddress(String newaddress) {

        try {

            userDB.child("country").setValue(newaddress);

            myAccount.country = newaddress;

            Global.myaddress = newaddress;


            setupArrayList_UserInfo_manually(myAccount);

        } catch (Exception e) {

            Toast.makeText(getActivity(), "loading...", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Attaches a listener to the whole Posts tree that stays attached. On every change it takes
     * each grandchild key, under any owner, and writes newName at Posts/<Global.UserUid>/<that
     * key>/username.
     */
    private void update_name_in_Posts2() {
        Query myRef2 = FirebaseDatabase.getInstance().getReference().child("Posts");


        myRef2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot uniqueKeySnapshot1 : dataSnapshot.getChildren()) {


                    for (DataSnapshot uniqueKeySnapshot : uniqueKeySnapshot1.getChildren()) {

                        String key1 = uniqueKeySnapshot.getKey();


                        FirebaseDatabase.getInstance().getReference()
                                .child("Posts")
                                .child(Global.UserUid)
                                .child(key1).child("username")
                                .setValue(newName);


                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }


    /**
     * Reads this user's posts once and writes newName into each post's username. For example,
     * posts p1 and p2 produce writes to Posts/<uid>/p1/username and Posts/<uid>/p2/username. A
     * missing or empty node has no children, so nothing is written.
     */
    private void update_Name_in_Posts() {
        try {

            // A single read: a listener left attached would keep writing this fragment's newName,
            // against the listeners of a later profile screen that renames again.
            FirebaseDatabase.getInstance().getReference().child("Posts").child(Global.UserUid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Each child of the user's Posts node is one post, and its key addresses the
                    // write.
                    for (DataSnapshot uniqueKey : dataSnapshot.getChildren()) {

                        String key1 = uniqueKey.getKey();


                        FirebaseDatabase.getInstance().getReference()
                                .child("Posts")
                                .child(Global.UserUid)
                                .child(key1).child("username")
                                .setValue(newName);

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        } catch (Exception e) {
            Toast.makeText(getActivity(), "loading...", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Comments are stored as comments/<post owner's uid>/<key1>/<key2>. Every leaf that this device
     * wrote (its id is the ANDROID_ID, as DetailsPage stores it) gets its user_name set to newName.
     */
    private void update_name_in_comments() {

        // Reads ANDROID_ID through context, so this needs onCreateView to have run first. The
        // whole comments tree is then read once.
        try {

            final String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            FirebaseDatabase.getInstance().getReference().child("comments")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            for (DataSnapshot owner : dataSnapshot.getChildren()) {
                                for (DataSnapshot uniqueKeySnapshot : owner.getChildren()) {

                                    String key1 = uniqueKeySnapshot.getKey();


                                    // Goes down to each comment of each thread; only this device's
                                    // comments are written.
                                    for (DataSnapshot commentSnapshot : uniqueKeySnapshot.getChildren()) {
                                        String key2 = commentSnapshot.getKey();

                                        // Objects.equals returns false when the stored id is
                                        // missing (null), and a stored value that is not a String
                                        // equal to the device id never matches, so those comments
                                        // are left unchanged.
                                        if (Objects.equals(device, commentSnapshot.child("id").getValue())) {
                                            FirebaseDatabase.getInstance().getReference()
                                                    .child("comments")
                                                    .child(owner.getKey())
                                                    .child(key1)
                                                    .child(key2)
                                                    .child("user_name")
                                                    .setValue(newName);
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        } catch (Exception e) {
            Toast.makeText(getActivity(), "loading...", Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Sets userDB and reads the user record once. Because it is a single read, changes made to the
     * record from outside this screen are not shown until the view is created again; local edits
     * rebuild the rows themselves.
     */
    private void load_account_data() {

        try {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            userDB = ref.child("UsersInformation").child("UserData").child(Global.UserUid);

            userDataListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    listConfig.clear();
                    // getValue maps the snapshot's fields onto userDetails, and gives null when
                    // the record does not exist.
                    myAccount = dataSnapshot.getValue(userDetails.class);

                    setupArrayList_UserInfo_manually(myAccount);


                    // Guards against the adapter or the header view not being set when the
                    // callback arrives.
                    if (infoAdapter != null) {
                        infoAdapter.notifyDataSetChanged();
                    }

                    if (tvUserName != null) {
                        tvUserName.setText(myAccount.username);

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };

            userDB.addListenerForSingleValueEvent(userDataListener);
        } catch (Exception e) {

            Toast.makeText(getActivity(), "loading...", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Keeps a reference to listConfig, not a copy, so rebuilding that list changes what is shown
     * once notifyDataSetChanged is called.
     */
    public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> {

        private List<Configuration> profileConfig;
        Context context;

        public UserInfoAdapter(List<Configuration> infoValue) {
            this.profileConfig = infoValue;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView label, value;
            public ImageView icon;

            public ViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.tv_title);
                value = view.findViewById(R.id.tv_detail);
                icon = view.findViewById(R.id.img_icon);


            }

        }

        @Override
        public UserInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_info_item_layout, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows are bound by position straight from the shared list, so its order decides the
            // on-screen order.
            final Configuration config = profileConfig.get(position);

            holder.label.setText(config.getLabel());

            holder.value.setText(config.getValue());

            // After the row is filled, the tap listener is attached to the label's parent, which
            // is cast to ConstraintLayout, so the root of the row layout must be one or the cast
            // throws.
            holder.icon.setImageResource(config.getIcon());

            ((ConstraintLayout) holder.label.getParent()).setOnClickListener(new View.OnClickListener() {
                // The label of the tapped row is checked against the constants in separate ifs,
                // and a label can equal at most one of them.
                @Override
                public void onClick(View view) {

                    if (config.getLabel().equals(SIGNOUT_LABEL)) {

                        // Uses the fragment's context captured in onCreateView to build the
                        // dialog.
                        new AlertDialog.Builder(profile.this.context)
                                .setTitle("SIGN OUT")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                    // Clear the saved sort settings, sign out and close the activity
                                    @SuppressLint("ApplySharedPref")
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // commit() writes synchronously, so these clears
                                        // finish before the activity is closed below.
                                        SharedPreferences settings = getContext().getSharedPreferences("sort setting", Context.MODE_PRIVATE);
                                        // commit() returns only after the write is done.
                                        settings.edit().clear().commit();


                                        SharedPreferences settings2 = getContext().getSharedPreferences("sort setting2", Context.MODE_PRIVATE);
                                        settings2.edit().clear().commit();


                                        SharedPreferences settings3 = getContext().getSharedPreferences("sort setting comments", Context.MODE_PRIVATE);
                                        settings3.edit().clear().commit();



                                        SharedPreferences settings4 = getContext().getSharedPreferences("sort setting ", Context.MODE_PRIVATE);
                                        settings4.edit().clear().apply();


                                        SharedPreferences settings5 = getContext().getSharedPreferences("sort setting2", Context.MODE_PRIVATE);
                                        settings5.edit().clear().apply();


                                        SharedPreferences settings6 = getContext().getSharedPreferences("sort setting comments", Context.MODE_PRIVATE);
                                        settings6.edit().clear().apply();


                                        // Signs out of Firebase and then closes the hosting
                                        // activity, after the preferences above have been cleared.
                                        FirebaseAuth.getInstance().signOut();
                                        getActivity().finish();
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();

                    }

                    if (config.getLabel().equals(USERNAME_LABEL)) {

                        LayoutInflater inflater = LayoutInflater.from(profile.this.context);
                        // getView() is passed only so the inflated layout gets layout params; with
                        // attachToRoot false, the view belongs to the dialog.
                        View dialogView = inflater.inflate(R.layout.dialog_edit_username, (ViewGroup) getView(), false);

                        final EditText input = dialogView.findViewById(R.id.edit_username);
                        // Fills the field with the current name, which assumes myAccount has
                        // already been loaded.
                        input.setText(myAccount.username);
                        new AlertDialog.Builder(profile.this.context)
                                .setTitle("Edit username")
                                .setView(dialogView)
                                .setPositiveButton("Save", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // newName is stored in the field before any update method
                                        // runs, because their callbacks read it later.
                                        newName = input.getText().toString();
                                        // An unchanged name skips the write to the user record,
                                        // but the post and comment updates below still run and
                                        // write the same value again.
                                        if (!myAccount.username.equals(newName)) {

                                            changeUserName(newName);

                                        }
                                        dialogInterface.dismiss();

                                        // Shows the rows that changeUserName rebuilt, or redraws
                                        // the same rows when nothing changed.
                                        infoAdapter.notifyDataSetChanged();


                                        // Both methods start asynchronous reads, so the comments
                                        // and posts are updated in whatever order the reads
                                        // return.
                                        update_name_in_comments();
                                        update_Name_in_Posts();


                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();

                    }


                    // Reuses the username dialog layout and its edit field to edit the country
                    // value.
                    if (config.getLabel().equals(address_LABEL)) {

                        LayoutInflater inflater = LayoutInflater.from(profile.this.context);
                        View dialogView = inflater.inflate(R.layout.dialog_edit_username, (ViewGroup) getView(), false);

                        final EditText input = dialogView.findViewById(R.id.edit_username);

                        input.setText(myAccount.country);

                        new AlertDialog.Builder(profile.this.context)
                                .setTitle("Edit address ")
                                .setView(dialogView)
                                .setPositiveButton("Save", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        String newaddress = input.getText().toString();
                                        // Writes only when the text differs from the stored
                                        // country. Unlike a name edit, nothing beyond the user
                                        // record is updated.
                                        if (!myAccount.country.equals(newaddress)) {
                                            changeaddress(newaddress);

                                        }
                                        dialogInterface.dismiss();
                                        // Redraws the rows that changeaddress rebuilt.
                                        infoAdapter.notifyDataSetChanged();

                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();

                    }


                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, which holds four rows after any rebuild.
            return profileConfig.size();
        }
    }


}
