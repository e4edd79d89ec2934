package com.google.firebase.database;

/**
 * Stand-in for firebase-database's ValueEventListener, the type Repository.configListener holds.
 * Nothing calls it, so it declares no members.
 */
public interface ValueEventListener {
}
