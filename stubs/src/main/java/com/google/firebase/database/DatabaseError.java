// Stand-in for the Firebase realtime database (see FirebaseDatabase): reading a local file raises
// no database errors, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
}
