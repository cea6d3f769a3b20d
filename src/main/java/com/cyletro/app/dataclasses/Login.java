package com.cyletro.app.dataclasses;

import com.cyletro.app.interfaces.BaseObject;

/**
 * Result of an email/password login: the auth token and the email and phone of the user.
 * Any of them stays null when the server does not send it.
 */
public class Login implements BaseObject {

    private String mToken;
    private String mEmail;
    private String mPhone;

    public Login() {
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }
}
