/*
 * Checks that the mobile passes Config.validateMobile and that the password is not empty before
 * calling login. login sends the trimmed mobile and the password as typed, with the restaurant id.
 * On a true success flag it stores the user's id, name and mobile in preferences and replaces the
 * whole task with a new MainActivity. The sign-up and forgot-password links only open their
 * screens.
 */
package com.brinotor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.datamodel.SignUpResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Signs the user in with mobile number and password, then opens the main screen anew.
 */
public class LoginActivity extends AppCompatActivity {

    private AppCompatEditText mobileEditText, passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileEditText = findViewById(R.id.mobileEditText);
        passwordEditText = findViewById(R.id.passwordEditText);

        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is checked only once the mobile passes, so only one field error is
                // shown at a time.
                if (Config.validateMobile(mobileEditText, LoginActivity.this)) {
                    // The password is not trimmed, so a password made only of spaces passes this
                    // check.
                    if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
                        passwordEditText.setError("Please enter password");
                        passwordEditText.requestFocus();
                    } else {
                        login();
                    }
                }
            }
        });
        findViewById(R.id.signUpText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.moveTo(LoginActivity.this, RegisterActivity.class);
            }
        });
        findViewById(R.id.forgotPasswordText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.moveTo(LoginActivity.this, ForgotPasswordActivity.class);
            }
        });
    }

    private void login() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        // The mobile is trimmed but the password is sent exactly as typed, spaces included.
        Api.getClient().login(mobileEditText.getText().toString().trim(), passwordEditText.getText().toString(),
                getResources().getString(R.string.restaurent_id), new Callback<SignUpResponse>() {
                    @Override
                    public void success(SignUpResponse signUpResponse, Response response) {
                        pDialog.dismiss();
                        // The server's message is shown whether or not the sign-in succeeded.
                        Toast.makeText(LoginActivity.this, signUpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        if (signUpResponse.getSuccess().equalsIgnoreCase("true")) {
                            // userId is the key other screens read to decide whether a user is
                            // signed in; ProfileFragment, for example, treats an empty value as
                            // signed out.
                            SharedPreferenceUtility.saveUserData(LoginActivity.this, "userId", signUpResponse.getUserid());
                            SharedPreferenceUtility.saveUserData(LoginActivity.this, "userName", signUpResponse.getName());
                            SharedPreferenceUtility.saveUserData(LoginActivity.this, "userPhone", signUpResponse.getMobile());
                            // The same mobile is stored under both "userPhone" and "mobile".
                            SharedPreferenceUtility.saveUserData(LoginActivity.this, "mobile", signUpResponse.getMobile());
                            // A new main screen, so the drawer header and the cart sync see the user.
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, including any MainActivity that was open before.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure shows nothing to the user; the fields keep their text
                        // for another try.
                        pDialog.dismiss();
                        Log.e("error", error.toString());
                    }
                });
    }
}
