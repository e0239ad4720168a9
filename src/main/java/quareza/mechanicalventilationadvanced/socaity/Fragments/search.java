/*
 * Lists the descriptions of the signed-in user's posts, filters them as the user types, and on a
 * tap stores the chosen post's key in Global.mPostId. onCreateView attaches a live listener to
 * Posts/<Global.UserUid>, ordered by postDescriptionn, which rebuilds the list behind the adapter
 * on every change; onDestroyView detaches it. A local map from description text to post key finds
 * the key by the tapped item's text, so it still works when filtering has shifted positions.
 * Non-blank query text runs the adapter's filter, and a blank query swaps in a fresh adapter over
 * the full list.
 */
package quareza.mechanicalventilationadvanced.socaity.Fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Data.Global;
import quareza.mechanicalventilationadvanced.socaity.adapters.AdapterSearch;

public class search extends Fragment implements SearchView.OnQueryTextListener {

    private AdapterSearch adapterSearch;
    private ListView mListView;
    private SearchView mSearchView;
    DatabaseReference databaseReference;
    ArrayList info = new ArrayList();
    ProgressDialog dialog;
    /**
     * Post descriptions shown in the list; entry i matches entry i of UIDinfoArrayList.
     */
    private ArrayList InfArrayList;
    Filter filter;
    private ArrayList<String> UIDinfoArrayList;
    // What this view listens to, so that onDestroyView can stop the listener.
    private Query postsQuery;
    private ValueEventListener postsListener;


    @SuppressLint("CutPasteId")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.search_fragment, container, false);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        mListView = root.findViewById(R.id.results_list);
        mSearchView = root.findViewById(R.id.search);

        UIDinfoArrayList = new ArrayList<>();

        // Maps description to post key. It is only added to, so for two posts with the same
        // description the key seen later wins.
        final HashMap<String, String> map = new HashMap<String, String>();  // get key from value

        // add data to listview from database

        postsQuery = databaseReference.child("Posts").child(Global.UserUid)
                .orderByChild("postDescriptionn");
        // Callbacks arrive later on the main thread, after InfArrayList and adapterSearch below
        // have been assigned in this same call.
        postsListener = postsQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int x = 0;

                // With no posts, the list is emptied and a snackbar anchored on the search view
                // says so.
                if (dataSnapshot.getValue() == null) {

                    InfArrayList.clear();
                    adapterSearch.notifyDataSetChanged();

                    Snackbar.make(mSearchView, "no data yet", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                } else {

                    // rebuild the lists from the current data so indices match x
                    InfArrayList.clear();
                    UIDinfoArrayList.clear();

                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        UIDinfoArrayList.add(postSnapshot.getKey());

                        // x is the index of the entry just added to both lists; for example, the
                        // third child gives x = 2, which links its description to its key.
                        InfArrayList.add(postSnapshot.child("postDescriptionn").getValue().toString());

                        // this is to get key from value
                        map.put(InfArrayList.get(x).toString(), UIDinfoArrayList.get(x));
                        x++;

                        adapterSearch.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        //تهيئة القائمة وتعيين المحول (adapter)
        InfArrayList = new ArrayList();
        adapterSearch = new AdapterSearch(getContext(), R.layout.layout_item_list_of_search, InfArrayList);
        mListView.setAdapter(adapterSearch);
        // Filtering goes through the adapter's own filter in onQueryTextChange, not through the
        // ListView's text filter.
        mListView.setTextFilterEnabled(false);


        setupSearchView();


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition reads from the adapter's current, possibly filtered, items, so
                // the key is found by text rather than by position.
                Global.mPostId= map.get(mListView.getItemAtPosition(position).toString()).toString();

            }
        });


        return root;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the live listener so it stops updating this view's lists after the view is
        // gone.
        postsQuery.removeEventListener(postsListener);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the submit action to SearchView's default handling.
        return false;
    }


    /**
     * setTextDirection needs API level 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("type here");
        mSearchView.setTextDirection(View.TEXT_DIRECTION_INHERIT);

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        boolean s = false;

        // Whitespace-only text counts as blank and takes the else branch.
        if (!TextUtils.isEmpty(newText) && newText != null && !newText.trim().isEmpty()) {

            s = true;
            filter = adapterSearch.getFilter();
            filter.filter(newText);


        } else {

            //   clear list
            mListView.clearTextFilter();
            // A new adapter over the full list drops any filtered state. The listener notifies
            // through the field, so it reaches this new adapter.
            adapterSearch = new AdapterSearch(getContext(), R.layout.layout_item_list_of_search, InfArrayList);
            mListView.setAdapter(adapterSearch);
            s = false;


        }

        // True only when the text was handled by filtering.
        return s;
    }


}
