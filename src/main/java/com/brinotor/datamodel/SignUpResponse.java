package com.brinotor.datamodel;

/**
 * Reply of login, confirm, forgot password and new password. A login reply also carries the
 * user; a forgot password reply carries the one-time code.
 */
public class SignUpResponse {

    private String success;
    private String message;
    private String otp;
    private String userid;
    private String name;
    private String mobile;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getOtp() {
        return otp;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
