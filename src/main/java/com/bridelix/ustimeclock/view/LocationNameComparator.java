/*
 * Orders MyLocations alphabetically by name, ignoring letter case; compare does not use the
 * activity passed to the constructor.
 */
package com.bridelix.ustimeclock.view;

import com.bridelix.ustimeclock.model.MyLocations;

import java.util.Comparator;

class LocationNameComparator implements Comparator<MyLocations> {
    final MainActivity activity;

    LocationNameComparator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(MyLocations first, MyLocations second) {
        return(first.getName().compareToIgnoreCase(second.getName()));
    }
}
