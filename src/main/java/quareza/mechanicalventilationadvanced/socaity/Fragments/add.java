/*
 * Lets the signed-in member write text posts and lists that member's own posts with live like
 * counts, using the Firebase Realtime Database. onCreateView attaches a listener on the member's
 * UsersInformation/UserData node, which fills Global.myname, myemail and myaddress. It also
 * attaches a listener on Posts/<uid>, which rebuilds PostArray and adds a child listener on
 * "likes" for each post; onDestroyView detaches every one of these. Submitting writes a Post under
 * Posts/<uid>, and the posts listener then reports it back into the list. Global.UserUid must be
 * set before onCreateView, because every path here is built from it.
 */
package quareza.mechanicalventilationadvanced.socaity.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Data.Global;
import quareza.mechanicalventilationadvanced.socaity.DetailsPage;
import quareza.mechanicalventilationadvanced.socaity.model.Like;
import quareza.mechanicalventilationadvanced.socaity.model.Post;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class add extends Fragment {
    FirebaseAuth firebaseAuth;
    private EditText productname;
    private EditText Price;
    private EditText quantity;
    private EditText auther;
    private EditText Desc;
    private Button image;
    ImageView imageView;
    ImageView image_product;
    TextView profileName;
    TextView profileEmail;
    TextView profilePhone;
    TextView profileAdress;
    TextView saveavatar;
    String name;
    String newName;
    private DatabaseReference ref;
    private DatabaseReference ref2;
    ProgressDialog progressDialog;
    ImageView imageButton1;
    ImageView imageButton2;
    ImageView imageButton3;
    ImageView imageButton4;
    ProgressDialog Dialog;
    Context context;
    TextView takecapture;
    int x = 0;
    /**
     * This is the same list object the adapter holds, so refilling it here changes what the
     * adapter shows once it is notified.
     */
    ArrayList<Post> PostArray;
    ListView profile_list;
    private Button Submit;
    ImageView avatar;
    TextView addavatar;
    public Uri selectedImage;
    Bitmap photo;
    ShowMyPostsAdapter MyPostsAdapter;
    public String v;
    String Des;
    public String bookid;
    String mynam;
    private RecyclerView myPostRecyclerView;
    DatabaseReference myRef;
    public String imgurl;
    DatabaseReference myRef2;
    DatabaseReference myRef3;
    DatabaseReference myRef4;
    Query myRef5;
    ArrayList<String> ListInfo;
    ArrayList<String> ListInfo2;
    ArrayList<String> listmed;
    ArrayAdapter arrayAdapter;
    ArrayList<Post> BookssArray;
    SharedPreferences mSharedPrefrence;

    Map<String, String> map1;
    Map<String, String> map2;
    Map<String, String> map4;
    Map<String, String> map7;
    Map<String, String> map6;
    Map<String, String> map5;
    Map<String, String> map3;
    Map<String, String> map8;
    Map<String, String> map9;
    Map<String, String> map10;
    Map<String, String> map2Key;
    LinearLayoutManager mLayoutManager2;
    String keyOfMaps;
    /**
     * Holds the posts ValueEventListener so that onDestroyView can detach exactly this instance
     * from postsRef.
     */
    ValueEventListener listener;
    // What this view listens to, so that onDestroyView can stop each listener.
    Query postsRef, ownerRef;
    ValueEventListener ownerListener;
    /**
     * Maps each likes query to its attached listener, one entry per post of the latest posts
     * snapshot; it is emptied on each refill and in onDestroyView.
     */
    Map<Query, ChildEventListener> likesListeners = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation because it needs only Global.UserUid; it assigns ownerRef and
        // ownerListener, which onDestroyView later reads.
        load_owner_data();

        View root = inflater.inflate(R.layout.addfragment, container, false);
        Desc = root.findViewById(R.id.edittextfordesc);
        Submit = root.findViewById(R.id.btnsave);
        myPostRecyclerView = root.findViewById(R.id.recycler_view_posts);
        AdView mAdView = root.findViewById(R.id.adView5);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        firebaseAuth = FirebaseAuth.getInstance();

        context = root.getContext();

        Submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // Disabled to stop double taps from writing duplicate posts; each branch of
                // upload_text_post enables it again.
                Submit.setClickable(false);
                upload_text_post();

            }
        });
        PostArray = new ArrayList<>();
        // The adapter uses the fragment's PostArray rather than a copy, so the listener started
        // next can fill it directly.
        MyPostsAdapter = new ShowMyPostsAdapter(PostArray, getContext());
        myPostRecyclerView.setAdapter(MyPostsAdapter);
        load_myPosts_from_firebase();
        mLayoutManager2 = new LinearLayoutManager(getActivity());
        // Snapshot children arrive in key order and push keys sort by creation time, so the newest
        // post ends up last in PostArray. The reversed layout draws from that end, putting the
        // newest post first.
        mLayoutManager2.setReverseLayout(true);
        mLayoutManager2.setStackFromEnd(true);
        myPostRecyclerView.setLayoutManager(mLayoutManager2);


        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching all three kinds of listener stops later database events from updating the
        // adapter of a view that no longer exists.
        postsRef.removeEventListener(listener);
        ownerRef.removeEventListener(ownerListener);
        remove_likes_listeners();
    }

    private void remove_likes_listeners() {
        // Each query is detached from its own stored listener; the map is then cleared so the next
        // refill starts empty.
        for (Map.Entry<Query, ChildEventListener> likes : likesListeners.entrySet()) {
            likes.getKey().removeEventListener(likes.getValue());
        }
        likesListeners.clear();
    }


    private void upload_text_post() {
        // Trimming makes text that is only whitespace count as an empty post.
        Des = Desc.getText().toString().trim();
        if (TextUtils.isEmpty(Des)) {
            Toast.makeText(context, "Empty Post", Toast.LENGTH_SHORT).show();
            Submit.setClickable(true);
        } else {
            // push().getKey() creates a unique key locally without any network call. It becomes
            // both the post's id and its child key, so later like queries on postId find this
            // post.
            String id = FirebaseDatabase.getInstance().getReference().push().getKey();


            // The fourth argument carries the image URL in upload_post, so an empty string here
            // means a text-only post. The time is stored as text formatted in the device's default
            // locale.
            Post table_values = new Post(id, Global.UserUid, Des, "", Global.myname,
                    DateFormat.getDateTimeInstance().format(new Date()), "", "", "");


            // isOnline only reports the network state at this moment. The success toast is shown
            // as soon as setValue is called, without waiting for the write to complete.
            if (isOnline()) {
                // Posts/<uid> is the node postsRef listens to, so the new post comes back through
                // onDataChange and appears in the list.
                FirebaseDatabase.getInstance().getReference().child("Posts").child(Global.UserUid).child(id).setValue(table_values);
                Desc.setText("");
                Submit.setClickable(true);
                Toast.makeText(getActivity(), "published successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                Submit.setClickable(true);
            }


        }

    }
// Upload a post, with the selected image if there is one
    @SuppressLint("ShowToast")
    private void upload_post() {
        Des = Desc.getText().toString().trim();
        if (TextUtils.isEmpty(Des)) {
            Toast.makeText(getContext(), "Empty", Toast.LENGTH_SHORT).show();
            Submit.setClickable(true);
        } else {
            // The storage file name joins the description text with a fresh push key, so two posts
            // with the same text still get different files.
            String imagepath = Des + FirebaseDatabase.getInstance().getReference().push().getKey() + ".jpg";
            if (!TextUtils.isEmpty(Des)) {
                // With an image selected, the post is written only inside the upload's success
                // callback. Without one, it is written at once.
                if (selectedImage!=null){
                    Dialog.show();

                    FirebaseStorage.getInstance().getReferenceFromUrl("gs://app-bucket.example/")
                            .child("posts_images" + "/" + imagepath).putFile(selectedImage)
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot uri) {

                                    String url = uri.getDownloadUrl().toString();
                                    // This push key is new and separate from the one in the
                                    // storage file name, so the post id and the image file name
                                    // differ.
                                    String id = FirebaseDatabase.getInstance().getReference().push().getKey();
                                    Post table_values = new Post(id, Global.UserUid, Des, url, Global.myname,
                                            DateFormat.getDateTimeInstance().format(new Date()), "", "", "");
                                    FirebaseDatabase.getInstance().getReference().child("Posts").child(Global.UserUid).child(id).setValue(table_values);
                                    Desc.setText("");
                                    image_product.setImageResource(R.drawable.noimage);
                                    Submit.setClickable(true);
                                    Dialog.dismiss();
                                    Dialog.hide();

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {

                                @Override
                                @SuppressLint("ShowToast")
                                public void onFailure(@NonNull Exception exception) {

                                    // On failure no post record is written; the typed description
                                    // stays in the text field.
                                    Toast.makeText(getContext(), "unsuccessful uploads", Toast.LENGTH_LONG).show();
                                    Dialog.dismiss();
                                    Dialog.hide();
                                }
                            });
                }
                else{


                    String id = FirebaseDatabase.getInstance().getReference().push().getKey();
                    Post table_values = new Post(id, Global.UserUid, Des, "", Global.myname,
                            DateFormat.getDateTimeInstance().format(new Date()), "", "", "");
                    FirebaseDatabase.getInstance().getReference().child("Posts").child(Global.UserUid).child(id).setValue(table_values);
                    Desc.setText("");
                    Submit.setClickable(true);
                    image_product.setImageResource(R.drawable.noimage);
                    Dialog.dismiss();
                    Dialog.hide();
                }
                Dialog.dismiss();
                Dialog.hide();
            } else {
                Toast.makeText(context, "unsuccessful ", Toast.LENGTH_LONG).show();
            }
        }
    }



    private void selectimage_fromcard() {
        // The picked image comes back through onActivityResult under request code 111.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, cancelled picks and null data all leave selectedImage
        // unchanged.
        if (requestCode == 111  && resultCode == Activity.RESULT_OK
                && data != null) {
            // The content Uri is what upload_post sends to storage; the file path read below is
            // used only for the preview.
            selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // The MediaStore DATA column gives a file path that BitmapFactory.decodeFile can read.
            Cursor cursor = context.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            assert cursor != null;
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            image_product.setImageBitmap(BitmapFactory
                    .decodeFile(picturePath));
        }
    }


    @SuppressLint("InlinedApi")
    public void chek_permsion_READ_EXTERNAL_STORAGE() {
        // On API 23 and above the request is made only when the permission is missing, and the
        // fragment's requestPermissions sends the result to this fragment. Below that, the request
        // goes through the activity under the same code, 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 10);
            }
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{READ_EXTERNAL_STORAGE}, 10);
        }
    }

    public void load_owner_data() {

        try {
            // A single list is reused and cleared on every change, so each snapshot is read on its
            // own.
            final ArrayList listInfo2 = new ArrayList();

            ownerRef = FirebaseDatabase.getInstance().getReference().child("UsersInformation").child("UserData").child(Global.UserUid);
            ownerListener = ownerRef.addValueEventListener(new ValueEventListener() {
                @Override


                public void onDataChange(DataSnapshot dataSnapshot) {
                    listInfo2.clear();

                    // Snapshot children come in key order, so indexes 0, 3 and 4 mean the first,
                    // fourth and fifth keys of the node in sorted order. Adding or renaming a key
                    // changes which value lands in each Global field. A node with fewer than five
                    // children throws inside this callback.
                    for (DataSnapshot info : dataSnapshot.getChildren()) {

                        listInfo2.add(info.getValue().toString());


                    }
                    Global.myaddress = listInfo2.get(0).toString();
                    Global.myemail = listInfo2.get(3).toString();
                    Global.myname = listInfo2.get(4).toString();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        } catch (Exception e) {
            // This catch covers only building the reference and attaching the listener. Exceptions
            // thrown later inside onDataChange do not reach it.
            Toast.makeText(getActivity(), "loading...", Toast.LENGTH_LONG).show();
        }

    }

    private boolean isOnline() {
        // Returns true when an active network is connected or connecting; it does not test whether
        // the database server can be reached.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

private void load_myPosts_from_firebase() {
    try {

        postsRef = FirebaseDatabase.getInstance().getReference().child("Posts").child(Global.UserUid);
        listener = postsRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clears and refills the list so a deleted post disappears, but the Post objects
                // are new each time, so the old ones' likes listeners are removed.
                PostArray.clear();
                remove_likes_listeners();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    final Post post = postSnapshot.getValue(Post.class);

                    PostArray.add(post);








                    // A new child listener is attached for every post on every data change, and kept
                    // until the next change or onDestroyView.
                    Query likesQuery = FirebaseDatabase.getInstance().getReference().child("likes").orderByChild("postId").equalTo(post.getPostId());

                    // addChildEventListener returns the listener it was given, so the same object
                    // is both attached and stored for removal.
                    likesListeners.put(likesQuery, likesQuery.addChildEventListener(new ChildEventListener() {

                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                            Like like = dataSnapshot.getValue(Like.class);
                            post.addLike();
                            if(like.userId.equals(Global.UserUid)){
                                post.hasLiked = true;
                                post.userLike = dataSnapshot.getKey();
                            }
                            // The post's row index is not tracked, so all rows are redrawn.
                            MyPostsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {
                            Like like = dataSnapshot.getValue(Like.class);
                            // Clearing userLike means the member's next tap on the row writes a
                            // new like instead of removing one.
                            post.removeLike();
                            if(like.userId.equals(Global.UserUid)){
                                post.hasLiked = false;
                                post.userLike = null;
                            }
                            MyPostsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }




                    }));

                    MyPostsAdapter.notifyDataSetChanged();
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
     * Flips hasLiked at once and then writes or deletes the like record; the count changes only
     * when the likes listener fires. Example: a post with 3 likes that the member has not liked. A
     * tap writes likes/K, sets userLike to K, and onChildAdded then makes it "I Liked (4)". A
     * second tap deletes likes/K, and onChildRemoved returns it to 3 with hasLiked false. If
     * userLike is null on the second tap, nothing is deleted.
     */
    public void setLiked(Post post) {
        if (!post.hasLiked) {
            post.hasLiked = true;
            Like like = new Like(post.getPostId(), Global.UserUid);
            // The key is created locally, so userLike can be set before the write reaches the
            // server.
            String key = FirebaseDatabase.getInstance().getReference().child("likes").push().getKey();
            FirebaseDatabase.getInstance().getReference().child("likes").child(key).setValue(like);
            post.userLike = key;
        } else {
            post.hasLiked = false;
            if (post.userLike != null) {
                FirebaseDatabase.getInstance().getReference().child("likes").child(post.userLike).removeValue();
            }
        }
    }

    /**
     * An inner class, so its like button can call the fragment's setLiked; postList is the
     * fragment's PostArray.
     */
    public class ShowMyPostsAdapter extends RecyclerView.Adapter<ShowMyPostsAdapter.MyViewHolder> {

        private ArrayList<Post> postList;
        /**
         * This field hides the fragment's own context; it is used for starting DetailsPage and for
         * the connectivity check.
         */
        private Context context;

        ShowMyPostsAdapter(ArrayList<Post> myDataset, Context context) {
            postList = myDataset;
            this.context = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rc_post_show, parent, false);

            return new MyViewHolder(itemView);
        }


        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The like handler uses this post as it was at bind time, while the comment and
            // description handlers look the post up again by position when clicked.
            final Post post = postList.get(position);
            // When offline the row is cleared rather than bound, as a new row would be.
            if (isOnline()) {


                holder.desc.setText(post.getPostDescriptionn());
                holder.username.setText(post.getUsername());
                holder.timetxte.setText(post.getPostTime());

                holder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extras are sent under the keys "UID", "posttid", "desc", "username"
                        // and "posttime"; the receiving screen must read these exact spellings.
                        Intent i = new Intent(context, DetailsPage.class);
                        // Reads postList.get(position) when clicked, not when bound, so after removals
                        // position can point at a different post or be past the end.
                        i.putExtra("UID", postList.get(position).getUserUid());
                        i.putExtra("posttid", postList.get(position).getPostId());
                        i.putExtra("desc", postList.get(position).getPostDescriptionn());
                        i.putExtra("username", postList.get(position).getUsername());
                        i.putExtra("posttime", postList.get(position).getPostTime());
                        context.startActivity(i);
                    }
                });

                holder.desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, DetailsPage.class);
                        i.putExtra("UID", postList.get(position).getUserUid());
                        i.putExtra("posttid", postList.get(position).getPostId());
                        i.putExtra("desc", postList.get(position).getPostDescriptionn());
                        i.putExtra("username", postList.get(position).getUsername());
                        i.putExtra("posttime", postList.get(position).getPostTime());
                        context.startActivity(i);
                    }
                });




                holder.mLikeButton.setText("Like (" + post.likes + ")");
                // The label depends on hasLiked; for example, 2 likes gives "I Liked (2)" after
                // the member's own like and "Like (2)" otherwise.
                if(post.hasLiked){
                    holder.mLikeButton.setText("I Liked ("+post.likes+")");
                }
                else {
                    holder.mLikeButton.setText("Like ("+post.likes+")");
                }

                holder.mLikeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLiked(post);
                    }
                });



            } else {
                // Handlers are removed too, so a reused holder cannot act on the post it showed
                // before; a toast is shown for every row bound while offline.
                holder.desc.setText("");
                holder.username.setText("");
                holder.timetxte.setText("");
                holder.mLikeButton.setText("Like");
                holder.commentButton.setOnClickListener(null);
                holder.desc.setOnClickListener(null);
                holder.mLikeButton.setOnClickListener(null);
                Toast.makeText(context, " No internet connection ", Toast.LENGTH_LONG).show();
            }

        }


        @Override
        public int getItemCount() {
            return postList.size();
        }

        public void delete(int position) {
            // This removes the post from the fragment's PostArray as well, until the next posts
            // snapshot refills it.
            postList.remove(position);
            notifyItemRemoved(position);
        }

        public void addPost(Post post) {
            // Inserting at index 0 shifts every other position by one, so the whole list is
            // redrawn.
            postList.add(0, post);
            notifyDataSetChanged();
        }





        /**
         * Same check as the fragment's isOnline, using the context passed to the adapter.
         */
        private boolean isOnline() {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            assert cm != null;
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView desc;
            ImageView imageView;
            TextView username;
            TextView timetxte;
            TextView readMore;
            Button mLikeButton;
            Button commentButton;

            /**
             * Views are looked up once for each holder and reused on every bind.
             */
            MyViewHolder(View view) {
                super(view);
                desc = view.findViewById(R.id.sh_desc);
                username = view.findViewById(R.id.usernametxt);
                timetxte = view.findViewById(R.id.timetxt);
                mLikeButton = view.findViewById(R.id.likeButton);
                commentButton = view.findViewById(R.id.commentButtonn);

            }
        }
    }




}
