/*
 * Covers the favourites list and the merge of the server cart into the local cart that runs when
 * MainActivity opens after sign-in. The first test opens favourites from the drawer entry, waits
 * for the list to load and adds one item, checking the store, the row and the badge. The second
 * seeds local rows through CartListDataBaseTest.put before openMain, then reads back the merged
 * rows. cartRow formats one row so its name, variant and price can be compared at once.
 */
package com.brinotor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.database.CartListDataBase;

import org.junit.Test;

public class FavouritesTest extends AppTestBase {

    @Test
    public void favouritesAreListedAndOneIsAddedToTheCart() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        main.nav_my_favorites.performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = ((FavouritesFragment) shown(main)).getView().findViewById(R.id.foodItemsRecycleView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Paneer Tikka", text(row(list, 0), R.id.productTitle));
        assertEquals("Butter Chicken", text(row(list, 1), R.id.productTitle));

        click(list, 1, R.id.plus_image);
        // A plus on Butter Chicken creates a row for variant 501 with count 1.
        assertEquals(1, new CartListDataBase(app).getIndividualProductVarientCount("5", "501"));
        assertEquals("1", text(row(list, 1), R.id.productCountText));
        // The badge counts rows: the two synced server rows plus the new one make 3.
        assertEquals("3", text(main, R.id.cartCountTextView));
    }

    @Test
    public void theServerCartIsMergedIntoTheLocalOneAtTheStart() throws Exception {
        signIn();
        // local: Dal Tadka x5 (the server has 2) and Paneer Tikka x1 (not on the server)
        CartListDataBaseTest.put(app, "6", "601", "140", 5, "1");
        CartListDataBaseTest.put(app, "1", "101", "180", 1, "1");
        MainActivity main = openMain(0);
        CartListDataBase db = new CartListDataBase(app);
        // The merged cart has 3 rows. For Dal Tadka the server's 2 replaces the local 5, Paneer
        // Tikka, which is not on the server, keeps its 1, and Chicken 65 comes in from the server.
        assertEquals(3, db.getCartCount());
        assertEquals(2, db.getIndividualProductVarientCount("6", "601"));
        assertEquals(1, db.getIndividualProductVarientCount("2", "202"));
        assertEquals(1, db.getIndividualProductVarientCount("1", "101"));
        assertEquals("3", text(main, R.id.cartCountTextView));
        // the inserted row is priced as the server's variant
        assertEquals("Chicken 65|Full|280", cartRow(db, "202"));
    }

    /**
     * Finds the row whose first variant has the given id and returns its product name, variant
     * name and price joined by "|". Returns null when no row matches.
     */
    private static String cartRow(CartListDataBase db, String variantId) {
        for (com.brinotor.datamodel.Product p : db.getCartList(new java.util.ArrayList<>())) {
            if (p.getVariants().get(0).getVarientid().equals(variantId)) {
                return p.getProductName() + "|" + p.getVariants().get(0).getVariantname() + "|" + p.getVariants().get(0).getVarprice();
            }
        }
        return null;
    }
}
