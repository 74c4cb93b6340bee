/*
 * Holds a single process-wide set of location state: a current FavoriteLocation, a current
 * MyLocations, and a list of MyLocations that any caller can read or replace. The fields start as
 * empty objects and an empty list, but the setters accept any value, including null. No access is
 * synchronized.
 */
package com.bridelix.ustimeclock.dataSource;

import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;

import java.util.ArrayList;
import java.util.List;

public class StateDataHolder {
    /**
     * Built eagerly when the class is initialized, so getInstance never returns null.
     */
    private static final StateDataHolder ourInstance = new StateDataHolder();

    public static StateDataHolder getInstance() {
        return ourInstance;
    }

    /**
     * Package-private, so code in dataSource can read and write these fields without going through
     * the setters.
     */
    FavoriteLocation favoriteLocation;
    MyLocations myLocations;
    List<MyLocations> myLocationsList;


    private StateDataHolder(){
        favoriteLocation=new FavoriteLocation();
        myLocations=new MyLocations();
        myLocationsList=new ArrayList<>();
    }

    public FavoriteLocation getFavoriteLocation() {
        return favoriteLocation;
    }

    public MyLocations getMyLocations() {
        return myLocations;
    }

    /**
     * Returns the live list, so changes a caller makes to it are seen by every other holder of the
     * singleton.
     */
    public List<MyLocations> getMyLocationsList() {
        return myLocationsList;
    }

    public void setFavoriteLocation(FavoriteLocation favoriteLocation) {
        this.favoriteLocation = favoriteLocation;
    }

    public void setMyLocations(MyLocations myLocations) {
        this.myLocations = myLocations;
    }

    public void setMyLocationsList(List<MyLocations> myLocationsList) {
        this.myLocationsList = myLocationsList;
    }




}
