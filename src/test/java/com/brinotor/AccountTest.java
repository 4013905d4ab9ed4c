/*
 * Drives the login, register-with-code and forgot-password screens end to end against the stub
 * server from AppTestBase, reaching each one from the main screen's drawer header. The helpers
 * type into fields, tap buttons and run the main looper, and wait for toasts. Each test first
 * gives refused input, which must leave the screen open, and then accepted input, which must
 * finish the screen or open the next one.
 */
package com.brinotor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper after the click so that work the click posted, such as starting the
     * next screen or showing an error, has run before the test checks anything.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Polls through waitFor because the toast appears only after the server reply reaches the main
     * looper. If ten seconds pass without a match, the assertion reports the last toast shown.
     */
    private static void awaitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts at branch 0 and uses the header's login link, so the login screen is the one the main
     * screen starts.
     */
    private LoginActivity openLogin() throws Exception {
        MainActivity main = openMain(0);
        header(main).findViewById(R.id.loginNow).performClick();
        return next(main, LoginActivity.class);
    }

    /**
     * Always signs in with the mobile 9876543210 and the caller's password. A right password makes
     * the login screen start the main screen, which is returned.
     */
    private MainActivity login(LoginActivity login, String password) throws Exception {
        type(login, R.id.mobileEditText, "9876543210");
        type(login, R.id.passwordEditText, password);
        tap(login, R.id.loginButton);
        return next(login, MainActivity.class);
    }

    @Test
    public void loginPointsOutABadMobileRefusesAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
        LoginActivity login = openLogin();
        EditText mobile = login.findViewById(R.id.mobileEditText);
        // Counts the dialogs shown so far, so the later check proves that neither bad mobile input
        // opened a dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(login, R.id.passwordEditText, "secret");
        tap(login, R.id.loginButton);
        assertEquals("Please enter mobile number", mobile.getError().toString());
        // This has ten characters but only nine digits, and it is still refused with the 10 digit
        // message.
        mobile.setText("98765 4321");
        tap(login, R.id.loginButton);
        assertEquals("Please enter a valid 10 digit mobile number", mobile.getError().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        mobile.setText("9876543210");
        type(login, R.id.passwordEditText, "wrong");
        tap(login, R.id.loginButton);
        awaitToast("Wrong password");
        // A wrong password leaves the login screen open.
        assertFalse(login.isFinishing());

        MainActivity main = login(login, "secret");
        assertTrue(login.isFinishing());
        assertEquals(View.VISIBLE, header(main).findViewById(R.id.userDetailsLayout).getVisibility());
        assertEquals("Asha Rao", text(header(main), R.id.userName));
        assertEquals("9876543210", text(header(main), R.id.userPhone));
    }

    @Test
    public void registerThenConfirmTheSentCodeWhileAWrongCodeKeepsTheScreen() throws Exception {
        MainActivity main = openMain(0);
        header(main).findViewById(R.id.txtSignUp).performClick();
        RegisterActivity register = next(main, RegisterActivity.class);
        type(register, R.id.nameEditText, "Ravi Kumar");
        type(register, R.id.mobileEditText, "9000000001");
        type(register, R.id.emailEditText, "ravi@example.com");
        type(register, R.id.passwordEditText, "pass1");
        // Keeps the real standard output so the finally block can restore it even if the register
        // tap or the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        AccountVerificationActivity verify;
        // The code sent to the mobile is printed to standard output during the register step.
        // Capturing that output is how the test learns the code.
        System.setOut(new PrintStream(sms, true));
        try {
            tap(register, R.id.registerButton);
            verify = next(register, AccountVerificationActivity.class);
        } finally {
            System.setOut(out);
        }
        // Four digits follow the fixed text, and group 1 is the code. For example, "SMS to
        // 9000000001: your code is 4821" yields 4821.
        Matcher sent = Pattern.compile("SMS to 9000000001: your code is (\\d{4})").matcher(sms.toString());
        assertTrue(sent.find());
        String code = sent.group(1);

        // Picks a code that surely differs from the sent one: 1111 when the sent code is 0000,
        // otherwise 0000.
        type(verify, R.id.otp, code.equals("0000") ? "1111" : "0000");
        tap(verify, R.id.resendEmail);
        awaitToast("Invalid code");
        // An invalid code keeps the verification screen open; only the right code finishes it.
        assertFalse(verify.isFinishing());
        type(verify, R.id.otp, code);
        tap(verify, R.id.resendEmail);
        awaitToast("Account verified");
        assertTrue(verify.isFinishing());
    }

    @Test
    public void forgotPasswordCodeSetsANewPasswordThatWorksAtLogin() throws Exception {
        LoginActivity login = openLogin();
        tap(login, R.id.forgotPasswordText);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        type(forgot, R.id.mobileNoEditText, "9876543210");
        tap(forgot, R.id.submit);
        VerifyOtpActivity verify = next(forgot, VerifyOtpActivity.class);
        // The forgot-password code arrives in the intent extra named otp, so the test reads it
        // there instead of from output.
        String otp = verify.getIntent().getStringExtra("otp");
        EditText code = verify.findViewById(R.id.otpEditText);
        code.setText(otp.equals("0000") ? "1111" : "0000");
        type(verify, R.id.passwordEditText, "fresh1");
        tap(verify, R.id.submitButton);
        // Here the wrong code is refused as an error on the code field itself, not as a toast.
        assertEquals("Invalid code", code.getError().toString());
        assertFalse(verify.isFinishing());

        code.setText(otp);
        tap(verify, R.id.submitButton);
        // A right code leads to a fresh login screen, and a toast confirms the change.
        LoginActivity again = next(verify, LoginActivity.class);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Logs in with the new password and checks that the header shows the seed user's name.
        assertEquals("Asha Rao", text(header(login(again, "fresh1")), R.id.userName));
    }
}
