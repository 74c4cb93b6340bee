/*
 * Holds one city record. Its all-default fields give Firebase mapping a no-argument constructor.
 */
package com.zendalia.usclock.customCity

import androidx.annotation.Keep

@Keep
data class City(
    var id: Long = 0,
    var city: String = "",
    var admin_name: String = "",
    var iso2: String = "",
    var iso3: String = "",
    var country: String = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0
)
