package com.brinotor.Utility;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Small helpers the screens share: opening a screen, alert dialogs and the mobile number check.
 */
public class Config {

    /**
     * Opens the target screen on top of the current one.
     */
    public static void moveTo(Context context, Class<?> target) {
        context.startActivity(new Intent(context, target));
    }

    /**
     * type: one of SweetAlertDialog's types (NORMAL_TYPE, ERROR_TYPE, SUCCESS_TYPE, WARNING_TYPE).
     */
    public static void showCustomAlertDialog(Context context, String title, String message, int type) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.show();
    }

    /**
     * The alert for an address outside the delivery area; types as in showCustomAlertDialog.
     */
    public static void showPincodeCustomAlertDialog1(Context context, String title, String message, int type) {
        showCustomAlertDialog(context, title, message, type);
    }

    /**
     * A mobile number is 10 digits. Says on the field what is wrong and returns false otherwise.
     */
    public static boolean validateMobile(EditText mobile, Context context) {
        String number = mobile.getText().toString().trim();
        if (number.isEmpty()) {
            mobile.setError("Please enter mobile number");
            mobile.requestFocus();
            return false;
        }
        if (!number.matches("[0-9]{10}")) {
            mobile.setError("Please enter a valid 10 digit mobile number");
            mobile.requestFocus();
            return false;
        }
        return true;
    }
}
