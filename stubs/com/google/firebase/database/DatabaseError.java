// Replacement for the Firebase Realtime Database's DatabaseError: the local city list is never
// cancelled, so no error is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
