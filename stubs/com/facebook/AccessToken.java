// Stand-in for Facebook sign-in's access token, which is not part of these files: nobody is
// signed in here, so there is no current token.
package com.facebook;

public class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        // Always null here, unlike the Facebook SDK, which returns the token of a signed-in user.
        return null;
    }
}
