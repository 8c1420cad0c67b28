// Stand-in for the Facebook SDK (facebook-core): its error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
