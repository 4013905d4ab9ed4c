/*
 * Pins down the cart's arithmetic for tax, delivery and promo codes on a one-row cart. cart
 * rewrites the first branch's tax and minorder by round-tripping the static restaurant details
 * through a Gson JsonObject, so no other field changes. It then seeds one row and opens the cart.
 * code builds a PromoCodesModel from JSON with the given offer type and amount, and applyPromoCode
 * is called on the fragment directly.
 */
package com.brinotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brinotor.datamodel.PromoCodesModel;
import com.brinotor.datamodel.RestaurantDetailResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PriceRulesTest extends AppTestBase {

    /** The cart of branch 1, whose tax and minimum order are set to these, holding one of the given variant. */
    private MyCartFragment cart(String tax, String minorder, String variantId, String price) throws Exception {
        MainActivity main = openMain(0);
        JsonObject restaurant = new Gson().toJsonTree(SplashScreenActivity.restaurantDetailResponseData).getAsJsonObject();
        JsonObject branch = restaurant.getAsJsonArray("branchdata").get(0).getAsJsonObject();
        branch.addProperty("tax", tax);
        branch.addProperty("minorder", minorder);
        SplashScreenActivity.restaurantDetailResponseData = new Gson().fromJson(restaurant, RestaurantDetailResponse.class);
        // The product id is the variant id's first character, for example "201" gives "2".
        CartListDataBaseTest.put(app, variantId.substring(0, 1), variantId, price, 1, "1");
        return CartTest.openCart(main);
    }

    private static PromoCodesModel code(String type, String amount) {
        return new Gson().fromJson("{promocode:'C" + amount + "',offer_type:'" + type + "',amount:'" + amount + "'}", PromoCodesModel.class);
    }

    @Test
    public void deliveryIsChargedBelowTheBranchMinimumOnlyAndTaxIsRoundedOnTheSubtotal() throws Exception {
        MyCartFragment cart = cart("2.25", "300", "201", "150");
        // 2.25 % of 150 is 3.375: shown and added as 3.38, not taken on the delivery charge
        assertEquals("150.00|\u20b9 40.00|\u20b9 3.38|193.38", CartTest.totals(cart));
        assertEquals(3.38, cart.tax, 0);
        click(cart.getView().findViewById(R.id.cartItemsRecycleView), 0, R.id.plus_image);
        assertEquals("300.00|\u20b90.00 |\u20b9 6.75|306.75", CartTest.totals(cart));
    }

    @Test
    public void aPercentageIncludesDeliveryAndADiscountThatLeavesNothingIsDropped() throws Exception {
        MyCartFragment cart = cart("5", "200", "701", "60");
        // 60 is below the 200 minimum, so 40 delivery is added. Tax is 5 % of 60 = 3, giving 103.
        assertEquals("60.00|\u20b9 40.00|\u20b9 3.00|103.00", CartTest.totals(cart));
        // a percentage is taken of the subtotal, delivery charge and tax together
        cart.applyPromoCode(code("2", "10"));
        // 10 % of 103 = 10.30, so the total is 103 − 10.30 = 92.70.
        assertEquals("- \u20b9 10.30", text(cart.getView(), R.id.discountTextView));
        assertEquals("92.70", text(cart.getView(), R.id.totalAmountTextView));

        cart.applyPromoCode(code("2", "100"));
        // A 100 % discount would leave nothing, so it is refused with a toast and the total stays
        // 103. A flat 103 equals the whole total and is dropped as well: the flag is cleared, the
        // title reverts and the discount shows 0.
        assertEquals("Sorry..! Promo code not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("103.00", text(cart.getView(), R.id.totalAmountTextView));
        cart.applyPromoCode(code("1", "103"));
        assertFalse(cart.isPromoCodeApplied);
        assertEquals("APPLY COUPON", text(cart.getView(), R.id.txtPromocodeTitle));
        assertEquals("- \u20b9 0.00", text(cart.getView(), R.id.discountTextView));
        assertEquals("103.00", text(cart.getView(), R.id.totalAmountTextView));
        // the dropped code stays dropped when the cart changes
        click(cart.getView().findViewById(R.id.cartItemsRecycleView), 0, R.id.plus_image);
        assertEquals("- \u20b9 0.00", text(cart.getView(), R.id.discountTextView));
        // Two items give 120. That is still below 200, so delivery is 40 and tax is 6: 120 + 40 +
        // 6 = 166.
        assertEquals("166.00", text(cart.getView(), R.id.totalAmountTextView));
    }
}
