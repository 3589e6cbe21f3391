/*
 * Stand-in for the Firebase Storage client: a reference to the storage root (see FirebaseStorage).
 */
package com.google.firebase.storage;

public class StorageReference {
}
