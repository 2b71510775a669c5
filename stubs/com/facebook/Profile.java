// Stand-in for Facebook sign-in's profile, which is not part of these files: nobody is signed in
// here, so there is no current profile.
package com.facebook;

public class Profile {
    public static Profile getCurrentProfile() {
        return null;
    }

    public String getName() {
        // Always null here; the Facebook SDK returns the profile's name.
        return null;
    }
}
