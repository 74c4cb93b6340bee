/*
 * Shows every saved location on a map and lets the user open one or add a new point. onCreate
 * takes the list from StateDataHolder, reverses it in place and asks the SupportMapFragment for
 * the map. onMapReady registers the listeners, and onMapLoaded adds a titled marker per location,
 * tagged with its serial number. It fills markerMap and mapItemPosition so onMarkerClick can store
 * the chosen location and list entry in StateDataHolder before opening LocationDetailActivity. A
 * long press, or a tap confirmed through a Snackbar, sends the point's coordinates to
 * TimeZoneService.getAddress and closes the screen.
 */
package com.bridelix.ustimeclock.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.fragment.app.FragmentActivity;

import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.dataSource.StateDataHolder;
import com.bridelix.ustimeclock.dataSource.TimeZoneService;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;
import com.bridelix.ustimeclock.services.UserPreference;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapsActivity extends FragmentActivity
        implements com.google.android.gms.maps.OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,
        TimeZoneService.TimeZoneServiceListener {
    private GoogleMap mMap;
    private CoordinatorLayout coordinatorLayout;
    private LatLng locationLatLng;
    private com.google.android.gms.maps.model.Marker marker;
    /**
     * Maps a location's serial number, which is also its marker tag, to its FavoriteLocation.
     */
    private Map<Integer, FavoriteLocation> markerMap;
    /**
     * Maps a serial number to its index in the reversed myLocationsList, so a marker click can
     * fetch the matching MyLocations entry.
     */
    private Map<Integer, Integer> mapItemPosition = new HashMap<>();

    private List<MyLocations> myLocationsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPreference.setMyTheme(this);
        myLocationsList = StateDataHolder.getInstance().getMyLocationsList();
        // Reverses the returned list in place; every index stored in mapItemPosition refers to
        // this reversed order.
        Collections.reverse(myLocationsList);

        markerMap = new HashMap<>();
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; nothing touches mMap before then.
        mapFragment.getMapAsync(this);

        ImageButton closeMapButton = findViewById(R.id.closeMapButton);
        closeMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Just call the onBackPressed
                onBackPressed();
            }
        });
        // Snackbar anchor; onMapClick shows nothing when it is null.
        coordinatorLayout = findViewById(R.id.container);

    }

    @Override
    public void onMapClick(final LatLng latlng) {
        if (coordinatorLayout != null) {
            //create SnackBar
            Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.add_this_location, Snackbar.LENGTH_LONG);
            // Only the "yes" action adds the tapped point, so a stray tap adds nothing.
            snackbar.setAction(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (latlng != null) {
                        double lat, lng;
                        lat = latlng.latitude;
                        lng = latlng.longitude;

                        // Passes MainActivity's static instance as the context and closes this
                        // screen without waiting for the lookup to finish.
                        TimeZoneService.getAddress(MainActivity.mainActivity, lat, lng);
                        onBackPressed();

                    }
                }
            });

            // make the action text yellow
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();

        }


    }

    @Override
    public void onMapLoaded() {
        // Counts list positions in step with the loop, so each serial number maps to the index of
        // its entry.
        int row = 0;

        UiSettings mapSettings = mMap.getUiSettings();
        mapSettings.setRotateGesturesEnabled(true);
        mapSettings.setMapToolbarEnabled(false);
        mapSettings.setMyLocationButtonEnabled(true);
        mapSettings.setTiltGesturesEnabled(true);
        mapSettings.setZoomControlsEnabled(true);
        mapSettings.setCompassEnabled(false);
        // Mark every saved location on the map, remembering its list position by serial number.

        for (MyLocations myLocation : myLocationsList) {
            // A duplicate serial number overwrites the earlier entry in both maps, so either of
            // the two markers opens the later location.
            mapItemPosition.put(myLocation.getSlNo(), row++);
            double lat, lng;
            lat = myLocation.getFavoriteLocation().getLatitude();
            lng = myLocation.getFavoriteLocation().getLongitude();
            locationLatLng = new LatLng(lat, lng);
            String nickName = myLocation.getFavoriteLocation().getNickName();
            String favLocationName = myLocation.getFavoriteLocation().getName();
            // An empty nickname falls back to the location name for the marker title.
            if (nickName.length() <= 0) {
                nickName = favLocationName;
            }
            marker = mMap.addMarker(new MarkerOptions()
                    .position(locationLatLng)
                    .title(nickName));
            marker.setTag(myLocation.getSlNo());
            markerMap.put(myLocation.getSlNo(), myLocation.getFavoriteLocation());
            // The map shows only one info window at a time, so after the loop only the last
            // marker's window stays open.
            marker.showInfoWindow();

        }

        // Holds the last location added, or null when the list is empty, in which case the camera
        // is left where it is; zoom 1 shows most of the world.
        if (locationLatLng != null) {
            mMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(locationLatLng, 1));
        }
    }

    @Override
    public void onMapLongClick(final LatLng latLng) {
        if (latLng != null) {
            double lat, lng;
            lat = latLng.latitude;
            lng = latLng.longitude;

            // Long press adds the point straight away, with no Snackbar confirmation, then closes
            // the screen.
            TimeZoneService.getAddress(MainActivity.mainActivity, lat, lng);
            onBackPressed();

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Listeners are registered only once the map exists; onMapLoaded then adds the markers.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapLoadedCallback(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        // Every marker added in onMapLoaded carries its serial number as an Integer tag, which is
        // unboxed here.
        int markerId = (int) marker.getTag();
        FavoriteLocation favoriteLocation = markerMap.get(markerId);
        // Unboxing the stored index, then looking it up in the reversed list, gives the
        // MyLocations entry for this marker.
        int i = mapItemPosition.get(markerId);
        MyLocations myLocation = myLocationsList.get(i);
        if (favoriteLocation != null) {
            // Both values are stored before starting the detail screen, because
            // LocationDetailActivity reads the MyLocations entry back from StateDataHolder.
            StateDataHolder.getInstance().setFavoriteLocation(favoriteLocation);
            StateDataHolder.getInstance().setMyLocations(myLocation);
            Intent intent = new Intent(this, LocationDetailActivity.class);
            intent.putExtra(FavoriteLocation.FAVORITE_LOCATION, favoriteLocation);
            startActivity(intent);
            Log.i("marker", "" + markerId);

        }


        // Returning true consumes the click, so the map does not run its default marker behavior
        // of centering and opening the info window.
        return true;
    }

    @Override
    public void onResponse(FavoriteLocation favoriteLocation) {

    }

    @Override
    public void onTimeZoneServiceFailed() {

    }


}
