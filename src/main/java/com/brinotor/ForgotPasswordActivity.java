/*
 * Screen for requesting a password-reset OTP by mobile number. Submit validates the field through
 * Config.validateMobile, then forgotPassword shows a blocking progress dialog and sends the
 * trimmed number with the restaurant id. When the response reports success, it opens
 * VerifyOtpActivity with the OTP and number, and finishAffinity clears the activities beneath.
 */
package com.brinotor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.datamodel.SignUpResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    private AppCompatEditText mobileNoEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mobileNoEditText = findViewById(R.id.mobileNoEditText);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A request is sent only when validation passes. Validation failure feedback is
                // left to Config.validateMobile.
                if (Config.validateMobile(mobileNoEditText, ForgotPasswordActivity.this)) {
                    forgotPassword();
                }
            }
        });
    }

    private void forgotPassword() {

        final SweetAlertDialog pDialog =  new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        // Non-cancelable, so the user cannot dismiss the dialog and resubmit while the request is
        // pending. Both callbacks dismiss it.
        pDialog.setCancelable(false);
        pDialog.show();

        Api.getClient().forgotPassword(mobileNoEditText.getText().toString().trim(), getResources().getString(R.string.restaurent_id), new Callback<SignUpResponse>() {
            @Override
            public void success(SignUpResponse signUpResponse, Response response) {
                pDialog.dismiss();
                Log.d("signUpResponse", signUpResponse.getMessage());
                Toast.makeText(ForgotPasswordActivity.this, signUpResponse.getMessage(), Toast.LENGTH_SHORT).show();

                // The success flag arrives as a string, compared case-insensitively with "true".
                // Any other value leaves the user on this screen with only the server message
                // shown in a toast.
                if (signUpResponse.getSuccess().equalsIgnoreCase("true")) {
                    Intent i = new Intent(ForgotPasswordActivity.this, VerifyOtpActivity.class);
                    // isFrom true passes this flow's flag to VerifyOtpActivity, along with the OTP
                    // and the trimmed mobile number.
                    i.putExtra("isFrom", true);
                    i.putExtra("otp", signUpResponse.getOtp());
                    i.putExtra("mobile", mobileNoEditText.getText().toString().trim());
                    startActivity(i);
                    finishAffinity();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures only dismiss the dialog and log the error. The user gets no message.
                pDialog.dismiss();
                Log.e("error", error.toString());
            }
        });
    }
}
