/*
 * Checks how the list, favourites, cart, details and search screens change the local cart, and
 * where they lead. Plus counts on from the stored quantity, the image opens the product's details,
 * and the details picker adds only the chosen variant. Minus on a product with two cart rows hands
 * off to the cart in MainActivity, and openedCart checks that hand-off intent.
 */
package com.brinotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.database.CartListDataBase;

import org.junit.Test;

/** How the screens that edit the cart start from it, and where they lead. */
public class CartEditRulesTest extends AppTestBase {

    @Test
    public void plusInAListStartsFromTheStoredCount() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        // the server cart has Dal Tadka x2; the list's own count starts at 0
        click(list(page(main, 2), R.id.foodItemsRecycleView), 2, R.id.plus_image);
        // The server cart's 2 plus one tap gives 3.
        assertEquals(3, new CartListDataBase(app).getIndividualProductVarientCount("6", "601"));
    }

    @Test
    public void theImageOnFavouriteAndCartRowsOpensThatProductsDetails() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        main.nav_my_favorites.performClick();
        RecyclerView favourites = list(shown(main), R.id.foodItemsRecycleView);
        // Favourites come from the server, so the test waits for the list to fill before tapping
        // row 1's image.
        waitFor(() -> favourites.getAdapter().getItemCount() > 0);
        click(favourites, 1, R.id.productImageView);
        assertEquals("Butter Chicken", text(next(main, FoodItemDetailsActivity.class), R.id.productTitle));

        // The name in the cart's first row is read first, and its image must open the details of
        // that same product.
        MyCartFragment cart = CartTest.openCart(main);
        RecyclerView rows = list(cart, R.id.cartItemsRecycleView);
        String name = text(row(rows, 0), R.id.productTitle);
        click(rows, 0, R.id.productImageView);
        assertEquals(name, text(next(main, FoodItemDetailsActivity.class), R.id.productTitle));
    }

    @Test
    public void theDetailsPickerAddsOnlyTheChosenVariant() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        click(list(page(main, 2), R.id.foodItemsRecycleView), 0, R.id.list_click_layout);
        FoodItemDetailsActivity details = next(main, FoodItemDetailsActivity.class);
        CartListDataBase db = new CartListDataBase(app);
        int rows = db.getCartCount();

        details.findViewById(R.id.plus_image).performClick();
        // Plus on the first picker row raises only variant 401. addItem then writes just that
        // variant, leaving 402 out.
        click(details.variantPickerSnackbar.getView().findViewById(R.id.varientRecycleView), 0, R.id.plus_image);
        details.variantPickerSnackbar.getView().findViewById(R.id.addItem).performClick();
        assertEquals(1, db.getIndividualProductVarientCount("4", "401"));
        assertFalse(db.CheckIsDataAlreadyInDBorNot("4", "402"));
        assertEquals(rows + 1, db.getCartCount());
    }

    @Test
    public void minusOnAProductWithTwoCartRowsOpensTheCartInMainActivity() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        // Two cart rows for product 4, one per variant, so a single minus on the product cannot
        // tell which row to lower.
        CartListDataBaseTest.put(app, "4", "401", "160", 1, "1");
        CartListDataBaseTest.put(app, "4", "402", "260", 1, "1");

        click(list(page(main, 2), R.id.foodItemsRecycleView), 0, R.id.list_click_layout);
        FoodItemDetailsActivity details = next(main, FoodItemDetailsActivity.class);
        details.findViewById(R.id.minus_image).performClick();
        Intent toCart = openedCart(shadowOf(details).getNextStartedActivity());
        // Delivers the details screen's intent to the existing main screen, which must then show
        // the cart fragment.
        main.onNewIntent(toCart);
        assertTrue(shown(main) instanceof MyCartFragment);

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchActivity search = next(main, SearchActivity.class);
        // Search filters the full product list, which loads in the background, so the test waits
        // for it before typing.
        waitFor(() -> SplashScreenActivity.allProductsData.size() > 0);
        ((SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("biryani", false);
        View results = search.findViewById(R.id.foodItemsRecycleView);
        click(results, 0, R.id.minus_image);
        openedCart(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void minusOnAProductWhoseOneCartRowIsItsSecondVariantTakesThatRowOff() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        // The only cart row is the second variant, 402. Minus must take that row off and must not
        // add a row for 401.
        CartListDataBaseTest.put(app, "4", "402", "260", 1, "1");
        click(list(page(main, 2), R.id.foodItemsRecycleView), 0, R.id.minus_image);
        CartListDataBase db = new CartListDataBase(app);
        assertFalse(db.CheckIsDataAlreadyInDBorNot("4", "402"));
        assertFalse(db.CheckIsDataAlreadyInDBorNot("4", "401"));
    }

    @Test
    public void plusOnAProductWithoutVariantsAddsNothing() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        // Adds a product without variants to the recommended list and refreshes, making it row 3
        // of the Recommended tab; the test then checks id 99.
        SplashScreenActivity.recommendedProductList.add(ListRowsTest.withoutVariants("Chef's Special"));
        main.refreshCurrentFragment();
        click(list(page(main, 0), R.id.foodItemsRecycleView), 3, R.id.plus_image);
        assertEquals(0, new CartListDataBase(app).getProductCount("99"));
    }

    /**
     * Asserts that the intent targets MainActivity with openCart true and FLAG_ACTIVITY_CLEAR_TOP
     * set. It returns the intent so that a caller can deliver it.
     */
    private static Intent openedCart(Intent started) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("openCart", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return started;
    }
}
