/*
 * Checks name, mobile, email and password in that order and stops at the first one that fails,
 * then sends them with the restaurant id. On a true success flag it stores the trimmed mobile in
 * preferences, opens AccountVerificationActivity and closes itself. No userId is stored here, so
 * the user is not yet signed in when this screen closes.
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
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.datamodel.RegistrationResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Creates an account, then opens the screen where the code sent to the mobile is confirmed.
 */
public class RegisterActivity extends AppCompatActivity {

    private AppCompatEditText nameEditText, mobileEditText, emailEditText, passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        nameEditText = findViewById(R.id.nameEditText);
        mobileEditText = findViewById(R.id.mobileEditText);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);

        findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && chain stops at the first failing check, so only that field gets an error
                // and the focus.
                if (isFilled(nameEditText, "Please enter name")
                        && Config.validateMobile(mobileEditText, RegisterActivity.this)
                        && isFilled(emailEditText, "Please enter email")
                        && isFilled(passwordEditText, "Please enter password")) {
                    register();
                }
            }
        });
    }

    /**
     * The text is trimmed before the check, so "   " counts as empty; on failure it sets the error
     * and moves focus there.
     */
    private boolean isFilled(AppCompatEditText editText, String error) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError(error);
            editText.requestFocus();
            return false;
        }
        return true;
    }

    private void register() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        // Trimmed once and kept final, so the number sent to the server is the same one stored for
        // verification.
        final String mobile = mobileEditText.getText().toString().trim();
        // Name and email are trimmed; the password is sent exactly as typed.
        Api.getClient().register(nameEditText.getText().toString().trim(), mobile, emailEditText.getText().toString().trim(),
                passwordEditText.getText().toString(), getResources().getString(R.string.restaurent_id), new Callback<RegistrationResponse>() {
                    @Override
                    public void success(RegistrationResponse registrationResponse, Response response) {
                        pDialog.dismiss();
                        // The server's message is shown whether or not the registration succeeded.
                        Toast.makeText(RegisterActivity.this, registrationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        if (registrationResponse.getSuccess().equalsIgnoreCase("true")) {
                            // AccountVerificationActivity sends this number with the code.
                            SharedPreferenceUtility.saveUserData(RegisterActivity.this, "mobile", mobile);
                            Config.moveTo(RegisterActivity.this, AccountVerificationActivity.class);
                            // Closing this screen means Back from verification does not return to
                            // the filled-in form.
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure shows nothing to the user; the form keeps its text for
                        // another try.
                        pDialog.dismiss();
                        Log.e("error", error.toString());
                    }
                });
    }
}
