// Stand-in for com.google.firebase.Firebase (firebase-common), the entry object that the Firebase
// Kotlin extensions hang on (here: remoteConfig); firebase-common is not served by the registry here.
package com.google.firebase

object Firebase
