/*
 * Stores the signed-in user's uid in Global.UserUid and hosts one fragment at a time in
 * socity_frame. The feed is shown on first creation only. After a recreation, the fragment
 * manager's restored fragment stays. All four nav buttons share one listener, and each tap
 * replaces the frame with a new fragment instance, even when that screen is already showing.
 */
package quareza.mechanicalventilationadvanced.socaity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import quareza.mechanicalventilationadvanced.R;
import quareza.mechanicalventilationadvanced.socaity.Data.Global;
import quareza.mechanicalventilationadvanced.socaity.Fragments.add;
import quareza.mechanicalventilationadvanced.socaity.Fragments.profile;
import quareza.mechanicalventilationadvanced.socaity.Fragments.search;
import quareza.mechanicalventilationadvanced.socaity.Fragments.show;

/**
 * The society screen: shows the feed first and swaps in the add, search and profile fragments
 * from the buttons below it.
 */
public class socityContainer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getCurrentUser() is null when nobody is signed in, so this line needs a prior sign-in.
        // It runs before super.onCreate so that fragments restored there can already read the uid.
        Global.UserUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socity_container);
        // On recreation, the saved fragment is restored, so opening the feed again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            open(show.newInstance());
        }
        View.OnClickListener switcher = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any id other than add, search or profile, which here means nav_show, opens the
                // feed.
                int id = view.getId();
                if (id == R.id.nav_add) open(new add());
                else if (id == R.id.nav_search) open(new search());
                else if (id == R.id.nav_profile) open(new profile());
                else open(show.newInstance());
            }
        };
        for (int id : new int[]{R.id.nav_show, R.id.nav_add, R.id.nav_search, R.id.nav_profile}) {
            findViewById(id).setOnClickListener(switcher);
        }
    }

    private void open(Fragment fragment) {
        // replace is not added to the back stack, so back leaves the activity instead of stepping
        // through earlier screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.socity_frame, fragment).commit();
    }
}
