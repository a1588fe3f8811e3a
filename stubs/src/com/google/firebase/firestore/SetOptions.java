// Stand-in for Cloud Firestore's SetOptions (firebase-firestore is served by no registry here):
// the local store's set() always merges, as SetOptions.merge() asks.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
