/*
 * Declares the reads and writes on saved MyLocations rows: single, list and varargs inserts,
 * update, delete of one or all rows, a lookup by clgid, and an observable list of every row.
 */
package com.bridelix.ustimeclock.dataSource;

import androidx.lifecycle.LiveData;

import com.bridelix.ustimeclock.model.MyLocations;

import java.util.List;

public interface DaoAccess {

    void insertOnlySingleRecord(MyLocations myLocations);

    void insertMultipleListRecord(List<MyLocations> locationsList);

    void updateRecord(MyLocations myLocations);

    public LiveData<List<MyLocations>> fetchAllData();

    public MyLocations getSingleRecord(int clgId);


    public void insertMultipleRecord(MyLocations...myLocations);

    public void deleteAll();

    public void deleteRecord(MyLocations myLocations);
}
