/*
 * Shows one post passed in through the launching Intent, lets its owner edit or delete it, and
 * runs a live comment thread under it. onCreate fills the text from Intent extras and shows the
 * edit and delete controls only when the poster's UID matches Global.UserUid. It also attaches a
 * Firebase listener that fills in the poster's country and name. Comments live at comments/<poster
 * UID>/<post id>, and a child listener appends each one to mChats, the list that ChatAdapter also
 * reads. Tapping a comment removes it only when its stored id equals this device's ANDROID_ID.
 * Both long-lived listeners are kept in fields so onDestroy can detach them.
 */
package quareza.mechanicalventilationadvanced.socaity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Comments.Chat;
import quareza.mechanicalventilationadvanced.socaity.Comments.ChatAdapter;
import quareza.mechanicalventilationadvanced.socaity.Data.Global;
import quareza.mechanicalventilationadvanced.socaity.adapters.RecyclerItemClickListener;
import quareza.mechanicalventilationadvanced.socaity.model.Post;

public class DetailsPage extends AppCompatActivity {
    /**
     * Holds the key generated for the most recent comment sent; it becomes that comment's mNum,
     * the value the delete query matches on.
     */
    String Num;
    TextView name, posttime, desc, country, ownername;
    Intent i;
    String keyOfMaps;
    /**
     * The poster's profile values, in the order the snapshot returns its children; only indexes 0
     * and 4 are read.
     */
    ArrayList listInfo;
    LinearLayout controls;
    ImageView call, chat, editeControl, deleteControl, postimag;
    /**
     * Kept in fields so onDestroy can detach the profile and comment listeners; without that they
     * would keep firing after the page closes.
     */
    ValueEventListener ownerListener;
    ChildEventListener commentsListener;
    FirebaseAuth firebaseAuth;
    SharedPreferences mSharedPrefrence;
    /**
     * Points at comments/<poster UID>/<post id>; sending, the live comment listener and its
     * removal in onDestroy all use it.
     */
    private DatabaseReference mFirebaseRef;
    private String mId;
    private List<Post> mBookDetails;
    /**
     * Backing list handed to ChatAdapter; the comment listener appends to it and the delete path
     * indexes it by adapter position, so list and adapter must stay in step.
     */
    private List<Chat> mChats;
    private RecyclerView mRecyclerView;
    ArrayList<String> listmed;
    private ChatAdapter mAdapter;
    private EditText metText;
    ListView profile_list;
    private Button mbtSent;
    LinearLayoutManager mLayoutManager2;
    ProgressDialog progressDialog;
    Map<String, String> map2Key;
    Map<String, String> map6;
    String owener_name;
    int x1 = 0;
    /**
     * Poster UID and post id, read from the Intent extras UID and posttid; every database path on
     * this page is built from them.
     */
    String useruid, postid;
    final Context context = this;
    String newRoomId;
    @SuppressLint({"HardwareIds", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_page);

        //Ads
        AdView mAdView;

        mAdView = findViewById(R.id.adView8);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        name = findViewById(R.id.usernam);
        posttime = findViewById(R.id.posttim);
        country = findViewById(R.id.countryy);
        desc = findViewById(R.id.postdesc);

        metText = findViewById(R.id.etText);
        mbtSent = findViewById(R.id.btSent);
        mRecyclerView = findViewById(R.id.rvChat);
        deleteControl = findViewById(R.id.deletepost);
        editeControl = findViewById(R.id.editpost);
        mChats = new ArrayList<>();

        // Callers must supply UID and posttid, because the comment path built further down uses
        // both.
        i = getIntent();
        desc.setText(i.getStringExtra("desc"));
        posttime.setText(i.getStringExtra("posttime"));
        useruid = i.getStringExtra("UID");
        postid = i.getStringExtra("posttid");

        // Objects.equals avoids dereferencing a null UID; when the two UIDs differ, the edit and
        // delete controls stay hidden.
        if (Objects.equals(useruid, Global.UserUid)) {
            controls = findViewById(R.id.controlsButtons);
            controls.setVisibility(View.VISIBLE);
            deleteControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is removed unless yes is chosen in this confirmation.
                    new AlertDialog.Builder(DetailsPage.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("")
                            .setTitle("Delete The Post ?")
                            .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @SuppressLint("NewApi")
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    try {
                                        // Both the post node and its comment thread sit under
                                        // the owner's uid, Global.UserUid here, so the whole
                                        // thread goes with the post.
                                        FirebaseDatabase.getInstance().getReference().child("Posts").
                                                child(Global.UserUid).child(postid).removeValue();
                                        FirebaseDatabase.getInstance().getReference().child("comments").
                                                child(Global.UserUid).child(postid).removeValue();

                                        // removeValue is asynchronous, so the page closes without
                                        // waiting for the server to confirm either removal.
                                        finish();
                                        Toast.makeText(DetailsPage.this, "Deleted successfully   ", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "loading...", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .show();
                }
            });

            //Edit the post

            editeControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null parent; the dialog supplies the surrounding layout.
                    View dialogView = li.inflate(R.layout.edit_post, null);

                    final EditText input = dialogView.findViewById(R.id.edit_name);
                    // Prefilled with the description currently shown, so the user edits the
                    // existing text.
                    input.setText(desc.getText());

                    android.app.AlertDialog.Builder alert1 = new android.app.AlertDialog.Builder(context);
                    alert1.setTitle("Edit").setView(dialogView)
                            .setPositiveButton("save", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String newtext = input.getText().toString();

                                    // An empty entry only shows a toast; nothing is written.
                                    if (TextUtils.isEmpty(newtext))
                                        Toast.makeText(context, "enter value pls", Toast.LENGTH_SHORT).show();
                                    else {
                                        if (!desc.getText().equals(newtext)) {
                                            // Writes only the postDescriptionn child of the
                                            // owner's post; refresh_data then reads it back to
                                            // update the visible text.
                                            FirebaseDatabase.getInstance().getReference().child("Posts")
                                                    .child(Global.UserUid).child(postid).child("postDescriptionn").setValue(newtext);
                                            refresh_data();
                                            Snackbar.make(view, "  Done successfully", Snackbar.LENGTH_LONG).show();
                                        }
                                        dialogInterface.dismiss();
                                    }
                                }
                            })
                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            });
        }

        // With no poster UID there is no profile to read, so only a toast is shown.
        if (useruid != null) {

            listInfo = new ArrayList();
            ownerListener = FirebaseDatabase.getInstance().getReference().child("UsersInformation").
                    child("UserData").child(useruid).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Rebuilt on each change, so indexes 0 and 4 follow the latest profile.
                    listInfo.clear();
                    for (DataSnapshot info : dataSnapshot.getChildren()) {
                        listInfo.add(info.getValue().toString());
                    }
                    // Children arrive in key order, so country comes from index 0 and name from
                    // index 4; the profile node needs at least five children for both reads.
                    country.setText(listInfo.get(0).toString());
                    name.setText(listInfo.get(4).toString());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

        } else
            Toast.makeText(context, "loading....", Toast.LENGTH_SHORT).show();

        //send chat

        newRoomId = FirebaseDatabase.getInstance().getReference().child("messages").child(postid).push().getKey();

        // ANDROID_ID is stamped on each comment as its author id and compared when deleting, so
        // comment ownership follows the device rather than the signed-in account.
        Global.deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
        // Reverse layout draws adapter position 0 at the bottom, so comments appended later appear
        // above earlier ones.
        mLayoutManager2.setReverseLayout(true);
        mLayoutManager2.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager2);

        mAdapter = new ChatAdapter(mChats, Global.deviceID);
        mRecyclerView.setAdapter(mAdapter);
        // Item taps are bound after the adapter is set, because the tap handler indexes mChats by
        // adapter position.
        RecyclerItem_Behavior();

        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The thread is keyed by the post owner's UID, so every viewer reads and writes the same one.
        mFirebaseRef = database.getReference().child("comments").child(useruid).child(postid);

        mbtSent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = metText.getText().toString();

                if (!message.isEmpty()) {

                    // push().getKey() only generates a unique key locally and writes nothing at
                    // comments/<post id>. The key goes into the Chat as its match value, while the
                    // comment itself is pushed under mFirebaseRef with a separate key.
                    Num = FirebaseDatabase.getInstance().getReference().child("comments").child(postid).push().getKey();
                    mFirebaseRef.push().setValue(new Chat(message, Global.deviceID, Num, DateFormat.getDateTimeInstance().format(new Date()), Global.myname));
                }
                // The input is cleared even when the message was empty.
                metText.setText("");
            }
        });

        // onChildAdded fires once for every comment already stored and then for each new one, so
        // this one listener both loads the history and shows live additions.
        commentsListener = mFirebaseRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot == null) return;
                if (dataSnapshot.getValue() == null) return;
                // A snapshot that cannot be mapped to Chat throws here; the catch skips that
                // comment and leaves mChats unchanged.
                try {
                    Chat model = dataSnapshot.getValue(Chat.class);
                    mChats.add(model);
                    mRecyclerView.scrollToPosition(mChats.size() - 1);
                    // The insert notification at the last index matches the append just made to
                    // mChats.
                    mAdapter.notifyItemInserted(mChats.size() - 1);
                } catch (Exception ex) {
                }

            }

            // Edits and removals made elsewhere are not reflected here; the list only grows until
            // the page is recreated.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Binds tap-to-delete on comments; onCreate calls it once the comment list is set up.
     */
    private void RecyclerItem_Behavior() {

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public boolean onItemClick(View view, final int position) {
                // A tap opens this confirmation; a long press is consumed with no action.
                new AlertDialog.Builder(DetailsPage.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("هل تريد حذف هذا التعليق ؟")
                        .setTitle("حذف")
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            public void onClick(DialogInterface dialogInterface, int which) {

                                mBookDetails = new ArrayList<>();

                                try {

                                    if (mChats != null) {
                                        // Comments are written under comments, then the post
                                        // owner's UID; the query matches on mNum.
                                        Query queryRef = FirebaseDatabase.getInstance().getReference()
                                                .child("comments")
                                                .child(useruid)
                                                .child(postid)
                                                .orderByChild("mNum")
                                                .equalTo(mChats.get(position).getmNum());

                                        // Deletion goes ahead only when the comment's stored id
                                        // equals this device's ANDROID_ID; any other comment just
                                        // produces a toast.
                                        if (Objects.equals(mChats.get(position).getId(), Global.deviceID)) {
                                            // The query can match more than one child with the
                                            // same mNum; onChildAdded sets each match to null,
                                            // which removes it.
                                            queryRef.addChildEventListener(new ChildEventListener() {
                                                @Override
                                                public void onChildAdded(DataSnapshot snapshot, String previousChild) {
                                                    snapshot.getRef().setValue(null);
                                                }

                                                @Override
                                                public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                                                }

                                                @Override
                                                public void onChildRemoved(DataSnapshot dataSnapshot) {

                                                }

                                                @Override
                                                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });
                                            // The local list is trimmed straight away, before the
                                            // asynchronous removal completes.
                                            mAdapter.delete(position);
                                            mAdapter.notifyDataSetChanged();

                                            // Recreating the activity runs onCreate again, so the
                                            // comment list is reloaded from the database.
                                            Restart();
                                            Toast.makeText(DetailsPage.this, "تم مسح تعليقك بنجاح", Toast.LENGTH_SHORT).show();
                                        } else
                                            Toast.makeText(DetailsPage.this, "لايمكن مسح تعليقات الاصدقاء", Toast.LENGTH_SHORT).show();

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .show();

                return true;
            }

            @Override
            public boolean onLongItemClick(View view, int position) {

                // Returning true consumes the long press.
                return true;
            }
        }));
    }

    /**
     * Calls recreate(); used after a comment is deleted so the page reloads its data.
     */
    public void Restart() {
        recreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is removed from the same path it was added to; the profile path is rebuilt
        // from useruid.
        if (ownerListener != null) {
            FirebaseDatabase.getInstance().getReference().child("UsersInformation").
                    child("UserData").child(useruid).removeEventListener(ownerListener);
        }
        if (commentsListener != null) {
            mFirebaseRef.removeEventListener(commentsListener);
        }
    }

    /**
     * Reads the post once and shows its postDescriptionn child as the description.
     */
    private void refresh_data() {
        try {
            // A single-value read fires once and needs no removal in onDestroy; the try covers
            // only registering the read, since the callback runs later, outside it.
            FirebaseDatabase.getInstance().getReference().child("Posts").
                    child(Global.UserUid).child(postid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    desc.setText(dataSnapshot.child("postDescriptionn").getValue().toString());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "loading....", Toast.LENGTH_SHORT).show();
        }
    }
}
