/*
 * Checks that six taps each start LoginActivity: the plus image in the food items list, the orders
 * and favourites buttons, and the orders, favourites and addresses drawer items. It also checks
 * that the plus tap leaves the cart count at zero and that shown(main) ends null.
 */
package com.brinotor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.brinotor.database.CartListDataBase;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class SignedOutTest extends AppTestBase {

    @Test
    public void addAndAccountEntriesOpenLogin() throws Exception {
        MainActivity main = openMain(0);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        opensLogin(main, () -> click(list(page(main, 0), R.id.foodItemsRecycleView), 0, R.id.plus_image));
        assertEquals(0, new CartListDataBase(app).getCartCount());
        opensLogin(main, () -> main.nav_my_orders.performClick());
        opensLogin(main, () -> main.nav_my_favorites.performClick());
        opensLogin(main, () -> drawer.performIdentifierAction(R.id.nav_my_orders, 0));
        opensLogin(main, () -> drawer.performIdentifierAction(R.id.nav_my_favourite, 0));
        opensLogin(main, () -> drawer.performIdentifierAction(R.id.nav_your_addresses, 0));
        assertNull(shown(main));
    }

    private void opensLogin(MainActivity main, Runnable tap) {
        tap.run();
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity removes and returns the oldest started intent, so each call
        // checks its own tap as long as each earlier tap started exactly one; with none it returns
        // null, and getComponent then throws and fails the test.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
