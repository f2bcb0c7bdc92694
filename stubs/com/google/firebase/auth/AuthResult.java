/*
 * Stand-in for Firebase Auth's AuthResult (see FirebaseAuth): the result of a sign-in.
 */
package com.google.firebase.auth;

public class AuthResult {
}
