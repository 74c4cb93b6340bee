/*
 * Runs the main screen: it shows the saved locations held in a Room database and keeps the list
 * current through a LiveData observer that refills one shared list and republishes it to
 * StateDataHolder. A city picked in the search dialog or the Places autocomplete goes to
 * DataService for a time zone lookup, and onResponse adds the result. The new row appears on
 * screen at once and is written to the database a second later. A swipe removes a row, but the
 * database delete waits until the undo snackbar closes, and a drag-and-drop rewrites the whole
 * table. Ad visibility, ad unit ids and the purchase id come from Firebase Remote Config, and a
 * matching in-app purchase marks the user upgraded and hides the ads. All database writes run in
 * static AsyncTask subclasses that reach the static locationDatabase, and onStop cancels the four
 * tracked ones.
 */
package com.bridelix.ustimeclock.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zendalia.usclock.customCity.City;
import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.ads.AdsManager;
import com.bridelix.ustimeclock.customCity.SearchCityDialogFragment;
import com.bridelix.ustimeclock.dataSource.DataService;
import com.bridelix.ustimeclock.dataSource.DefaultLocation;
import com.bridelix.ustimeclock.dataSource.LocationDatabase;
import com.bridelix.ustimeclock.dataSource.StateDataHolder;
import com.bridelix.ustimeclock.dataSource.TimeZoneService;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;
import com.bridelix.ustimeclock.services.LocationAdapter;
import com.bridelix.ustimeclock.services.LocationViewHolder;
import com.bridelix.ustimeclock.services.LogEventsToFireBase;
import com.bridelix.ustimeclock.services.RecyclerItemTouchHelper;
import com.bridelix.ustimeclock.services.SimpleDividerItemDecoration;
import com.bridelix.ustimeclock.services.UserPreference;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crash.FirebaseCrash;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        LocationAdapter.LocationClickListener,
        PurchasesUpdatedListener,
        RecyclerItemTouchHelper.RecyclerItemTouchHelperListener,
        TimeZoneService.TimeZoneServiceListener,
        SearchCityDialogFragment.Listener {


    private static final String TAG = "MainActivity";

    /**
     * Assigned in onCreate. The static Play Services check and the AddListToDatabaseAsync
     * completion use it as their Context, and the billing builder and UserPreference calls pass it
     * instead of this.
     */
    public static MainActivity mainActivity = null;
    public static final int NAME = 405;
    public static final int TIME = 406;
    public static final String LOCATION_ID = "location_id";
    /**
     * Passed to FirebaseRemoteConfig.fetch in onCreate as the cache expiration in seconds.
     */
    public static final long cacheExpiration = 3600; // 1 hour in seconds.
    /**
     * Starts at 4 and is replaced by the Remote Config value truncated to int (4.7 becomes 4).
     * showInterstitial hands it to AdsManager.getInstance.
     */
    public static int interstitialInterval = 4;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Public and static, unlike the main-list banner id, so it can be read without this instance.
     * It is filled from Remote Config in onCreate and again when a fetch succeeds.
     */
    public static String bannerDetailAd_id;
    private String interstitial_id;
    private String bannerMainList_id;

    private com.google.firebase.remoteconfig.FirebaseRemoteConfig mFirebaseRemoteConfig;
    private LocationAdapter locationAdapter;
    private com.android.billingclient.api.BillingClient mBillingClient;
    private NavigationView navigationView;
    private CoordinatorLayout coordinatorLayout;
    private CardView linearLayoutForAds;
    private ProgressBar progressBar;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 0;
    /**
     * Static so the static AsyncTask subclasses below can reach it without holding the activity.
     * Each task checks it for null before using it.
     */
    private static LocationDatabase locationDatabase;
    private RecyclerView recyclerView;
    /**
     * This one list instance is handed to LocationAdapter in onCreate. The observer in getData
     * clears and refills it in place, and onMover swaps its elements, so the field is never
     * reassigned.
     */
    private List<MyLocations> favoriteLocationList = new ArrayList<>();

    /**
     * These four fields keep the latest task of their kind so onStop can cancel it. The delete-all
     * and multi-insert tasks are not kept here.
     */
    private AddListToDatabaseAsync addListToDatabaseAsync;
    private DeleteItemFromDatabaseAsync deleteItemFromDatabaseAsync;
    private UpdateItemDatabaseAsync updateItemDatabaseAsync;
    private AddSingleItemToDatabaseAsync addSingleItemToDatabaseAsync;

    /**
     * Set to true on each swipe and back to false by the snackbar's undo action. The snackbar's
     * dismiss callback reads it to decide whether the swiped row is deleted from the database.
     */
    private boolean shouldRemoveFromDatabase = false;


    /**
     * Passed to the Room builder in onCreate. Room calls onCreate only when it first creates the
     * database file, which seeds the default locations.
     */
    RoomDatabase.Callback roomDatabaseCallback = new RoomDatabase.Callback() {
        @Override
        public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            addDefaultLocations();
        }

        @Override
        public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {

        }
    };

    /**
     * Compared in onActivityResult to recognise a result coming back from the Places autocomplete
     * screen.
     */
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    /**
     * The three ad flags start as true and are overwritten from Remote Config in onCreate, then
     * again when a fetch succeeds.
     */
    private boolean shouldShowBannerOnMain = true;
    public static boolean shouldShowBannerOnDetail = true;
    private boolean shouldShowInterstitialAds = true;

    /**
     * Remote Config keys. The same strings are used both to register the defaults and to read the
     * values back.
     */
    private String WORLD_CLOCK_INTERSTITIAL_ID = "world_clock_interstitial_id";
    private String WORLD_CLOCK_MAIN_BANNER_ID = "world_clock_main_list_banner_id";
    private String WORLD_CLOCK_DETAIL_BANNER_ID = "world_clock_detail_banner_id";
    private String SHOW_BANNER_ADS_MAIN = "show_banner_ads_main_list";
    private String SHOW_BANNER_ADS_DETAIL = "show_banner_ads_detail_screen";
    private String SHOW_INTERSTITIAL_ADS = "show_interstitial_ads";
    private String INTERSTITIAL_INTERVAL = "interstitial_interval";
    private String CONTACT_EMAIL = "contact_email";

    /**
     * Registered as the Remote Config default for the contact key, then replaced by the value
     * Remote Config returns. sendEmail addresses the mail to it.
     */
    private String contactEmail  = "info@app.example";
    private Map<String, String> productIdList = new HashMap<>();
    private String PRODUCT_ID = "product_id";
    /**
     * The in-app product id. makePurchase buys it, and queryPurchase and onPurchasesUpdated
     * compare each purchase's SKU against it to decide the upgrade state.
     */
    private String productId;


    /**
     * Kept in addListToDatabaseAsync so onStop can cancel it. The task builds the rows on the UI
     * thread, inserts them in the background and then marks the first launch done.
     */
    private void addDefaultLocations() {
        try {
            addListToDatabaseAsync = new AddListToDatabaseAsync();
            addListToDatabaseAsync.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a new location on screen only; the database insert happens separately. It goes at index
     * 1 when the list already holds two or more items, otherwise at index 0. For example, with
     * three rows the new one becomes the second row, and with zero or one row it goes to the top.
     */
    private void addLocationToListOnly(MyLocations locations){
        int index = 0;
        if(favoriteLocationList != null && favoriteLocationList.size() > 1){
            index = 1;
        }
        locationAdapter.addItem(locations, index);
    }
    /**
     * Inserts one location in the background. onResponse calls this a second after showing the
     * row, and the observer in getData then reloads the list from the database.
     */
    private void addSingleLocation(MyLocations locations){
        try {
            addSingleItemToDatabaseAsync = new AddSingleItemToDatabaseAsync();
            addSingleItemToDatabaseAsync.execute(locations);
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * This task is not kept in a field, so onStop does not cancel it. That lets a drag-and-drop
     * rewrite finish after the screen stops.
     */
    private void deleteAll(){
        try {
            new DeleteAllFromDatabaseAsync().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteLocation(MyLocations locations){
        try {
            deleteItemFromDatabaseAsync = new DeleteItemFromDatabaseAsync();
            deleteItemFromDatabaseAsync.execute(locations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observes the DAO's LiveData tied to this activity's lifecycle. Each emission reverses the
     * order the DAO delivers, refills favoriteLocationList in place, reattaches the adapter so
     * every row rebinds, and publishes the same list to StateDataHolder.
     */
    private void getData() {
        locationDatabase.daoAccess().fetchAllData().observe(this, new Observer<List<MyLocations>>() {
            @Override
            public void onChanged(List<MyLocations> myLocations) {
                // A null emission leaves the current list and screen unchanged.
                if (myLocations == null) return;
                Collections.reverse(myLocations);
                favoriteLocationList.clear();
                favoriteLocationList.addAll(myLocations);
                recyclerView.setAdapter(locationAdapter);
                StateDataHolder.getInstance().setMyLocationsList(myLocations);
            }
        });
    }


    /**
     * Hides the banner container and, if the user is upgraded, the remove-ads menu entry. Both
     * purchase paths call this once a purchase matches productId.
     */
    private void hideAds() {
        if (linearLayoutForAds != null) {
            linearLayoutForAds.setVisibility(View.GONE);
        }
        hideRemoveAdsMenu();
    }

    /**
     * Only hides the entry; nothing here shows it again if the upgrade flag later turns false.
     */
    private void hideRemoveAdsMenu() {
        MenuItem removeAds = navigationView.getMenu().findItem(R.id.nav_remove_ads);
        if (removeAds != null) {
            if (UserPreference.isUserUpgrade(mainActivity)) {
                removeAds.setVisible(false);
            }
        }
    }

    /**
     * Runs the insert in an untracked task, so onStop leaves it running. onPerformingDragAndDrop
     * relies on this.
     */
    private void insertMultipleLocation(List<MyLocations> locationsList){
        try {
            new InsertItemsInToDatabaseAsync().execute(locationsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and uses mainActivity as the Context. When Play Services is not usable it shows the
     * platform's error dialog with request code 0 and returns false. The add-location menu action
     * opens the city search only on true.
     */
    public static boolean isGooglePlayServicesAvailable() {
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(mainActivity);
        if (result != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog(mainActivity, result, MainActivity.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            return false;
        }
        return true;
    }

    /**
     * Returns at once when the main banner is disabled by Remote Config. Otherwise it adds the
     * AdView to the container, which stays GONE until an ad loads for a user who is not upgraded.
     * The container is hidden again when the ad is closed.
     */
    private void loadBannerAds() {
        if (!shouldShowBannerOnMain) return;
        // Create an ad.
        mAdView = new AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(bannerMainList_id);

        // Add the AdView to the view hierarchy.
        linearLayoutForAds.addView(mAdView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Set an AdListener.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!UserPreference.isUserUpgrade(mainActivity)) {
                    linearLayoutForAds.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                LogEventsToFireBase.logSelectEvent(mainActivity, "main_banner_add", "main_list_banner_ads_clicked");
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                linearLayoutForAds.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the next interstitial ad. It is called once in onCreate and again from onAdClosed,
     * so a fresh ad is loading after each one is shown.
     */
    private void loadInterstitial(){
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setRequestAgent("android_studio:ad_template");
        AdRequest adRequest = builder.build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Seeds the default locations only while UserPreference still reports a first launch.
     * AddListToDatabaseAsync clears that flag once its insert finishes.
     */
    private void loadLocations(Context context){
        try {
            if(UserPreference.isFirstLaunch(context)){
                addDefaultLocations();
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Launches the purchase flow for productId only when the client exists and isReady() reports true;
     * the event is logged either way.
     */
    private void makePurchase(){
        if (mBillingClient != null && mBillingClient.isReady()) {
            // Set the parameters needed for the InApp purchase flow
            com.android.billingclient.api.BillingFlowParams.Builder purchaseParams = com.android.billingclient.api.BillingFlowParams.newBuilder();
            // productId holds the Remote Config value read last, so a fetch that completes later
            // changes which product is bought.
            purchaseParams.setSku(productId);
            purchaseParams.setType("inapp");

            com.android.billingclient.api.BillingFlowParams flowParams = purchaseParams.build();

            // Launch the in-app purchase flow
            mBillingClient.launchBillingFlow(this, flowParams);
        }
        LogEventsToFireBase.logSelectEvent(mainActivity, "launch_billing_flow", "launchBillingFlow");
    }

    /**
     * Builds an interstitial using the current interstitial_id. The listener only reacts to
     * onAdClosed, reloading so that the next showInterstitial can find a loaded ad.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitial_id);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    /**
     * A response code of 0 is OK. When it is OK and there are purchases, the upgrade flag is first
     * reset to false and then set to true for each SKU equal to productId, which also hides the
     * ads. For example, purchases [x, productId] give false, then true. An error or an empty list
     * sets the flag to false.
     */
    private void queryPurchase(){
        com.android.billingclient.api.Purchase.PurchasesResult result = mBillingClient.queryPurchases("inapp");

        boolean isOkStatus = result.getResponseCode() == 0;
        boolean isPurchaseNotEmpty = result.getPurchasesList().size() > 0;
        //check to see if user already owns item
        if(isOkStatus && isPurchaseNotEmpty){
            List<com.android.billingclient.api.Purchase> purchases = result.getPurchasesList();
            UserPreference.setUserUpgrade(mainActivity, false);

            for (com.android.billingclient.api.Purchase p: purchases) {
                String pid = p.getSku();
                if ((pid != null) && (pid.equals(productId))) {
                    UserPreference.setUserUpgrade(mainActivity, true);
                    hideAds();
                }
            }
        }else{
            UserPreference.setUserUpgrade(mainActivity, false);
        }
    }

    /**
     * Sends an ACTION_SEND intent addressed to contactEmail with an empty subject, through a
     * chooser. Any failure is reported to FirebaseCrash rather than thrown.
     */
    private void sendEmail(){
        try{


            String to = contactEmail;
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            email.putExtra(Intent.EXTRA_SUBJECT, "");

            //need this to prompts email client only
            email.setType("message/rfc822");

            startActivity(Intent.createChooser(email, getString(R.string.how_to_send)));
        }catch (Exception e){
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Tries the market: scheme first. If no activity handles it, ActivityNotFoundException is
     * caught and the store's web page opens instead.
     */
    private void sendUserToPlayStore(){
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * The builder registers this activity as the PurchasesUpdatedListener, so purchase results
     * arrive in onPurchasesUpdated. Until the connection finishes, isReady is false and
     * makePurchase only logs the event. Once setup reports OK, queryPurchase restores the upgrade
     * state from the purchases already owned.
     */
    private void setupBilling() {
        // Establish connection to billing client
        // Register a listener for purchase updates
        com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(mainActivity);
        builder.setListener(this);
        mBillingClient = builder.build();

        mBillingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // 0 is the OK response code
                if (responseCode == 0) {
                    queryPurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Shares the app link string as plain text through a chooser with an empty subject. Failures
     * are reported to FirebaseCrash.
     */
    private void shareApp(){
        try{
            String sharePart = getString(R.string.share_app_link);


            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, sharePart);
            emailIntent.setType("text/plain");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.how_to_share)));
        }catch (Exception e){
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * SearchCityDialogFragment reports the picked city back through the Listener interface, that
     * is onCityItemClicked.
     */
    private void showCustomAutoComplete(){
        SearchCityDialogFragment fragment = new SearchCityDialogFragment();
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * AdsManager decides, using interstitialInterval, whether this call should show an ad. Even
     * then, it is shown only if one has finished loading; otherwise nothing happens.
     */
    private void showInterstitial() {
        AdsManager adsManager = AdsManager.getInstance(mainActivity, interstitialInterval);

        if(adsManager.isShouldShowInterstitialAd()){
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Sorts the given list in place by the favorite location's country, ignoring case, and returns
     * the same list object.
     */
    private List<MyLocations> sortList(List<MyLocations> list){
        Collections.sort(list, new Comparator<MyLocations>() {
            @Override
            public int compare(MyLocations first, MyLocations second) {
                return first.getFavoriteLocation().getCountry().compareToIgnoreCase(second.getFavoriteLocation().getCountry());
            }
        });
        return list;
    }

    /**
     * Runs the update in the tracked updateItemDatabaseAsync task. Failures to start it are
     * reported to FirebaseCrash.
     */
    private void updateLocation(MyLocations locationsOld){
        try {
            updateItemDatabaseAsync = new UpdateItemDatabaseAsync();
            updateItemDatabaseAsync.execute(locationsOld);
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }


    /**
     * Handles results from the Places autocomplete screen. A place without coordinates is dropped
     * before any lookup. A successful place goes to DataService, which reports back to onResponse
     * or onTimeZoneServiceFailed. An error result only logs its status message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                LatLng latlng = place.getLatLng();

                if(latlng == null){
                    return;
                }

                DataService dataService = new DataService();
                dataService.getTimezone(latlng.latitude, latlng.longitude, place, this);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Log.i(TAG, Autocomplete.getStatusFromIntent(data).getStatusMessage());
            }
        }
    }

    /**
     * Back first closes an open navigation drawer and only leaves the screen when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the spinner before starting the time zone lookup. onResponse or
     * onTimeZoneServiceFailed hides it again.
     */
    @Override
    public void onCityItemClicked(City city) {
        if(city == null) return;

        progressBar.setVisibility(View.VISIBLE);

        DataService dataService = new DataService();
        dataService.getTimezone(city.getLat(), city.getLng(), city.getCity(), city.getIso2(), this);
    }

    /**
     * The tapped location reaches the detail screen two ways: it is stored in StateDataHolder and
     * also passed as an Intent extra under FavoriteLocation.FAVORITE_LOCATION.
     */
    @Override
    public void onClick(final MyLocations locations) {
        try {
            FavoriteLocation favoriteLocation = locations.getFavoriteLocation();
            StateDataHolder.getInstance().setFavoriteLocation(locations.getFavoriteLocation());
            StateDataHolder.getInstance().setMyLocations(locations);
            Intent detailIntent = new Intent(this, LocationDetailActivity.class);
            detailIntent.putExtra(FavoriteLocation.FAVORITE_LOCATION, favoriteLocation);
            startActivity(detailIntent);
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView inflates the layout, otherwise the views
        // are built with the previous theme.
        UserPreference.setMyTheme(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        FirebaseAuth mAuth;

        mAuth =  FirebaseAuth.getInstance();


        // The sign-in result is not awaited; onCreate continues immediately.
        mAuth.signInAnonymously();

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);




        // Get Remote Config instance.
        final Map<String, Object> defaults = new HashMap<>();
        // Defaults are used until a fetch succeeds and is activated.
        defaults.put(WORLD_CLOCK_DETAIL_BANNER_ID, "YOUR_DETAIL_BANNER_AD_UNIT_ID");
        defaults.put(WORLD_CLOCK_MAIN_BANNER_ID, "YOUR_MAIN_BANNER_AD_UNIT_ID");
        defaults.put(WORLD_CLOCK_INTERSTITIAL_ID, "YOUR_INTERSTITIAL_AD_UNIT_ID");


        // Stored as a double because it is read back with getDouble and then cast to int.
        defaults.put(INTERSTITIAL_INTERVAL, 4.0);

        defaults.put(SHOW_BANNER_ADS_MAIN, true);
        defaults.put(SHOW_BANNER_ADS_DETAIL, true);
        defaults.put(SHOW_INTERSTITIAL_ADS, true);


        defaults.put(PRODUCT_ID, "YOUR_PREMIUM_PRODUCT_ID");
        defaults.put(CONTACT_EMAIL, contactEmail);


        mFirebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        // Set in-app defaults
        mFirebaseRemoteConfig.setDefaults(defaults);

        //get ids
        interstitial_id = mFirebaseRemoteConfig.getString(WORLD_CLOCK_INTERSTITIAL_ID);
        bannerMainList_id = mFirebaseRemoteConfig.getString(WORLD_CLOCK_MAIN_BANNER_ID);
        bannerDetailAd_id = mFirebaseRemoteConfig.getString(WORLD_CLOCK_DETAIL_BANNER_ID);
        shouldShowInterstitialAds = mFirebaseRemoteConfig.getBoolean(SHOW_INTERSTITIAL_ADS);
        shouldShowBannerOnMain = mFirebaseRemoteConfig.getBoolean(SHOW_BANNER_ADS_MAIN);
        shouldShowBannerOnDetail = mFirebaseRemoteConfig.getBoolean(SHOW_BANNER_ADS_DETAIL);
        interstitialInterval = (int) mFirebaseRemoteConfig.getDouble(INTERSTITIAL_INTERVAL);
        contactEmail = mFirebaseRemoteConfig.getString(CONTACT_EMAIL);
        productId = mFirebaseRemoteConfig.getString(PRODUCT_ID);



        // The fetch finishes asynchronously. The fields it updates are read later, for example
        // productId at purchase time, but the banner and interstitial already set up in this
        // onCreate keep the earlier values.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();

                            interstitial_id = mFirebaseRemoteConfig.getString(WORLD_CLOCK_INTERSTITIAL_ID);
                            bannerMainList_id = mFirebaseRemoteConfig.getString(WORLD_CLOCK_MAIN_BANNER_ID);
                            bannerDetailAd_id = mFirebaseRemoteConfig.getString(WORLD_CLOCK_DETAIL_BANNER_ID);
                            shouldShowInterstitialAds = mFirebaseRemoteConfig.getBoolean(SHOW_INTERSTITIAL_ADS);
                            shouldShowBannerOnMain = mFirebaseRemoteConfig.getBoolean(SHOW_BANNER_ADS_MAIN);
                            shouldShowBannerOnDetail = mFirebaseRemoteConfig.getBoolean(SHOW_BANNER_ADS_DETAIL);

                            interstitialInterval = (int) mFirebaseRemoteConfig.getDouble(INTERSTITIAL_INTERVAL);
                            contactEmail = mFirebaseRemoteConfig.getString(CONTACT_EMAIL);
                            productId = mFirebaseRemoteConfig.getString(PRODUCT_ID);
                        }
                    }
                });


        // Must be assigned before the calls below that pass mainActivity, such as the
        // UserPreference checks and setupBilling.
        mainActivity = this;

        try {

            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // The dark-mode switch lives in the navigation menu item's action view, not in the main
        // layout.
        View actionView = navigationView
                .getMenu()
                .findItem(R.id.app_bar_switch_dark_mode)
                .getActionView();

        final Switch darkModeSwitch = actionView.findViewById(R.id.dark_mode_switch);
        darkModeSwitch.setChecked(UserPreference.getDarkModeSwitchState(this));

        // Changing the switch stores the theme and the switch state, then replaces this activity
        // with a fresh MainActivity so its onCreate applies the new theme.
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreference.setTheme(MainActivity.this, isChecked? UserPreference.DARK : UserPreference.DEFAULT_THEME);
                UserPreference.setDarkModeSwitchState(MainActivity.this, isChecked);
                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
            }
        });
        // Hides the remove-ads entry using the upgrade flag saved earlier. Billing has not
        // confirmed the current state yet at this point.
        hideRemoveAdsMenu();

        recyclerView = findViewById(R.id.recyclerOnMain);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created here but only attached to the RecyclerView by the observer in
        // getData.
        locationAdapter = new LocationAdapter(this, favoriteLocationList);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        // The callback must be added before build() so the first creation of the database seeds
        // the default locations.
        RoomDatabase.Builder<LocationDatabase> builder = androidx.room.Room.databaseBuilder(getApplicationContext(), LocationDatabase.class, "location-db");
        builder.addCallback(roomDatabaseCallback);
        locationDatabase = builder.build();

        // swipe to the left only
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new androidx.recyclerview.widget.ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        // Kept hidden until a banner actually loads.
        linearLayoutForAds = findViewById(R.id.linearLayoutForAds);
        linearLayoutForAds.setVisibility(View.GONE);


        // Must run after locationDatabase is built, because it observes the DAO's LiveData.
        getData();

        // Decided from the Remote Config values read above and the upgrade flag stored earlier,
        // before billing has re-checked purchases.
        if(shouldShowBannerOnMain && !UserPreference.isUserUpgrade(mainActivity)) {
            loadBannerAds();
        }

        if(shouldShowInterstitialAds && !UserPreference.isUserUpgrade(mainActivity)) {
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
        }

        // Billing setup failures are reported to FirebaseCrash and do not stop the screen from
        // opening.
        try {
            setupBilling();
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Moves an item by swapping neighbours one step at a time. For example, source 1 and target 4
     * swap (1,2), (2,3), (3,4), so the item lands at 4 and items 2 to 4 each shift up one. Only
     * the in-memory list changes here; onPerformingDragAndDrop writes the order to the database.
     */
    @Override
    public void onMover(int source, int target) {
        if(source < target) {
            for (int i = source; i < target; i++) {
                Collections.swap(favoriteLocationList, i, i + 1);
            }
        } else {
            for (int i = source; i > target; i--) {
                Collections.swap(favoriteLocationList, i, i - 1);
            }
        }

        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemMoved(source, target);
        }
    }

    /**
     * Every selection closes the drawer and returns true, including items not matched below.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_share) {
            shareApp();
            LogEventsToFireBase.logShareEvent(mainActivity);
        }else if (id == R.id.nav_remove_ads) {
            makePurchase();
        }  else if (id == R.id.nav_send) {
            sendEmail();
        }else if (id == R.id.nav_rate_app) {
            sendUserToPlayStore();
            LogEventsToFireBase.logSelectEvent(mainActivity, "user_select_rate_app", "rate_app_selected");
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Attaches another observer to the DAO's LiveData, which then re-emits the stored rows.
        if(id == R.id.action_refresh){
            getData();
            return true;
        }
        if(id == R.id.action_map){
            startActivity(new Intent(this, MapsActivity.class));
        }
        if (id == R.id.action_add_location) {
            // Hides any leftover spinner, then opens the city search only when Play Services is
            // available.
            progressBar.setVisibility(View.GONE);
            if(isGooglePlayServicesAvailable()) {
                showCustomAutoComplete();
            }
            return true;
        }else if (id == R.id.app_bar_switch_dark_mode) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the banner, if one was created, while the screen is not in front.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(mAdView != null){
            mAdView.pause();
        }
    }

    /**
     * Copies the current on-screen order with each serial number reset to 0, then replaces the
     * whole table. It starts the delete-all task now and posts the insert for 200 ms later on the
     * main thread. The copy is reversed before insertion, mirroring the reversal getData applies
     * to what the DAO returns.
     */
    @Override
    public void onPerformingDragAndDrop() {
        final List<MyLocations> rearrangedList = new ArrayList<MyLocations>();
        for (MyLocations locations: favoriteLocationList) {
            locations.setSlNo(0);
            rearrangedList.add(locations);
        }
        //delete all from database
        deleteAll();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //add reversed mutated list to database
                Collections.reverse(rearrangedList);
                insertMultipleLocation(rearrangedList);
            }
        }, 200); //delay for 200 milliseconds
    }

    /**
     * Runs only for response code 0 with at least one purchase. Each purchase with a SKU
     * overwrites the upgrade flag, so the last one wins. For example, [productId, other] sets
     * true, hides the ads, then sets false. queryPurchase then derives the flag again from
     * everything owned.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.Purchase> purchases) {
        if (responseCode == 0 && purchases.size() > 0) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                if(purchase.getSku() != null) {
                    if (purchase.getSku().equals(productId)) {
                        UserPreference.setUserUpgrade(mainActivity, true);
                        hideAds();
                    } else {
                        UserPreference.setUserUpgrade(mainActivity, false);
                    }
                }
            }
            queryPurchase();
        }
    }

    /**
     * Always hides the spinner first. A null result, meaning no location, stops here. Otherwise
     * the row is shown at once and written to the database a second later, after which the
     * observer reloads the list from the database.
     */
    @Override
    public void onResponse(FavoriteLocation favoriteLocation) {
        progressBar.setVisibility(View.GONE);
        if(favoriteLocation == null) return;

        try {
            final MyLocations myLocations = new MyLocations();
            myLocations.setName(favoriteLocation.getName());
            myLocations.setFavoriteLocation(favoriteLocation);

            //first just add to list, sync with database
            addLocationToListOnly(myLocations);

            // The interval equals the total time, so onFinish runs once after about one second and
            // onTick does nothing.
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) { }
                public void onFinish() {
                    addSingleLocation(myLocations);
                }
            }.start();


            LogEventsToFireBase.logSelectEvent(mainActivity, "place_added", favoriteLocation.getName());

        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }


    }

    /**
     * Interstitials are attempted on every resume for users who are not upgraded; AdsManager
     * limits how often one is shown. The banner, if any, resumes here.
     */
    @Override
    public void onResume() {
        if(!UserPreference.isUserUpgrade(mainActivity)) {
            showInterstitial();
        }

        if(mAdView != null){
            mAdView.resume();
        }

        super.onResume();
    }

    /**
     * Only the four tracked tasks are cancelled, with interruption, and a task that has already
     * finished is unaffected. Untracked delete-all and multi-insert tasks keep running.
     */
    @Override
    protected void onStop() {
        super.onStop();

        progressBar.setVisibility(View.GONE);

        if(addListToDatabaseAsync != null) {
            addListToDatabaseAsync.cancel(true);
        }
        if(deleteItemFromDatabaseAsync != null){
            deleteItemFromDatabaseAsync.cancel(true);
        }

        if(updateItemDatabaseAsync != null){
            updateItemDatabaseAsync.cancel(true);
        }

        if(addSingleItemToDatabaseAsync != null){
            addSingleItemToDatabaseAsync.cancel(true);
        }

    }

    /**
     * Removes the row from the adapter right away and keeps the item and its index for undo. The
     * database delete runs only when the snackbar is dismissed without undo, because undo resets
     * shouldRemoveFromDatabase and restores the item at its old index.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof LocationViewHolder) {
            // get the removed item name to display it in snack bar
            String name = favoriteLocationList.get(viewHolder.getAdapterPosition()).getName();

            // backup of removed item for undo purpose
            final MyLocations deletedItem = favoriteLocationList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();

            // remove item from adapter
            locationAdapter.removeItem(viewHolder.getAdapterPosition());



            // showing snack bar with Undo option
            shouldRemoveFromDatabase = true;
            Snackbar snackbar = Snackbar.make(coordinatorLayout, name + " " + getString(R.string.removed), Snackbar.LENGTH_LONG);
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // undo is selected, restore the deleted item
                    shouldRemoveFromDatabase = false;
                    locationAdapter.restoreItem(deletedItem, deletedIndex);
                }
            });
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    if(shouldRemoveFromDatabase){
                        deleteLocation(deletedItem);
                    }
                }

                @Override
                public void onShown(Snackbar snackbar) {
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Only hides the spinner; the user gets no other message here.
     */
    @Override
    public void onTimeZoneServiceFailed() {
        progressBar.setVisibility(View.GONE);
    }





    private static class InsertItemsInToDatabaseAsync extends AsyncTask<List<MyLocations>, Void, Void> {

        @Override
        @SafeVarargs
        protected final Void doInBackground(List<MyLocations>... lists) {
            List<MyLocations> myLocationsList = lists[0];
            if(locationDatabase != null) {
                locationDatabase.daoAccess().insertMultipleListRecord(myLocationsList);
            }
            return null;
        }
    }

    /**
     * Empties the table in the background. If the database is null the call does nothing.
     */
    public static class DeleteAllFromDatabaseAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if(locationDatabase != null){
                locationDatabase.daoAccess().deleteAll();
            }
            return null;
        }

    }



    /**
     * Deletes only the first location passed in, and does nothing if the database is null.
     */
    public static class DeleteItemFromDatabaseAsync extends AsyncTask<MyLocations, Void, Void> {

        @Override
        protected Void doInBackground(MyLocations... myLocations) {
            MyLocations locations = myLocations[0];
            if(locationDatabase != null){
                locationDatabase.daoAccess().deleteRecord(locations);
            }
            return null;
        }
    }

    /**
     * Updates only the first location passed in, and does nothing if the database is null.
     */
    public static class UpdateItemDatabaseAsync extends AsyncTask<MyLocations, Void, Void> {

        @Override
        protected Void doInBackground(MyLocations... myLocations) {
            MyLocations locations = myLocations[0];
            if(locationDatabase != null){
                locationDatabase.daoAccess().updateRecord(locations);
            }
            return null;
        }
    }

    /**
     * Inserts only the first location passed in, and does nothing if the database is null.
     */
    private static class AddSingleItemToDatabaseAsync extends AsyncTask<MyLocations, Void, Void> {

        @Override
        protected Void doInBackground(MyLocations... myLocations) {
            MyLocations locations = myLocations[0];
            if(locationDatabase != null) {
                locationDatabase.daoAccess().insertOnlySingleRecord(locations);
            }
            return null;
        }

    }

    /**
     * Its fields are set when the task is constructed. onPreExecute builds the rows on the UI
     * thread, doInBackground inserts them, and onPostExecute clears the first-launch flag using
     * mainActivity.
     */
    private static class AddListToDatabaseAsync extends AsyncTask<Void, Void, Void> {

        List<FavoriteLocation> favoriteLocations = DefaultLocation.get();
        List<MyLocations> myLocationsList = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            if(locationDatabase != null) {
                locationDatabase.daoAccess().insertMultipleListRecord(myLocationsList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs only after doInBackground returns. A task cancelled in onStop leaves the
            // first-launch flag unchanged.
            UserPreference.setFirstLaunch(mainActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reverses the default list in place before wrapping each entry in a MyLocations named
            // after it.
            Collections.reverse(favoriteLocations);
            for (FavoriteLocation favoriteLocation : favoriteLocations) {
                MyLocations myLocations = new MyLocations();
                myLocations.setName(favoriteLocation.getName());
                myLocations.setFavoriteLocation(favoriteLocation);
                myLocationsList.add(myLocations);
            }
        }
    }

}
