/*
 * Hosts the location detail screen and adds a LocationDetailActivityFragment built from the
 * FavoriteLocation extra in the starting intent. It applies the user's theme, sets up the toolbar
 * and shows an up arrow. The static updateLocationName edits the nickname on the MyLocations entry
 * held in StateDataHolder, then hands that entry to MainActivity.UpdateItemDatabaseAsync. The
 * entry to edit must therefore be stored there first, as MapsActivity does before starting this
 * screen.
 */
package com.bridelix.ustimeclock.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentTransaction;

import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.dataSource.StateDataHolder;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;
import com.bridelix.ustimeclock.services.UserPreference;

public class LocationDetailActivity extends AppCompatActivity {

    /**
     * Changes the nickname in place on the shared MyLocations object, then starts the async update
     * with that object; when StateDataHolder holds no entry, nothing is changed or saved.
     */
    public static void updateLocationName(String nickName) {

        MyLocations myLocations = StateDataHolder.getInstance().getMyLocations();
        if (myLocations != null) {
            myLocations.getFavoriteLocation().setNickName(nickName);
            new MainActivity.UpdateItemDatabaseAsync().execute(myLocations);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so the inflated views use it.
        UserPreference.setMyTheme(this);
        setContentView(R.layout.activity_location_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the title text so the toolbar shows only its own content and the up arrow.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Intent intent = getIntent();
        // Favorite location passed in by the starting activity
        FavoriteLocation favoriteLocation = intent
                .getParcelableExtra(FavoriteLocation.FAVORITE_LOCATION);

        // Only add the detail fragment when a location was passed; a recreated activity gets
        // its fragment back from the saved state.
        if (favoriteLocation != null && savedInstanceState == null) {
            // A recreated activity gets its fragment back from saved state, so adding it again
            // here would stack a second copy in detail_container.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.detail_container, LocationDetailActivityFragment
                    .newInstance(favoriteLocation));
            transaction.commit();

        }


        // Up presses arrive as android.R.id.home, which the fragment's onOptionsItemSelected turns
        // into onBackPressed.
        final androidx.appcompat.app.ActionBar actionBar1 = getSupportActionBar();
        if (actionBar1 != null) {
            actionBar1.setDisplayHomeAsUpEnabled(true);
            actionBar1.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }

    }

}
