// Stand-in for Facebook sign-in's result, which is not part of these files: nobody signs in here,
// so none is ever made.
package com.facebook.login;

public class LoginResult {
}
