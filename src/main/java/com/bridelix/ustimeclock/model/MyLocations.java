package com.bridelix.ustimeclock.model;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;
import java.util.TimeZone;

@Entity
public class MyLocations {
    /**
     * With autoGenerate, an slNo of 0 counts as unset on insert, and SQLite assigns the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int slNo;
    private String name;
    /**
     * Each FavoriteLocation field maps to "clg" plus its name, such as name to clgname and
     * latitude to clglatitude.
     */
    @Embedded(prefix = "clg")
    private FavoriteLocation favoriteLocation;

    public MyLocations() {
    }

    public FavoriteLocation getFavoriteLocation() {
        return favoriteLocation;
    }

    public long getTimeInMillis() {
        // Throws NullPointerException if no FavoriteLocation is set. The returned epoch
        // milliseconds are the same whatever zone the Calendar uses.
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone(getFavoriteLocation().getLocationId()));
        return rightNow.getTimeInMillis();

    }

    public String getName() {
        return name;
    }

    public int getSlNo() {
        return slNo;
    }

    public void setFavoriteLocation(FavoriteLocation favoriteLocation) {
        this.favoriteLocation = favoriteLocation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlNo(int slNo) {
        this.slNo = slNo;
    }
}
