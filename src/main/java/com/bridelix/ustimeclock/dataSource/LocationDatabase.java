/*
 * Room database that hands out the DaoAccess used for saved locations.
 */
package com.bridelix.ustimeclock.dataSource;

import androidx.room.RoomDatabase;

public abstract class LocationDatabase extends RoomDatabase {

    public abstract DaoAccess daoAccess();

}
