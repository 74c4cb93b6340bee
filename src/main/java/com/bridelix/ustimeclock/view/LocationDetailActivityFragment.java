/*
 * Shows one favorite location, read from the fragment arguments by onCreateView. That method fills
 * a header with the nickname or name, live clocks and a date in the location's time zone, the zone
 * names and hour offset, an embedded MapView and, for users who have not upgraded, an optional
 * banner ad. The map is set up in two steps: onMapReady stores the GoogleMap and registers the
 * load callback, and onMapLoaded then configures its controls, centers the camera and adds a
 * titled marker. The options menu toggles a nickname field, whose Done action saves through
 * LocationDetailActivity.updateLocationName, or deletes the entry held in StateDataHolder; both
 * then leave the screen.
 */
package com.bridelix.ustimeclock.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.fragment.app.Fragment;

import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.dataSource.StateDataHolder;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;
import com.bridelix.ustimeclock.services.LogEventsToFireBase;
import com.bridelix.ustimeclock.services.TimeZoneHelper;
import com.bridelix.ustimeclock.services.UserPreference;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LocationDetailActivityFragment extends Fragment
        implements com.google.android.gms.maps.OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMapLoadedCallback {

    /**
     * Pattern for the main clock without the AM/PM marker, which textClockAmPm shows on its own
     * using amPmFormat.
     */
    private static final String mainFormat = "h:mm:ss";
    private static final String amPmFormat = "a";
    /**
     * Full weekday, short month, two-digit day and four-digit year; onCreateView switches its zone
     * to the location's, so formatting the current instant gives the date at that location rather
     * than on the device.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy");
    SimpleDateFormat amPmDateFormat = new SimpleDateFormat("a");
    FavoriteLocation favoriteLocation;
    Calendar calendar;
    Calendar todayCalendar;
    MapView mapView;
    /**
     * Null until onMapReady runs; onMapLoaded can only fire after onMapReady registers it, so it
     * always sees this set.
     */
    GoogleMap mMap;
    private TextView textViewForName;
    private TextView textViewForZoneName;
    private TextView textViewForOffSet;
    private TextView textViewForDate;
    private TextClock textClockForMain;
    private TextClock textClockAmPm;
    private TextInputLayout textInputLayout;
    private EditText editTextForNickname;
    /**
     * Mirrors whether the nickname field is shown; starts false to match the GONE visibility set
     * in onCreateView, and only the edit menu item flips it.
     */
    private boolean textInputLayoutIsVisible = false;
    /**
     * Created only when the banner is shown, so onPause and onResume check it for null.
     */
    private com.google.android.gms.ads.AdView mAdView;


    /**
     * Stores the location under FavoriteLocation.FAVORITE_LOCATION, the key onCreateView reads
     * back; arguments are kept when the fragment is recreated, so the activity does not need to
     * pass the location again.
     */
    public static LocationDetailActivityFragment newInstance(FavoriteLocation favoriteLocation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FavoriteLocation.FAVORITE_LOCATION, favoriteLocation);
        LocationDetailActivityFragment locationDetailActivityFragment = new
                LocationDetailActivityFragment();
        locationDetailActivityFragment.setArguments(bundle);
        return locationDetailActivityFragment;
    }

    /**
     * Builds a geo URI from the coordinates, e.g. latitude 40.5 and longitude -74.25 give
     * "geo:40.5,-74.25", and restricts the view intent to the Google Maps app package.
     */
    private void startMap() {
        if (favoriteLocation != null) {
            Uri googleMapsGmmIntentUri = Uri.parse("geo:" + Double.toString(favoriteLocation
                    .getLatitude()) + "," +
                    Double.toString(favoriteLocation.getLongitude()));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, googleMapsGmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }
    }

    /**
     * Only changes visibility; the caller keeps textInputLayoutIsVisible in step. The null check
     * covers a layout whose views were never looked up because no location was passed.
     */
    private void toggleTextInputVisibility(boolean toggle) {
        if (textInputLayout != null) {
            textInputLayout.setVisibility(toggle ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The finally block leaves the screen even if starting the delete task throws, so the user is
     * never left on a deleted location.
     */
    public void deleteLocation(MyLocations myLocations) {
        try {
            new MainActivity.DeleteItemFromDatabaseAsync().execute(myLocations);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Registered on the MapView in onMapReady; a click on the map opens the location in the
        // external maps app.
        startMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds the edit and delete actions handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_location_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location_detail, container, false);

        try {
            final CardView adsCardView = rootView.findViewById(R.id.adViewCardView);
            // The ad card starts hidden and only onAdLoaded shows it, so no empty card appears
            // when ads are off or fail to load.
            adsCardView.setVisibility(View.GONE);
            favoriteLocation = getArguments()
                    .getParcelable(FavoriteLocation.FAVORITE_LOCATION);
            if (favoriteLocation != null) {
                // Init the editTextForNickname
                editTextForNickname = rootView.findViewById(R.id.editTextForNickname);

                // A calendar for today
                todayCalendar = Calendar.getInstance(Locale.getDefault());
                // The location ID is used as a TimeZone ID; an ID that TimeZone.getTimeZone does
                // not recognize gives GMT.
                dateFormat.setTimeZone(TimeZone.getTimeZone(favoriteLocation.getLocationId()));
                amPmDateFormat.setTimeZone(TimeZone.getTimeZone(favoriteLocation.getLocationId()));

                // Calendar instance getting default Locale
                calendar = Calendar.getInstance(Locale.getDefault());
                // Holds the current instant in the location's zone; TimeZoneHelper reads the zone
                // names and hour offset from it below.
                calendar.setTimeZone(TimeZone.getTimeZone(favoriteLocation.getLocationId()));

                // Initialize all the views
                textInputLayout = rootView.findViewById(R.id.textInputLayoutForNickname);
                textViewForName = rootView.findViewById(R.id.textViewForName);
                textViewForZoneName = rootView.findViewById(R.id.textViewForTimeZoneName);
                textViewForOffSet = rootView.findViewById(R.id.textViewForOffSet);
                textViewForDate = rootView.findViewById(R.id.textViewForDate);
                textClockForMain = rootView.findViewById(R.id.textClockMain);
                textClockAmPm = rootView.findViewById(R.id.textClockAmPm);
                if (getActivity() != null) {
                    // The font is applied only while the fragment is attached to an activity,
                    // since getFont needs a context.
                    Typeface typeface = androidx.core.content.res.ResourcesCompat.getFont(getActivity(), R.font.roboto);
                    textClockForMain.setTypeface(typeface);
                    textClockAmPm.setTypeface(typeface);
                }

                // set the format12 hours
                textClockForMain.setFormat12Hour(mainFormat);
                textClockForMain.setTimeZone(favoriteLocation.getLocationId());

                // set the format for the AM/PM
                textClockAmPm.setFormat12Hour(amPmFormat);
                // The same pattern is set for both modes, so the clock shows only the marker
                // whichever mode the device uses; in 24-hour mode the view is hidden at the end of
                // this method.
                textClockAmPm.setFormat24Hour(amPmFormat);
                textClockAmPm.setTimeZone(favoriteLocation.getLocationId());


                textInputLayout.setVisibility(View.GONE);
                String locationName = favoriteLocation.getName();
                String nickName = favoriteLocation.getNickName();
                // A non-empty nickname replaces the location name; getNickName must not return
                // null, or length() throws.
                if (nickName.length() > 0) {
                    locationName = nickName;
                }
                textViewForName.setText(locationName);

                String zoneName = TimeZoneHelper.displayTimeZone(calendar, TimeZone.LONG) + "  |  " +
                        TimeZoneHelper.displayTimeZone(calendar, TimeZone.SHORT);
                textViewForZoneName.setText(zoneName);
                String offset = TimeZoneHelper.displayHourDifference(getActivity(), calendar);
                textViewForOffSet.setText(offset);
                String date = dateFormat.format(calendar.getTimeInMillis());
                textViewForDate.setText(date);

                // Gets the MapView from the XML layout and creates it
                mapView = rootView.findViewById(R.id.mapview);
                // MapView needs its lifecycle forwarded by the host; this fragment forwards
                // onCreate here and onResume, onLowMemory and onDestroy from its own overrides.
                mapView.onCreate(savedInstanceState);

                // Gets to GoogleMap from the MapView and does initialization stuff
                mapView.getMapAsync(this);


                // Both conditions must hold: the flag kept in MainActivity allows a detail banner,
                // and the user has not upgraded.
                if (MainActivity.shouldShowBannerOnDetail && !UserPreference
                        .isUserUpgrade(getActivity())) {

                    try {
                        // Initiate the ads layout
                        RelativeLayout relativeLayout = rootView
                                .findViewById(R.id.adViewLayoutDetailScreen);
                        // The banner is created in code and added to the RelativeLayout, so the
                        // layout file only supplies the container.
                        mAdView = new com.google.android.gms.ads.AdView(getActivity());
                        mAdView.setAdUnitId(MainActivity.bannerDetailAd_id);
                        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        relativeLayout.addView(mAdView);
                        //Add Ad view to the layout to be displayed

                        // Create an ad request.

                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads
                                .AdRequest.Builder().build();

                        // Start loading the ad in the background.
                        mAdView.loadAd(adRequest);
                        // The listener logs clicks to Firebase and reveals the hidden ad card once
                        // an ad has loaded.
                        mAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                LogEventsToFireBase.logSelectEvent(getActivity(), "detail_banner_add",
                                        "detail_screen_banner_ads_clicked");

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                adsCardView.setVisibility(View.VISIBLE);
                            }

                        });


                    } catch (Exception e) {
                        // A failure while setting up the ad is reported and printed, and the rest
                        // of the screen still loads.
                        FirebaseCrash.report(e);
                        e.printStackTrace();
                    }


                }
            }

        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here; any other exception from the setup
            // above propagates out of onCreateView.
            FirebaseCrash.report(e);
            e.printStackTrace();
        }

        // Done with non-empty text saves the trimmed nickname and leaves the screen. The length
        // check runs before trimming, so text of only spaces is saved as an empty nickname, which
        // the header and markers treat as no nickname.
        editTextForNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE && editTextForNickname.getText()
                        .length() > 0) {

                    LocationDetailActivity.updateLocationName(editTextForNickname.getText().toString().trim());
                    getActivity().onBackPressed();
                }

                // Returning false leaves the Done action unconsumed, so the editor's default
                // handling still runs after the save.
                return handled;
            }


        });

        // In 24-hour mode the separate AM/PM clock is hidden.
        if (DateFormat.is24HourFormat(getActivity())) {
            textClockAmPm.setVisibility(View.GONE);
        }


        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Passes the destroy event on to the MapView, as the MapView lifecycle requires.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapLoaded() {
        // Any failure while configuring the map is reported and printed rather than crashing the
        // screen.
        try {
            double lat, lng;
            LatLng latLng;
            lat = favoriteLocation.getLatitude();
            lng = favoriteLocation.getLongitude();
            latLng = new LatLng(lat, lng);
            String nickName = favoriteLocation.getNickName();
            // An empty nickname falls back to the location name, as in the header.
            if (nickName.length() <= 0) {
                nickName = favoriteLocation.getName();
            }
            // Unlike the full map screen, the map toolbar is enabled here.
            com.google.android.gms.maps.UiSettings mapSettings = mMap.getUiSettings();
            mapSettings.setRotateGesturesEnabled(true);
            mapSettings.setMapToolbarEnabled(true);
            mapSettings.setMyLocationButtonEnabled(true);
            mapSettings.setTiltGesturesEnabled(true);
            mapSettings.setZoomControlsEnabled(true);
            // Zoom level 5 centers the camera on the location with its surrounding region in view.
            mMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 5));
            mMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(latLng)
                    .title(nickName));
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The click listener opens the external maps app; the load callback delays marker and
        // camera setup until the map has loaded.
        mapView.setOnClickListener(this);
        mMap.setOnMapLoadedCallback(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        if (id == R.id.action_edit) {

            // Each tap of the edit item flips the nickname field between shown and hidden.
            if (textInputLayoutIsVisible) {
                toggleTextInputVisibility(false);
                textInputLayoutIsVisible = false;
            } else {
                toggleTextInputVisibility(true);
                textInputLayoutIsVisible = true;
            }

            return true;
        }

        if (id == R.id.action_delete) {
            // Acts on the MyLocations entry currently held in StateDataHolder, not on this
            // fragment's arguments.
            deleteLocation(StateDataHolder.getInstance().getMyLocations());
            return true;
        }

        // Items this fragment does not handle go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            // The ad view is paused with the fragment and resumed in onResume.
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the MapView, then resumes the banner if one was created.
        mapView.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }


}
