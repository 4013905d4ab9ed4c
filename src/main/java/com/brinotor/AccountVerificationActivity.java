/*
 * Confirms an account by sending the saved mobile number and a code the user types to the server's
 * confirm endpoint, and closes the screen when the server reports success. onCreate must inflate
 * the layout and bind the views before the click handler reads the code field. The same handler
 * also routes to the login and register screens.
 */
package com.brinotor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.datamodel.SignUpResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountVerificationActivity extends AppCompatActivity {
    /**
     * Read once in onCreate from saved user data and sent unchanged with every confirm request.
     */
    String mobile;
    @BindView(R.id.otp)
    EditText otp;
    @BindView(R.id.resendEmail)
    Button resendEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verification);
        // Binding must follow setContentView, since the bound fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        mobile= SharedPreferenceUtility.getSavedUserData(this,"mobile");
    }

    @OnClick({ R.id.signUp, R.id.login,R.id.resendEmail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                Config.moveTo(this, LoginActivity.class);
                break;
            case R.id.signUp:
                Config.moveTo(this, RegisterActivity.class);
                break;
            case R.id.resendEmail:
                // Only non-empty text sends a request; the emptiness check uses the untrimmed
                // text, while the request sends the text trimmed.
                if(!TextUtils.isEmpty(otp.getText().toString())){
                    confirmAccount();
                }
                break;
        }
    }

    private void confirmAccount() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        // The dialog cannot be cancelled, so it stays up until one of the two callbacks below
        // dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().confirm(mobile,otp.getText().toString().trim(),
                getResources().getString(R.string.restaurent_id), new Callback<SignUpResponse>() {
                    @Override
                    public void success(SignUpResponse signUpResponse, Response response) {
                        pDialog.dismiss();
                        Log.d("resendEmailResponse", "" + signUpResponse.getSuccess());
                        Toast.makeText(AccountVerificationActivity.this, signUpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // Only a success value equal to "true", ignoring case, closes the screen;
                        // otherwise the toast with the server's message is all the user sees.
                        if(signUpResponse.getSuccess().equalsIgnoreCase("true")){
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pDialog.dismiss();
                        Log.e("error", error.toString());
                    }
                });
    }

}
