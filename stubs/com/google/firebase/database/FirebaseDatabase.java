package com.google.firebase.database;

/**
 * Stand-in for firebase-database's FirebaseDatabase (not served here; the real one needs a
 * configured Firebase project). Only getInstance() is called: it hands out one shared instance.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }
}
