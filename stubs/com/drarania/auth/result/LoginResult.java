// Stand-in for the sign-in kit (com.drarania.auth): the outcome of a login.
package com.drarania.auth.result;

public class LoginResult {
    private final boolean newUser;
    private final UserProfile userProfile;
    private String cookie;

    public LoginResult(boolean newUser, UserProfile userProfile) {
        this.newUser = newUser;
        this.userProfile = userProfile;
    }

    public boolean isNewUser() { return newUser; }
    public UserProfile getUserProfile() { return userProfile; }
    public String getCookie() { return cookie; }
    public void setCookie(String cookie) { this.cookie = cookie; }
}
