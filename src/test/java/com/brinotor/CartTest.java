/*
 * Drives the cart screen inside MainActivity. openCart taps the bottom-navigation cart item and
 * idles the main looper so the fragment transaction has run before the shown fragment is read.
 * totals joins the four price texts so one assertion covers subtotal, delivery, tax and total. The
 * tests follow the prices as rows change, the minimum-order and availability checks on checkout,
 * promo codes returned from PromoCodesActivity, a comma-decimal locale, and the refresh of the
 * first page on leaving the cart. pickPromo carries the round trip to the promo list and back,
 * then waits for the progress dialog to close.
 */
package com.brinotor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.PromoCodesModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTestBase {

    /** Opens the cart as the bottom navigation's cart item does. */
    static MyCartFragment openCart(MainActivity main) {
        main.cartItemLayout.performClick();
        shadowOf(getMainLooper()).idle();
        return (MyCartFragment) shown(main);
    }

    /** Totals as the cart shows them: subtotal, delivery charge, tax, total. */
    static String totals(MyCartFragment cart) {
        // The texts are compared verbatim, including each view's own spacing around the rupee sign
        // (for example "₹0.00 " against "₹ 40.00").
        View v = cart.getView();
        return text(v, R.id.subTotalTextView) + "|" + text(v, R.id.deliveryChargesTextView) + "|"
                + text(v, R.id.gSTTextView) + "|" + text(v, R.id.totalAmountTextView);
    }

    @Test
    public void cartPricesItsRowsAndStopsCheckoutBelowTheMinimum() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        MyCartFragment cart = openCart(main);
        RecyclerView list = cart.getView().findViewById(R.id.cartItemsRecycleView);
        // the synced server cart: Chicken 65 Full 280 x1, Dal Tadka 140 x2
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Chicken 65", text(row(list, 0), R.id.productTitle));
        assertEquals("2", text(row(list, 1), R.id.productCountText));
        // 280 + 2 × 140 = 560. No delivery is charged at or above the minimum. Tax is 5 % of 560 =
        // 28, so the total is 588.
        assertEquals("560.00|\u20b90.00 |\u20b9 28.00|588.00", totals(cart));

        // The first tap takes Chicken 65 from 1 to 0 and removes its row. The second tap therefore
        // lands on Dal Tadka, now at row 0, and takes it from 2 to 1.
        click(list, 0, R.id.minus_image);
        click(list, 0, R.id.minus_image);
        assertEquals(1, list.getAdapter().getItemCount());
        // 140 is below the 200 minimum, so delivery 40 is charged. Tax is 5 % of 140 only, 7, so
        // the total is 140 + 40 + 7 = 187.
        assertEquals("140.00|\u20b9 40.00|\u20b9 7.00|187.00", totals(cart));
        assertEquals("1", text(main, R.id.cartCountTextView));
        cart.getView().findViewById(R.id.continueButton).performClick();
        // Checkout below the minimum is stopped by an alert dialog, and the cart fragment stays
        // shown.
        assertEquals("Minimum order value must be atleast 200",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        assertTrue(shown(main) instanceof MyCartFragment);

        // Choosing pickup drops the delivery charge, shown as "0.0": 140 + 7 = 147. One more Dal
        // Tadka gives 280 + 14 = 294.
        cart.getView().findViewById(R.id.pickup).performClick();
        assertEquals("140.00|\u20b9 0.0|\u20b9 7.00|147.00", totals(cart));
        click(list, 0, R.id.plus_image);
        assertEquals("2", text(row(list, 0), R.id.productCountText));
        assertEquals("280.00|\u20b9 0.0|\u20b9 14.00|294.00", totals(cart));
        // Two taps from 2 empty the cart: the empty view appears, the store has no rows and the
        // badge reads "0".
        click(list, 0, R.id.minus_image);
        click(list, 0, R.id.minus_image);
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.emptyCartLayout).getVisibility());
        assertEquals(0, new CartListDataBase(app).getCartCount());
        assertEquals("0", text(main, R.id.cartCountTextView));
    }

    @Test
    public void anEmptyCartShowsItsEmptyViewAndAnUnavailableProductStopsCheckout() throws Exception {
        // There is no sign-in here, so there is no synced cart and the cart opens empty.
        MainActivity main = openMain(0);
        MyCartFragment cart = openCart(main);
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.emptyCartLayout).getVisibility());
        assertEquals(View.GONE, cart.getView().findViewById(R.id.cartListLayout).getVisibility());
        // Going back before seeding means the cart is opened afresh below and reads the new rows.
        main.onBackPressed();

        // Waits for the full catalogue of 7 products, then puts the first variant of products 3
        // and 5 in the cart with count 1.
        waitFor(() -> SplashScreenActivity.allProductsData.size() == 7);
        for (Product p : SplashScreenActivity.allProductsData) {
            if (p.getProductId().equals("3") || p.getProductId().equals("5")) {
                p.getVariants().get(0).setVarientCount(1);
                new CartListDataBase(app).insertProduct(p, p.getVariants().get(0), "1", "1", "");
            }
        }
        cart = openCart(main);
        RecyclerView list = cart.getView().findViewById(R.id.cartItemsRecycleView);
        assertEquals("Veg Spring Roll", text(row(list, 0), R.id.productTitle));
        // Veg Spring Roll shows the status strip that marks it unavailable, and the other row does
        // not. Checkout is then refused with a toast and the cart stays.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.status_layout).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.status_layout).getVisibility());
        cart.getView().findViewById(R.id.continueButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Some food item(s) in your cart are currently not available for order.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof MyCartFragment);
    }

    @Test
    public void promoCodesFromTheListChangeTheTotalAndARefusedOneIsDropped() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        MyCartFragment cart = openCart(main);
        View v = cart.getView();

        pickPromo(main, cart, 0, null);
        // FLAT50 takes 50 off: 588 − 50 = 538. Cancelling the code restores 588.
        assertEquals("FLAT50", text(v, R.id.txtPromocodeTitle));
        assertEquals("- \u20b9 50.00", text(v, R.id.discountTextView));
        assertEquals("538.00", text(v, R.id.totalAmountTextView));
        v.findViewById(R.id.cancelPromoCode).performClick();
        assertEquals("588.00", text(v, R.id.totalAmountTextView));

        pickPromo(main, cart, 1, null);
        assertEquals("SAVE10", text(v, R.id.txtPromocodeTitle));
        // SAVE10 takes 10 % of 588 = 58.80, leaving 529.20.
        assertEquals("- \u20b9 58.80", text(v, R.id.discountTextView));
        assertEquals("529.20", text(v, R.id.totalAmountTextView));
        v.findViewById(R.id.cancelPromoCode).performClick();

        // OLD20 is inactive: the server refuses it and the cart applies nothing
        pickPromo(main, cart, 0, new Gson().fromJson("{promocode_id:'3',promocode:'OLD20',offer_type:'2',amount:'20'}", PromoCodesModel.class));
        assertEquals("APPLY COUPON", text(v, R.id.txtPromocodeTitle));
        assertEquals("588.00", text(v, R.id.totalAmountTextView));
    }

    @Test
    public void aCommaLocaleStillPricesTheCartAndGoesOnToPayment() throws Exception {
        // The German locale formats decimals with a comma. The cart still shows 588.00 and the
        // payment screen is reached. The default locale is JVM-wide, so it is restored in finally
        // for the tests that follow.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            signIn();
            MainActivity main = openMain(0);
            MyCartFragment cart = openCart(main);
            assertEquals("588.00", text(cart.getView(), R.id.totalAmountTextView));
            cart.getView().findViewById(R.id.continueButton).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("Amount payable: \u20b9 588.00", text(shown(main).getView(), R.id.payableAmountTextView));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void closingTheCartRefreshesAFirstPageThatIsACategory() throws Exception {
        signIn();
        // The first openMain signs in and syncs. Emptying the recommendations before building a
        // second MainActivity makes that activity's page 0 the Starters category. Row 1 there is
        // Chicken 65 at 1 from the server cart.
        openMain(0);
        // no recommendations: page 0 is the first category, Starters
        SplashScreenActivity.recommendedProductList = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.viewPager.getAdapter() != null);
        RecyclerView starters = list(page(main, 0), R.id.foodItemsRecycleView);
        assertEquals("1", text(row(starters, 1), R.id.productCountText));

        MyCartFragment cart = openCart(main);
        click(cart.getView().findViewById(R.id.cartItemsRecycleView), 0, R.id.plus_image);
        main.onBackPressed();
        // After a plus in the cart and going back, the already-built Starters row reads 2, so
        // closing the cart refreshed that page.
        assertEquals("2", text(row(starters, 1), R.id.productCountText));
    }

    /** Taps the cart's coupon entry, applies the code at that row of the list (or sends another) and hands the result back. */
    private void pickPromo(MainActivity main, MyCartFragment cart, int position, PromoCodesModel instead) throws Exception {
        // Tapping the coupon entry starts PromoCodesActivity for a result. It is built from that
        // same intent and is expected to list two codes.
        cart.getView().findViewById(R.id.txtPromocodeTitle).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PromoCodesActivity.class.getName(), started.intent.getComponent().getClassName());
        PromoCodesActivity promo = Robolectric.buildActivity(PromoCodesActivity.class, started.intent).setup().get();
        RecyclerView codes = promo.findViewById(R.id.promoCodesRecycleView);
        waitFor(() -> codes.getAdapter().getItemCount() > 0);
        assertEquals(2, codes.getAdapter().getItemCount());
        // Applying a code finishes the promo screen. Its result intent is fed back to
        // MainActivity, with the "data" extra replaced when another code is given.
        click(codes, position, R.id.applyTextView);
        assertTrue(promo.isFinishing());
        Intent result = shadowOf(promo).getResultIntent();
        if (instead != null) result.putExtra("data", instead);
        shadowOf(main).receiveResult(started.intent, shadowOf(promo).getResultCode(), result);
        // The latest dialog at this point is the progress shown while the code is checked. Waiting
        // for it to close makes the following assertions see the applied or refused result.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }
}
