/*
 * Holds a user profile reply: a success flag with the user's name, mobile and email, all kept as
 * strings and exposed only through getters.
 */
package com.brinotor.datamodel;

public class UserProfileResponse {

    private String success;
    private String name;
    private String mobile;
    private String email;

    public String getSuccess() {
        return success;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
