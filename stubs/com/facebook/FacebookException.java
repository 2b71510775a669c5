// Stand-in for Facebook sign-in's error, which is not part of these files.
package com.facebook;

public class FacebookException extends RuntimeException {
}
