// Stand-in for Facebook sign-in's CallbackManager, which is not part of these files. No sign-in
// screen is ever opened here, so no activity result is Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here; the Facebook SDK's manager hands results to its
                    // registered callbacks and returns true when one handles it.
                    return false;
                }
            };
        }
    }
}
