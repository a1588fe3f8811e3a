// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is served by no
// registry here): the message of a failed read.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
