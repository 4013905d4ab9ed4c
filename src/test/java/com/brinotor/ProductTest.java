/*
 * Covers the product details screen and search. Details are opened either by tapping a list row on
 * a MainActivity page and catching the started activity with next, or by building the activity
 * from an intent carrying the product under "data". Plus and minus there write to the cart store,
 * which the tests read back by product and variant id. The search test drives the toolbar
 * SearchView through the prompt, the not-found state, the matching rows and adding from a result
 * row.
 */
package com.brinotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductTest extends AppTestBase {

    @Test
    public void detailsShowNamePriceAndVegMarkerAndAddAndRemove() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        click(list(page(main, 1), R.id.foodItemsRecycleView), 0, R.id.list_click_layout);
        FoodItemDetailsActivity details = next(main, FoodItemDetailsActivity.class);

        assertEquals("Paneer Tikka", text(details, R.id.productTitle));
        assertEquals("\u20B9 180", text(details, R.id.discountPriceTextView));
        // The veg marker is the image view's background color. It is compared to the color of the
        // ic_veg drawable read through the color helper.
        assertEquals(color(R.drawable.ic_veg), ((GradientDrawable) details.findViewById(R.id.productImageView).getBackground()).getColor().getDefaultColor());
        CartListDataBase cart = new CartListDataBase(app);

        details.findViewById(R.id.plus_image).performClick();
        assertEquals(1, cart.getIndividualProductVarientCount("1", "101"));
        assertEquals("Item Added Successfully", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        // Minus from 1 removes the row entirely rather than leaving it at count 0.
        details.findViewById(R.id.minus_image).performClick();
        assertEquals(0, cart.getIndividualProductVarientCount("1", "101"));
        assertEquals(false, cart.CheckIsDataAlreadyInDBorNot("1", "101"));
    }

    @Test
    public void detailsMinusOnAMultiVariantProductTakesOffTheVariantInTheCartOnly() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        RecyclerView mains = list(page(main, 2), R.id.foodItemsRecycleView);
        CartListDataBase cart = new CartListDataBase(app);

        click(mains, 0, R.id.list_click_layout);
        // Page 2 row 0 is product 4, which has two variants. With none of it in the cart, minus
        // adds nothing.
        next(main, FoodItemDetailsActivity.class).findViewById(R.id.minus_image).performClick();
        assertFalse(cart.CheckIsDataAlreadyInDBorNot("4", "401"));

        CartListDataBaseTest.put(app, "4", "402", "260", 1, "1");
        click(mains, 0, R.id.list_click_layout);
        // With variant 402 in the cart, minus removes that row and does not create one for variant
        // 401.
        next(main, FoodItemDetailsActivity.class).findViewById(R.id.minus_image).performClick();
        assertFalse(cart.CheckIsDataAlreadyInDBorNot("4", "402"));
        assertFalse(cart.CheckIsDataAlreadyInDBorNot("4", "401"));
    }

    @Test
    public void detailsOpenForAProductWithoutVariantsAndPlusAddsNothing() {
        signIn();
        Product chai = ListRowsTest.withoutVariants("Masala Chai");
        // Both a null and an empty variant list are tried. The screen still shows the name, and
        // plus adds no row for product 99.
        for (ArrayList<Variants> variants : Arrays.asList(null, new ArrayList<Variants>())) {
            chai.setVariants(variants);
            FoodItemDetailsActivity details = Robolectric.buildActivity(FoodItemDetailsActivity.class,
                    new Intent(app, FoodItemDetailsActivity.class).putExtra("data", chai)).setup().get();
            assertEquals("Masala Chai", text(details, R.id.productTitle));
            details.findViewById(R.id.plus_image).performClick();
            assertEquals(0, new CartListDataBase(app).getProductCount("99"));
        }
    }

    @Test
    public void searchPromptsListsMatchesSaysNotFoundAndAdds() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchActivity search = next(main, SearchActivity.class);
        waitFor(() -> SplashScreenActivity.allProductsData.size() > 0);
        SearchView query = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView results = search.findViewById(R.id.foodItemsRecycleView);

        // A one-letter query keeps the prompt and lists nothing. "pizza" shows the not-found
        // layout. "chicken" matches "Chicken 65" and "Butter Chicken" regardless of case.
        query.setQuery("c", false);
        assertEquals("Search Any Food Item", text(search, R.id.resultText));
        assertEquals(0, results.getAdapter().getItemCount());

        query.setQuery("pizza", false);
        assertEquals("Item Not Found", text(search, R.id.resultText));
        assertEquals(View.VISIBLE, search.findViewById(R.id.noItemLayout).getVisibility());

        query.setQuery("chicken", false);
        assertEquals(View.GONE, search.findViewById(R.id.noItemLayout).getVisibility());
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Chicken 65", text(row(results, 0), R.id.productTitle));
        assertEquals("Butter Chicken", text(row(results, 1), R.id.productTitle));

        // The badge counts rows, so adding a variant not yet in the cart raises it by exactly one.
        int rows = new CartListDataBase(app).getCartCount();
        click(results, 1, R.id.plus_image);
        assertEquals(1, new CartListDataBase(app).getIndividualProductVarientCount("5", "501"));
        assertEquals(String.valueOf(rows + 1), MainActivity.cartCountTextView.getText().toString());
    }

    private int color(int drawable) {
        // Reads the fill color of a drawable resource that is a GradientDrawable.
        return ((GradientDrawable) app.getDrawable(drawable)).getColor().getDefaultColor();
    }
}
