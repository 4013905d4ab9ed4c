/*
 * Checks what choosing a branch does to the stored cart and to the saved branch status and close
 * message. It also checks that the main screen can still be built when the splash screen's static
 * category data is gone.
 */
package com.brinotor;

import static org.junit.Assert.assertEquals;

import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BranchRulesTest extends AppTestBase {

    @Test
    public void cartOfAnotherBranchIsClearedAndEachBranchStatusSaved() throws Exception {
        // Puts one cart row, variant 101 of product 1, in the local cart before the app starts.
        CartListDataBase cart = new CartListDataBase(app);
        Product product = new Product();
        product.setProductId("1");
        Variants variant = new Variants();
        variant.setVarientid("101");
        variant.setVarientCount(1);
        cart.insertProduct(product, variant, "1", "1", "");

        openMain(0);
        // Proceeding with the first branch keeps the row and saves status 1 with an empty close
        // message.
        assertEquals(1, cart.getCartCount());
        assertSaved("1", "");

        openMain(1);
        // Choosing the second branch clears the row and saves its status 2 together with its
        // message.
        assertEquals(0, cart.getCartCount());
        assertSaved("2", "Indiranagar is not taking orders right now. Please try again later.");

        // Goes back to the first branch by tapping its card, to check that the status saved for
        // the second branch is replaced.
        SelectBranchActivity branches = startApp();
        click(branches.findViewById(R.id.branchesRecycleView), 0, R.id.branchCardView);
        branches.findViewById(R.id.proceedButton).performClick();
        next(branches, MainActivity.class);
        assertSaved("1", "");
    }

    @Test
    public void theMainScreenOpensWithoutALoadedCategoryList() throws Exception {
        openMain(0);
        // as after the app's process was restarted under the main screen
        SplashScreenActivity.categoryListResponseData = null;
        SplashScreenActivity.recommendedProductList = new ArrayList<>();
        // Without the category list, the main screen still sets its pager adapter, but with no
        // pages.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.viewPager.getAdapter() != null);
        assertEquals(0, main.viewPager.getAdapter().getCount());
    }

    private void assertSaved(String status, String message) {
        assertEquals(status, SharedPreferenceUtility.getStringData(app, "restaurant_status"));
        assertEquals(message, SharedPreferenceUtility.getStringData(app, "close_message"));
    }
}
