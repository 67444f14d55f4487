// Stand-in for Firebase Auth KTX, written for this project: Firebase.auth (Java: AuthKt.getAuth).
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
