/*
 * Lets the user set a new password after a reset code was sent. The submit button first compares
 * the typed code, trimmed, with the "otp" extra, then requires a non-empty password, and only then
 * calls newPassword. newPassword shows a non-cancelable progress dialog, posts mobile, code and
 * password, and dismisses the dialog in both callbacks. On a "true" success it opens LoginActivity
 * and finishes.
 */
package com.brinotor;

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
import com.brinotor.datamodel.SignUpResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sets a new password with the code ForgotPasswordActivity got sent ("otp", "mobile" extras).
 */
public class VerifyOtpActivity extends AppCompatActivity {

    private AppCompatEditText otpEditText, passwordEditText;
    /**
     * Read once from the launching intent; if "otp" is missing it is null, equals against null is
     * false, and every code is rejected.
     */
    private String otp, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        otpEditText = findViewById(R.id.otpEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        otp = getIntent().getStringExtra("otp");
        mobile = getIntent().getStringExtra("mobile");

        findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming lets a code typed with spaces around it pass; e.g. " 1234 " matches an
                // extra of "1234".
                if (!otpEditText.getText().toString().trim().equals(otp)) {
                    otpEditText.setError("Invalid code");
                    otpEditText.requestFocus();
                } else if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
                    // Only emptiness is checked and the password is not trimmed, so a password of
                    // spaces passes and is sent as typed.
                    passwordEditText.setError("Please enter new password");
                    passwordEditText.requestFocus();
                } else {
                    newPassword();
                }
            }
        });
    }

    private void newPassword() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        // Not cancelable, so the user cannot dismiss it and submit again while the call runs.
        pDialog.setCancelable(false);
        pDialog.show();

        Api.getClient().newPassword(mobile, otpEditText.getText().toString().trim(), passwordEditText.getText().toString(),
                getResources().getString(R.string.restaurent_id), new Callback<SignUpResponse>() {
                    @Override
                    public void success(SignUpResponse signUpResponse, Response response) {
                        pDialog.dismiss();
                        // The server's message is shown whether or not the change succeeded.
                        Toast.makeText(VerifyOtpActivity.this, signUpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        if (signUpResponse.getSuccess().equalsIgnoreCase("true")) {
                            // moveTo starts LoginActivity on top; finish() then takes this screen
                            // off the stack.
                            Config.moveTo(VerifyOtpActivity.this, LoginActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Dismissed first so the screen is usable again; the error is reported
                        // only in the log.
                        pDialog.dismiss();
                        Log.e("error", error.toString());
                    }
                });
    }
}
