// Stand-in for the Facebook SDK (facebook-core): an error of the user's authorization (a refused login).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) { super(message); }
}
