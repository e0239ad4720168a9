/*
 * Shows a feed of posts from Firebase Realtime Database in a reversed RecyclerView, with a like
 * count and a like toggle on each row. onCreateView starts a listener on the signed-in user's
 * profile, which fills Global fields, and then a listener on "Posts" that rebuilds PostArray and
 * attaches one likes listener per post. The fragment and ShowAdapter share one list object, and
 * database callbacks change Post objects in it before calling notifyDataSetChanged. Each listener
 * kept in a field or in likesListeners is detached in onDestroyView.
 */
package quareza.mechanicalventilationadvanced.socaity.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Data.Global;
import quareza.mechanicalventilationadvanced.socaity.DetailsPage;
import quareza.mechanicalventilationadvanced.socaity.model.Like;
import quareza.mechanicalventilationadvanced.socaity.model.Post;
import quareza.mechanicalventilationadvanced.socaity.model.userDetails;

public class show extends Fragment {
    /**
     * The same list object is passed to ShowAdapter as postList, so clearing or filling it here
     * changes what the adapter shows once it is notified.
     */
    ArrayList<Post> PostArray ;
    public Bitmap bitmapAvataUser;
    public String x;
    ShowAdapter MyAdapter;
    /**
     * Holds the string form of each child value of the owner's profile node, in the order the
     * snapshot gives them.
     */
    ArrayList listInfo2  ;
    ArrayList ListInfo;
    LinearLayoutManager mLayoutManager2;
    FirebaseAuth firebaseAuth;
    private boolean ascending = true;
    private List<Post> DetailsList;

    RecyclerView rec ;
    // What this view listens to, so that onDestroyView can stop each listener.
    Query postsRef, ownerRef;
    ValueEventListener postsListener, ownerListener;
    /**
     * Holds one likes query per post currently in PostArray, mapped to the listener attached to
     * it, so each can be detached later.
     */
    Map<Query, ChildEventListener> likesListeners = new HashMap<>();
    /**
     * Returns a fragment with no arguments; all of its state is built in onCreateView.
     */
    public static show newInstance() {
        return new show();
    }

    SharedPreferences mSharedPrefrence;
    @Nullable


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Database callbacks arrive after onCreateView has returned, so PostArray and MyAdapter
        // exist by the time load_all_posts' listener uses them.
        load_owner_data();

        View rootView = inflater.inflate(R.layout.show_fragment, container, false);
        AdView mAdView = rootView.findViewById(R.id.adView7);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        load_all_posts();
        rec = rootView.findViewById(R.id.recycler_view);

        PostArray = new ArrayList<>();
        MyAdapter = new ShowAdapter(PostArray, getContext());
        rec.setAdapter(MyAdapter);
        // layout manager
        mLayoutManager2 = new LinearLayoutManager(getActivity());
        // reverseLayout draws index 0 at the bottom end, so the post with the highest index in
        // PostArray appears at the top.
        mLayoutManager2.setReverseLayout(true);
        mLayoutManager2.setStackFromEnd(true);
        rec.setLayoutManager(mLayoutManager2);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Both references are assigned during onCreateView, so this relies on that call having run
        // first.
        super.onDestroyView();
        postsRef.removeEventListener(postsListener);
        ownerRef.removeEventListener(ownerListener);
        remove_likes_listeners();
    }

    /**
     * Detaches every stored likes listener and then empties the map, so the next rebuild starts
     * with no stale entries.
     */
    private void remove_likes_listeners() {
        for (Map.Entry<Query, ChildEventListener> likes : likesListeners.entrySet()) {
            likes.getKey().removeEventListener(likes.getValue());
        }
        likesListeners.clear();
    }

    /**
     * The "Posts" node is read as two levels: each child is a group, and each child of a group is
     * one post. All posts are flattened into PostArray in snapshot order. The catch only covers
     * setting up the listener, not errors thrown later inside the callbacks.
     */
    public void load_all_posts() {
        try {

            postsRef = FirebaseDatabase.getInstance().getReference().child("Posts");
            postsListener = postsRef
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Every change under "Posts" rebuilds the list from scratch. Without
                            // this clear, each update would append a second copy of every post.
                            // The likes listeners of the old Post objects go with them.
                            PostArray.clear();
                            remove_likes_listeners();
                            for (DataSnapshot memberPosts : dataSnapshot.getChildren()) {
                                for (DataSnapshot postSnapshot : memberPosts.getChildren()) {
                                   // Declared final so the likes listener below can capture it;
                                   // that listener changes this same object, which is the one held
                                   // in PostArray.
                                   final  Post post = postSnapshot.getValue(Post.class);
                                    PostArray.add(post);


                                    // A new likes listener is attached for each post on every data
                                    // change, and kept until the next change or onDestroyView.
                                    Query likesQuery = FirebaseDatabase.getInstance().getReference().child("likes")
                                            .orderByChild("postId").equalTo(post.getPostId());

                                    // addChildEventListener returns the listener it was given, so
                                    // the stored value is the exact instance needed by
                                    // removeEventListener.
                                    likesListeners.put(likesQuery, likesQuery.addChildEventListener(new ChildEventListener() {
                                        @Override
                                        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                                            Like like = dataSnapshot.getValue(Like.class);
                                            post.addLike();
                                            if (like.userId.equals(Global.UserUid)) {
                                                post.hasLiked = true;
                                                post.userLike = dataSnapshot.getKey();
                                            }
                                            MyAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

                                        }

                                        @Override
                                        public void onChildRemoved(DataSnapshot dataSnapshot) {
                                            // Undoes onChildAdded for one record; if the record
                                            // belonged to the current user, the stored key is
                                            // dropped so setLiked has nothing left to remove.
                                            Like like = dataSnapshot.getValue(Like.class);
                                            post.removeLike();
                                            if (like.userId.equals(Global.UserUid)) {
                                                post.hasLiked = false;
                                                post.userLike = null;
                                            }
                                            MyAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    }));
                                    // Called once per post during the rebuild, so the list redraws
                                    // as each post is added.
                                    MyAdapter.notifyDataSetChanged();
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
     * Each direct child of "Posts" is read as a Post here, whereas load_all_posts reads one level
     * deeper.
     */
    private void load_first_posts() {

        // This asks for at most the first 100 posts by key. Each new post is prepended by
        // addPost, so the one added last shows at index 0.
        Query postsQuery = FirebaseDatabase.getInstance().getReference().child("Posts").orderByKey().limitToFirst(100);
        postsQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                final Post post = dataSnapshot.getValue(Post.class);
                // Reads the profile of Global.UserUid, the current user, once, and attaches it to
                // every post this query adds.
                FirebaseDatabase.getInstance().getReference().child("UsersInformation/" + Global.UserUid)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                userDetails user = dataSnapshot.getValue(userDetails.class);
                                post.user = user;
                                MyAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });



                // The post is shown before its user details arrive; the single-value callback
                // above notifies the adapter again when they do.
                MyAdapter.addPost(post);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void load_post_and_likes() {
        // Limited to the current user's own posts, at most the first 100 by key.
        Query postsQuery = FirebaseDatabase.getInstance().getReference().child("Posts").child(Global.UserUid).orderByKey().limitToFirst(100);
        postsQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                final Post post = dataSnapshot.getValue(Post.class);
                // Unlike load_first_posts, this fetches the profile of each post's own author,
                // from UsersInformation/UserData/<userUid>.
                FirebaseDatabase.getInstance().getReference().child("UsersInformation").
                        child("UserData/" + post.getUserUid())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                userDetails user = dataSnapshot.getValue(userDetails.class);
                                post.user = user;
                                MyAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                // The like filter here matches on "imageId", but load_all_posts and the Like records
                // built in setLiked use "postId". Which one matches depends on the field names in
                // Like.
                Query likesQuery = FirebaseDatabase.getInstance().getReference().child("likes").orderByChild("imageId").equalTo(post.getPostId());

                // Same counting and hasLiked rules as the likes listener in load_all_posts,
                // applied to the matching records of this query.
                likesQuery.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                        Like like = dataSnapshot.getValue(Like.class);
                        post.addLike();
                        if (like.userId.equals(Global.UserUid)) {
                            post.hasLiked = true;
                            post.userLike = dataSnapshot.getKey();
                        }
                        MyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        Like like = dataSnapshot.getValue(Like.class);
                        post.removeLike();
                        if (like.userId.equals(Global.UserUid)) {
                            post.hasLiked = false;
                            post.userLike = null;
                        }
                        MyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                // Prepends the post; counts and user details fill in later through the callbacks
                // above.
                MyAdapter.addPost(post);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });

    }
    /**
     * Listens for changes to the current user's profile node and copies three of its values into
     * Global each time.
     */
    public  void load_owner_data(){
        try {
            listInfo2 = new ArrayList();
            ownerRef = FirebaseDatabase.getInstance().getReference().child("UsersInformation").
                    child("UserData").child(Global.UserUid);
            ownerListener = ownerRef
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Cleared on every change, so positions 0, 3 and 4 always refer to the
                            // latest snapshot and never to older entries.
                            listInfo2.clear();
                            // For a plain reference the children come in key order, so each index
                            // means the child at that position when the keys are sorted.
                            for (DataSnapshot ss : dataSnapshot.getChildren()) {
                                listInfo2.add(ss.getValue().toString());
                            }

                            // Needs at least five children; fewer would throw inside the callback,
                            // outside the reach of the try block.
                            Global.myaddress= listInfo2.get(0).toString();
                            Global.myemail  = listInfo2.get(3).toString();
                            Global.myname = listInfo2.get(4).toString();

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
     * Toggles the current user's like on a post by writing or deleting one record under "likes".
     * The like count is not changed here: the likes listener for this post updates likes, hasLiked
     * and userLike when the write or delete arrives, then redraws the list.
     */
    public void setLiked(Post post) {
        if (!post.hasLiked) {
            post.hasLiked = true;
            Like like = new Like(post.getPostId(), Global.UserUid);
            // push() makes a unique key on the device, so the key is known before the write
            // finishes and can be kept in userLike for a later unlike.
            String key = FirebaseDatabase.getInstance().getReference().child("likes").push().getKey();
            FirebaseDatabase.getInstance().getReference().child("likes").child(key).setValue(like);
            post.userLike = key;
        } else {
            post.hasLiked = false;
            // userLike is only known once this user's like has been created here or seen by a
            // likes listener; without it there is no record to delete.
            if (post.userLike != null) {
                FirebaseDatabase.getInstance().getReference().child("likes").child(post.userLike).removeValue();
            }
        }
    }

    public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.MyViewHolder> {
        private Context context;
        private show mActivity;
        /**
         * For the adapter built in onCreateView this is PostArray itself, not a copy.
         */
        private ArrayList<Post> postList;
        private Post Product;
        /**
         * Leaves mActivity null; only the three-argument constructor sets it.
         */
        ShowAdapter(ArrayList<Post> postList, Context context) {
            this.postList =  postList;
            this.context =  context;

        }

        ShowAdapter(ArrayList<Post> postList, Context context , show activity) {
            this.postList =  postList;
            this.context =  context;
            this.mActivity= activity;


        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView readMore,  title, username, timetxte;
            ImageView imageView;
            Button mLikeButton;
            Button commentButton;
            MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.sh_desc);
                username = view.findViewById(R.id.usernametxt);
                timetxte = view.findViewById(R.id.timetxt);
                mLikeButton =view.findViewById(R.id.likeButton) ;
                commentButton=view.findViewById(R.id.commentButtonn);
            }
        }

        /**
         * Every row uses the same layout; viewType is not used.
         */
        @Override
        public ShowAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_post_show, parent, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint({"NewApi", "SetTextI18n"})
        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The like label and like button use this captured Post object, whose fields the likes
            // listeners update.
            final Post post= postList.get(position);
            // When offline, the row is cleared rather than bound, as a new row would be, and a toast
            // appears for every bound row.
            if(isOnline()) {
                holder.title.setText(postList.get(position).getPostDescriptionn());
                holder.username.setText(postList.get(position).getUsername());
                holder.timetxte.setText(postList.get(position).getPostTime());




                // The comment button and the description text both open DetailsPage with the same
                // five extras taken from the post at this position.
                holder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent(context,DetailsPage.class);
                        intent.putExtra("UID", postList.get(position).getUserUid());
                        intent.putExtra("posttid", postList.get(position).getPostId());
                        intent.putExtra("desc", postList.get(position).getPostDescriptionn());
                        intent.putExtra("username", postList.get(position).getUsername());
                        intent.putExtra("posttime", postList.get(position).getPostTime());
                        context.startActivity(intent);
                    }
                });

                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent(context,DetailsPage.class);
                        intent.putExtra("UID", postList.get(position).getUserUid());
                        intent.putExtra("posttid", postList.get(position).getPostId());
                        intent.putExtra("desc", postList.get(position).getPostDescriptionn());
                        intent.putExtra("username", postList.get(position).getUsername());
                        intent.putExtra("posttime", postList.get(position).getPostTime());
                        context.startActivity(intent);
                    }
                });


                // The label includes the current count. Example: likes 3 with hasLiked true reads
                // "I Liked (3)"; with hasLiked false it reads "Like (3)".
                holder.mLikeButton.setText("Like (" + post.likes + ")");
                if (post.hasLiked) {
                    holder.mLikeButton.setText("I Liked (" + post.likes + ")");
                } else {
                    holder.mLikeButton.setText("Like (" + post.likes + ")");
                }

                // The label does not change on click; it updates when setLiked's database write
                // reaches the likes listener, which calls notifyDataSetChanged.
                holder.mLikeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setLiked(post);
                    }
                });
            }else {
                holder.title.setText("");
                holder.username.setText("");
                holder.timetxte.setText("");
                holder.mLikeButton.setText("Like");
                // Rows are recycled, so the listeners are removed as well as the text; otherwise a
                // click could open or like a post that was bound to this view earlier.
                holder.commentButton.setOnClickListener(null);
                holder.title.setOnClickListener(null);
                holder.mLikeButton.setOnClickListener(null);
                Toast.makeText(context," No internet connection ",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so it reflects any change made to
            // PostArray by the time the RecyclerView reads it.
            return postList.size();
        }

        /**
         * Removes the row from the local list only; the database is not touched, and position must
         * be a valid index.
         */
        public void delete(int position) {
            postList.remove(position);
            notifyItemRemoved(position);
        }


        /**
         * Prepends at index 0, which the reversed layout manager draws at the bottom end, then
         * redraws every row.
         */
        public void addPost(Post post) {
            postList.add(0, post);
            notifyDataSetChanged();
        }
        /**
         * Counts a network that is still connecting as online; with no active network the result
         * is false.
         */
        private boolean isOnline() {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            assert cm != null;
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();

        }

    }


}
