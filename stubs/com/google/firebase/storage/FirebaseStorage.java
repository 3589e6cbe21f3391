/*
 * Stand-in for the Firebase Storage client, which no registry here serves. The pictures ship in the
 * app's assets, so the app only takes a reference to the storage root and stores nothing there.
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
