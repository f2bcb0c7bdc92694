/*
 * Stand-in for Firebase Auth's FirebaseUser (see FirebaseAuth): its one provider entry is itself.
 */
package com.google.firebase.auth;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }
}
