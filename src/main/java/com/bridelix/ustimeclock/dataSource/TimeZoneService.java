package com.bridelix.ustimeclock.dataSource;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public abstract class TimeZoneService {
    /**
     * This method sends out a geocoding request through the Geocoder class to reverse geocode the
     * location using latitude and longitude.
     *
     * @param context   context that also acts as the TimeZoneServiceListener.
     * @param latitude  latitude of the location.
     * @param longitude longitude of the location.
     */
    public static void getAddress(Context context, double latitude, double longitude) {

        // The context must implement TimeZoneServiceListener, or this cast throws
        // ClassCastException.
        TimeZoneService.TimeZoneServiceListener listener = (TimeZoneService.TimeZoneServiceListener) context;

        try {

            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            // The lookup may throw IOException, which is handled below.
            List<Address> addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    // Get just a single address.
                    1);

            if (addresses != null && addresses.size() > 0) {

                String countryCode = addresses.get(0).getCountryCode();
                String adminArea = addresses.get(0).getAdminArea();

                // A null or empty admin area or country code is reported as a failure.
                if (adminArea == null || countryCode == null) {
                    if (listener != null)
                        listener.onTimeZoneServiceFailed();
                    return;
                }

                if (adminArea.length() > 0 && countryCode.length() > 0) {

                    DataService mService = new DataService();
                    mService.getTimezone(latitude, longitude, adminArea, countryCode, listener);
                } else if (listener != null)
                    listener.onTimeZoneServiceFailed();

            } else {
                if (listener != null)
                    listener.onTimeZoneServiceFailed();
            }
        } catch (IOException ioException) {

            // The failure is reported to crash logging first and then to the listener.
            FirebaseCrash.report(ioException);

            if (listener != null)
                listener.onTimeZoneServiceFailed();

            ioException.printStackTrace();
        }
    }

    public interface TimeZoneServiceListener {

        void onResponse(FavoriteLocation favoriteLocation);

        void onTimeZoneServiceFailed();

    }
}
