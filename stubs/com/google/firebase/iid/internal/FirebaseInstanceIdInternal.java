package com.google.firebase.iid.internal;

/**
 * Stand-in for firebase-iid-interop's FirebaseInstanceIdInternal, the interface firebase-iid's
 * registrar offers its instance id under when Firebase starts; firebase-iid implements it.
 */
public interface FirebaseInstanceIdInternal {
    String getId();

    String getToken();
}
