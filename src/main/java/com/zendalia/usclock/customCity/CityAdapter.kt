/*
 * Turns a list of City objects into dropdown rows. Each row shows a pin icon, the city name and a
 * region line.
 */
package com.zendalia.usclock.customCity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bridelix.ustimeclock.R

class CityAdapter(context: Context, objects: List<City>) : ArrayAdapter<City>(context, 0, objects) {
   /**
    * getCount and getItem read this copy, so later changes to the caller's list do not show.
    */
   private val cities = objects.toMutableList()

   override fun getCount(): Int {
        return cities.size
    }

    override fun getItem(position: Int): City? {
        return cities[position]
    }

    /**
     * Reuses convertView when it is given. The region line is "admin_name, country" when
     * admin_name is non-empty, for example "Texas, United States", and only the country otherwise.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.city_item_layout, parent, false)

        val city = getItem(position)

        val cityNameTextView = view.findViewById<TextView>(R.id.cityNameTextView)
        val stateCountryTextView = view.findViewById<TextView>(R.id.stateCountryTextView)
        val locationImageView = view.findViewById<ImageView>(R.id.locationImageView)
        locationImageView?.setImageResource(R.drawable.ic_location_on_pink_24dp)
        cityNameTextView?.text = city?.city
        stateCountryTextView?.text = city?.country
        if(city!=null) {
            if (city.admin_name.isNotEmpty()) {
                stateCountryTextView?.text = city.admin_name + ", " + city.country
            }
        }
        return view
    }

}
