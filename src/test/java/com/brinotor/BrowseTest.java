/*
 * Browses the seed menu through the branch list and the main screen's tabs. It checks the tab
 * titles, a closed branch and a busy one, the home tab's phone, distance and category tiles, and
 * adding and removing items from a category tab. Each test starts the app through AppTestBase and
 * reads row views after the row helper lays the lists out.
 */
package com.brinotor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.database.CartListDataBase;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowseTest extends AppTestBase {

    @Test
    public void proceedShowsRecommendedAndCategoryTabs() throws Exception {
        MainActivity main = openMain(0);

        TabLayout tabs = main.findViewById(R.id.simpleTabLayout);
        // There is one Recommended tab, then one tab per category in the seed's order.
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Recommended", "Starters", "Main Course", "Desserts"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void closedBranchShowsTheNoticeAndBusyBranchTheSnackbarWithoutAddControls() throws Exception {
        SelectBranchActivity branches = startApp();
        // Position 2 is the closed branch. Proceeding shows its notice on the branch screen and
        // starts no other screen.
        click(branches.findViewById(R.id.branchesRecycleView), 2, R.id.branchCardView);
        branches.findViewById(R.id.proceedButton).performClick();
        View closed = branches.findViewById(R.id.restaurantClosed);
        waitFor(() -> closed.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, closed.getVisibility());
        assertEquals("Koramangala is closed today.", text(branches, R.id.messageTextView));
        assertNull(shadowOf(branches).getNextStartedActivity());

        MainActivity main = openMain(1);
        // Runs the looper three seconds ahead so delayed work, such as showing the busy message,
        // has happened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Indiranagar is not taking orders right now. Please try again later.", text(main, R.id.messageTextView));
        // While the branch is busy, even a product in the Recommended tab hides its add controls.
        // Row 2 of the Starters tab also hides its status layout.
        View available = row(list(page(main, 0), R.id.foodItemsRecycleView), 0);
        assertEquals(View.GONE, available.findViewById(R.id.addLayout).getVisibility());
        View unavailable = row(list(page(main, 1), R.id.foodItemsRecycleView), 2);
        assertEquals("Veg Spring Roll", text(unavailable, R.id.productTitle));
        assertEquals(View.GONE, unavailable.findViewById(R.id.addLayout).getVisibility());
        assertEquals(View.GONE, unavailable.findViewById(R.id.status_layout).getVisibility());
    }

    @Test
    public void homeTabShowsPhoneDistanceAndCategoryTilesThatOpenTheirCategory() throws Exception {
        MainActivity main = openMain(0);
        Fragment home = page(main, 0);

        assertEquals("+91 80 4000 0001", text(home.getView(), R.id.phoneNo));
        // The distance text is a value with one decimal place followed by "km away".
        assertEquals("2.2 km away", text(home.getView(), R.id.distance));
        RecyclerView grid = list(home, R.id.categoriesRecyclerView);
        // The grid has three tiles, one per category; Recommended is not among them.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Main Course", text(row(grid, 1), R.id.categoryNameTextView));

        // Tapping a tile replaces the container with that category's product list, here Main
        // Course with three products.
        click(grid, 1, R.id.gray_circle_layout);
        Fragment shown = shown(main);
        assertTrue(shown instanceof FoodItemsFragment);
        RecyclerView products = list(shown, R.id.foodItemsRecycleView);
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals("Veg Biryani", text(row(products, 0), R.id.productTitle));
    }

    @Test
    public void homeTabShowsAndDialsTheRestaurantPhoneWhenTheSavedBranchIsNotListed() throws Exception {
        openMain(0);
        // Saves a branch id that no listed branch has. The home tab then shows the restaurant's
        // own phone, which differs from branch 0's number in the last digit.
        SharedPreferenceUtility.saveUserData(app, "selectedBranchId", "9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.viewPager.getAdapter() != null);
        Fragment home = page(main, 0);

        assertEquals("+91 80 4000 0000", text(home.getView(), R.id.phoneNo));
        home.getView().findViewById(R.id.contactLayout).performClick();
        // Tapping the contact row starts an intent whose data is a tel: URI built from the shown
        // number, with its spaces kept.
        assertEquals("tel:+91 80 4000 0000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void categoryTabAddsOneVariantAndThePickedVariantAndTakesOneOff() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        FoodItemsFragment mains = (FoodItemsFragment) page(main, 2);
        RecyclerView products = list(mains, R.id.foodItemsRecycleView);
        assertEquals("Butter Chicken", text(row(products, 1), R.id.productTitle));
        CartListDataBase cart = new CartListDataBase(app);
        // Signing in can bring rows from the server cart, so the expected badge values are counted
        // from this starting count.
        int rows = cart.getCartCount();

        // Butter Chicken has the single variant 501, so plus adds it at once with count 1 and the
        // badge rises by one.
        click(products, 1, R.id.plus_image);
        assertEquals(1, cart.getIndividualProductVarientCount("5", "501"));
        assertEquals(String.valueOf(rows + 1), MainActivity.cartCountTextView.getText().toString());
        assertEquals("1", text(row(products, 1), R.id.productCountText));

        // Veg Biryani, at row 0, has variants 401 and 402, so plus opens the picker. Choosing the
        // second radio button and adding puts only 402 in the cart.
        click(products, 0, R.id.plus_image);
        RecyclerView variants = mains.variantPickerSnackbar.getView().findViewById(R.id.varientRecycleView);
        click(variants, 1, R.id.varientNameRadioButton);
        mains.variantPickerSnackbar.getView().findViewById(R.id.addItem).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, cart.getIndividualProductVarientCount("4", "402"));
        assertEquals(0, cart.getIndividualProductVarientCount("4", "401"));
        assertEquals(String.valueOf(rows + 2), MainActivity.cartCountTextView.getText().toString());

        // Minus at count 1 removes the Butter Chicken row, so the badge drops back by one.
        click(products, 1, R.id.minus_image);
        assertEquals(0, cart.getIndividualProductVarientCount("5", "501"));
        assertEquals(String.valueOf(rows + 1), MainActivity.cartCountTextView.getText().toString());
    }

}
