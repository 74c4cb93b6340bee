/*
 * Asks a Firebase callable cloud function for time zone data at a coordinate and turns the reply
 * into a FavoriteLocation handed to a TimeZoneService.TimeZoneServiceListener. The private
 * getTimezone builds the request and returns a Task holding the raw result map. Both public
 * overloads attach success and failure listeners to that Task, so results arrive asynchronously.
 * One overload takes name and country from a Places Place, the other takes them as plain strings.
 */
package com.bridelix.ustimeclock.dataSource

import com.bridelix.ustimeclock.model.FavoriteLocation
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.Place
import com.google.firebase.functions.FirebaseFunctions
import java.util.Calendar

class DataService {
    val TAG = "dataService"
    private val firebaseFunction: String = "getTimezoneCallFromApp"
    /**
     * Set on every call to the private getTimezone, so it is uninitialized until the first request
     * is made.
     */
    private lateinit var functions: FirebaseFunctions


    // calls the cloud function that resolves the time zone for the given coordinates
    private fun getTimezone(
        lat: Double,
        long: Double
    ): Task<HashMap<String, Any>> {
        val calendar = Calendar.getInstance()

        // Whole seconds since the epoch, sent as a string like the coordinates; for example,
        // 1700000000123 ms becomes "1700000000".
        val timestamp = (calendar.timeInMillis / 1000).toString()
        functions = FirebaseFunctions.getInstance()
        val data = hashMapOf(
            "lat" to lat.toString(),
            "lon" to long.toString(),
            "timestamp" to timestamp
        )
        // The continuation casts the callable's data to a map, and task.result rethrows a failed
        // call's exception, so either error fails the returned Task and reaches the failure
        // listeners.
        return functions
            .getHttpsCallable(this.firebaseFunction)
            .call(data)
            .continueWith { task ->
                val result = task.result?.data as HashMap<String, Any>
                result
            }
    }

    fun getTimezone(lat: Double, lng: Double, mSearchedPlace: Place?, listener: TimeZoneService.TimeZoneServiceListener?) {
        this.getTimezone(lat, lng)
            .addOnSuccessListener {
                // The reply is read by fixed keys; the offsets are cast to Int and then stored on
                // the location as strings.
                val timezoneName : String = it["timeZoneName"] as String
                val timezoneId : String = it["timeZoneId"] as String
                val dstOffset : Int = it["dstOffset"] as Int
                val rawOffset : Int = it["rawOffset"] as Int
                val status = it["status"] as String

                var country : String = ""

                val favoriteLocation = FavoriteLocation()

                // Country is the short name of the last component whose first type is "country";
                // if no component matches, or the place or its components are null, it stays "".
                if (mSearchedPlace?.addressComponents?.asList() != null) {
                    for (addressComponent in mSearchedPlace.addressComponents?.asList()!!) {
                        if (addressComponent.types[0].equals("country"))
                            country = addressComponent.shortName as String
                    }

                    favoriteLocation.country = country
                } else
                    favoriteLocation.country = ""

                // dateString and nickName always start empty here.
                favoriteLocation.dateString = ""
                favoriteLocation.dstOffset = dstOffset.toString()
                favoriteLocation.rawOffset = rawOffset.toString()
                favoriteLocation.latitude = lat
                favoriteLocation.longitude = lng
                favoriteLocation.locationId = timezoneId
                favoriteLocation.name = mSearchedPlace?.name
                favoriteLocation.nickName = ""
                favoriteLocation.status = status
                favoriteLocation.timeZone = timezoneName

                // On failure the listener gets only onTimeZoneServiceFailed, with no error detail;
                // a null listener drops the result.
                listener?.onResponse(favoriteLocation)
            }
            .addOnFailureListener { listener?.onTimeZoneServiceFailed() }
    }

    /**
     * Same mapping as above, but the name and country come straight from the caller with no place
     * lookup.
     */
    fun getTimezone(lat: Double, lng: Double, name: String, country:String, listener: TimeZoneService.TimeZoneServiceListener?) {
        this.getTimezone(lat, lng)
            .addOnSuccessListener {
                val timezoneName : String = it["timeZoneName"] as String
                val timezoneId : String = it["timeZoneId"] as String
                val dstOffset : Int = it["dstOffset"] as Int
                val rawOffset : Int = it["rawOffset"] as Int
                val status = it["status"] as String

                val favoriteLocation = FavoriteLocation()
                favoriteLocation.country = country

                favoriteLocation.dateString = ""
                favoriteLocation.dstOffset = dstOffset.toString()
                favoriteLocation.rawOffset = rawOffset.toString()
                favoriteLocation.latitude = lat
                favoriteLocation.longitude = lng
                favoriteLocation.locationId = timezoneId
                favoriteLocation.name = name
                favoriteLocation.nickName = ""
                favoriteLocation.status = status
                favoriteLocation.timeZone = timezoneName

                listener?.onResponse(favoriteLocation)
            }
            .addOnFailureListener { listener?.onTimeZoneServiceFailed() }
    }

}
