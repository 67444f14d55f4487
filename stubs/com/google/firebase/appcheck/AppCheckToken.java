// Stand-in for Firebase App Check's token, written for this project: the token string and its expiry.
package com.google.firebase.appcheck;

public final class AppCheckToken {
    public final String token;
    public final long expireTimeMillis;

    public AppCheckToken(String token, long expireTimeMillis) {
        this.token = token;
        this.expireTimeMillis = expireTimeMillis;
    }
}
