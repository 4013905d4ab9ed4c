/*
 * Exercises the local cart store directly: rows are keyed by product id and variant id, inserted
 * through the same call the screens use, then counted, updated, deleted, listed and cleared. The
 * two static builders make minimal Product and Variants objects, and put wraps them into one
 * insert so other test classes can seed the cart before opening a screen.
 */
package com.brinotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;

import java.util.ArrayList;

import org.junit.Test;

public class CartListDataBaseTest extends AppTestBase {

    /**
     * The name is built as "Product " plus the id, which is what the listing assertion further
     * down compares against.
     */
    static Product product(String productId, int itemType) {
        Product p = new Product();
        p.setProductId(productId);
        p.setProductName("Product " + productId);
        p.setItem_type(itemType);
        return p;
    }

    static Variants variant(String variantId, String price, int count) {
        Variants v = new Variants();
        v.setVarientid(variantId);
        v.setVariantname("Variant " + variantId);
        v.setVarprice(price);
        v.setVarientCount(count);
        return v;
    }

    /** Adds a cart row as the app's screens do. */
    static void put(Context context, String productId, String variantId, String price, int count, String branch) {
        new CartListDataBase(context).insertProduct(product(productId, 1), variant(variantId, price, count), "1", branch, "1");
    }

    @Test
    public void rowsAreKeptPerVariantCountedUpdatedAndDeleted() {
        CartListDataBase db = new CartListDataBase(app);
        put(app, "2", "201", "150", 2, "1");
        put(app, "2", "202", "280", 3, "1");
        db.insertProduct(product("6", 2), variant("601", "140", 1), "1", "1", "1");
        put(app, "2", "201", "150", 9, "1"); // a variant already in the cart is not added again
        // Three rows are left: variants 201, 202 and 601. The repeated insert of 201 with count 9
        // leaves its count at 2.
        assertEquals(3, db.getCartCount());
        assertTrue(db.CheckIsDataAlreadyInDBorNot("2", "201"));
        // The check matches on both ids together, so variant 601 under product 2 is not found even
        // though a 601 row exists under product 6.
        assertFalse(db.CheckIsDataAlreadyInDBorNot("2", "601"));
        assertFalse(db.CheckIsDataAlreadyInDBorNot("2", "203"));
        assertEquals(2, db.getIndividualProductVarientCount("2", "201"));
        assertEquals(0, db.getIndividualProductVarientCount("2", "601"));
        // getProductCount counts the rows of product 2 (variants 201 and 202).
        // getProductVarientsCount sums their counts, 2 + 3 = 5. An unknown product gives 0.
        assertEquals(2, db.getProductCount("2"));
        assertEquals(5, db.getProductVarientsCount("2"));
        assertEquals(0, db.getProductVarientsCount("9"));

        db.updateProductCount(product("2", 1), variant("202", "280", 4));
        // Product 6 with variant 201 is a pair that is not in the table, so this update changes
        // nothing and 201 keeps its count of 2.
        db.updateProductCount(product("6", 1), variant("201", "150", 7)); // no such row
        assertEquals(4, db.getIndividualProductVarientCount("2", "202"));
        assertEquals(2, db.getIndividualProductVarientCount("2", "201"));
        db.deleteProductFromTable("2", "201");
        assertEquals(1, db.getProductCount("2"));

        ArrayList<Product> list = new ArrayList<>();
        list.add(product("9", 1));
        // After the delete, rows 2/202 and 6/601 remain. The result has 2 entries, so the product
        // placed in the list beforehand is not among them. Position 1 of the passed list then
        // holds the product 6 row, which comes back with its one variant's id, name, price and
        // count.
        assertEquals(2, db.getCartList(list).size());
        Product dal = list.get(1);
        assertEquals("Product 6", dal.getProductName());
        assertEquals(2, dal.getItem_type());
        Variants v = dal.getVariants().get(0);
        assertEquals("601|Variant 601|140|1", v.getVarientid() + "|" + v.getVariantname() + "|" + v.getVarprice() + "|" + v.getVarientCount());
    }

    @Test
    public void theCartsBranchIsTheFirstRowsWithOneAndClearingEmptiesIt() {
        CartListDataBase db = new CartListDataBase(app);
        // With an empty table the branch id reads "0".
        assertEquals("0", db.getCurrentCartBranchId());
        put(app, "1", "101", "180", 1, "");
        // A row with an empty branch does not set the cart's branch. The first row that has one
        // does, so "2" wins even though a later row has "1".
        assertEquals("0", db.getCurrentCartBranchId());
        put(app, "4", "401", "160", 1, "2");
        put(app, "5", "501", "320", 1, "1");
        assertEquals("2", db.getCurrentCartBranchId());
        // Clearing removes every row and resets the branch to "0". The insert afterwards shows the
        // table still takes rows.
        db.deleteTable();
        assertEquals(0, db.getCartCount());
        assertEquals("0", db.getCurrentCartBranchId());
        put(app, "5", "501", "320", 1, "1");
        assertEquals(1, db.getCartCount());
    }
}
