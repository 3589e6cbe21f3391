/*
 * Stand-in for the Firebase Realtime Database client: the error a listener's onCancelled gets. The
 * in-memory database never cancels a listener.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
