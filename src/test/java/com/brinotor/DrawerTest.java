/*
 * Walks the navigation drawer of a signed-in MainActivity. select hands a menu item of the
 * NavigationView straight to onNavigationItemSelected rather than tapping the drawer. The one test
 * checks, in turn, the profile reached from the header, App Info and its terms page, the share
 * chooser, and, back on home, the branch picker opened from the toolbar subtitle.
 */
package com.brinotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class DrawerTest extends AppTestBase {

    private static void select(MainActivity main, int item) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    @Test
    public void profileAppInfoTermsShareAndBranchListOpenFromTheMainScreen() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        header(main).performClick();
        assertTrue(shown(main) instanceof ProfileFragment);
        View profile = shown(main).getView();
        // The profile fields fill in after a load, so the test waits for the email before reading
        // any of them.
        waitFor(() -> text(profile, R.id.profileEmail).length() > 0);
        assertEquals("Asha Rao", text(profile, R.id.profileName));
        assertEquals("9876543210", text(profile, R.id.profileMobile));
        assertEquals("asha@example.com", text(profile, R.id.profileEmail));

        select(main, R.id.nav_settings);
        assertTrue(shown(main) instanceof AppInfo);
        assertEquals("App Info", main.toolBarTitle.getText().toString());
        shown(main).getView().findViewById(R.id.termsLayout).performClick();
        assertTrue(shown(main) instanceof TermsAndConditions);
        assertEquals(main.getString(R.string.terms_and_conditions), text(shown(main).getView(), R.id.termsText));

        select(main, R.id.nav_share_app);
        // Sharing starts a chooser that wraps an ACTION_SEND intent. Its text ends with a store
        // "details?id=" link for this app's package.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        select(main, R.id.nav_home);
        // On home the toolbar subtitle is visible, and tapping it starts SelectBranchActivity.
        assertEquals(View.VISIBLE, main.toolBarSubTitle.getVisibility());
        main.toolBarSubTitle.performClick();
        next(main, SelectBranchActivity.class);
    }
}
