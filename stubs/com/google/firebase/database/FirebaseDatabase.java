// Small replacement for the Firebase Realtime Database client, which is not served here. The
// database is the JSON document in the file that the system property firebase.database.file names;
// each read parses it anew. Only the members that the app calls are here.
package com.google.firebase.database;

public class FirebaseDatabase {
    static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
