// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx), the entry object that the
// Firebase Kotlin extensions hang on (here: analytics); not served by the registry here.
package com.google.firebase.ktx

object Firebase
