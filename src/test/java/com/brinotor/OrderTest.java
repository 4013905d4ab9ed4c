/*
 * Checks order placement and the order history through the app's own Retrofit client as well as
 * the screens. call turns the callback API into a blocking helper: the anonymous callback writes
 * the reply into a one-element array, and the helper waits until that slot is filled. With null it
 * fetches the orders, otherwise it places an order whose lines are the given products JSON. The
 * first test checks out through the UI and reads the order back. The second places two orders
 * directly, then checks the orders list and the notification deep link.
 */
package com.brinotor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.Retrofit.Api;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.OrderModel;
import com.brinotor.datamodel.OrderVariants;
import com.brinotor.datamodel.OrdersResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderTest extends AppTestBase {

    /** The server's reply to an orders call of the app's client (user 1 unless placing). */
    private static OrdersResponse call(String products) throws Exception {
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals, but it still needs to hand the reply back.
        OrdersResponse[] reply = new OrdersResponse[1];
        Callback<OrdersResponse> callback = new Callback<OrdersResponse>() {
            public void success(OrdersResponse r, Response response) {
                reply[0] = r;
            }

            public void failure(RetrofitError error) {
                throw error;
            }
        };
        if (products == null) {
            Api.getClient().getOrders("1", "1", callback);
        } else {
            Api.getClient().placeOrder("1", "1", "1", 1, "", "COD", "100.00", products, callback);
        }
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void checkoutToASavedAddressPlacesTheOrderAndEmptiesTheCart() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        MyCartFragment cart = CartTest.openCart(main);
        cart.getView().findViewById(R.id.continueButton).performClick();
        shadowOf(getMainLooper()).idle();
        View pay = shown(main).getView();
        assertEquals("Amount payable: \u20b9 588.00", text(pay, R.id.payableAmountTextView));
        RecyclerView addresses = pay.findViewById(R.id.savedAddressesRecycleView);
        waitFor(() -> addresses.getAdapter().getItemCount() > 0);
        pay.findViewById(R.id.placeOrderButton).performClick();
        // Placing the order before an address is chosen only shows a toast. The first saved
        // address is selected and the order is placed again.
        assertEquals("Please choose a delivery address.", ShadowToast.getTextOfLatestToast());
        click(addresses, 0, R.id.addressRadioButton);
        pay.findViewById(R.id.placeOrderButton).performClick();
        // The switch to MyOrdersFragment marks the order call as finished. After it, the cart is
        // empty and the badge reads "0".
        waitFor(() -> shown(main) instanceof MyOrdersFragment);

        assertTrue(shown(main) instanceof MyOrdersFragment);
        assertEquals(0, new CartListDataBase(app).getCartCount());
        assertEquals("0", text(main, R.id.cartCountTextView));
        OrderModel order = call(null).getOrders().get(0);
        assertEquals("588.00|2|45 Church Street, Bengaluru|COD", order.getAmount() + "|" + order.getDelivery_type() + "|" + order.getAddress() + "|" + order.getPayment_method());
        assertEquals(2, order.getProducts().size());
        OrderVariants line = order.getProducts().get(1);
        assertEquals("Dal Tadka|Regular|2|140", line.getProductname() + "|" + line.getVariantname() + "|" + line.getVarquantity() + "|" + line.getVarprice());
    }

    @Test
    public void ordersListTheirProductsAndANotificationShowsThatOrdersItems() throws Exception {
        signIn();
        MainActivity main = openMain(0);
        // The first order's id is kept to find it in the list and to open it from the notification
        // below.
        String first = call("[{productid:'5',productname:'Butter Chicken',variantname:'Regular',varquantity:'1',varprice:'320',item_type:2}]")
                .getOrders().get(0).getOrder_id();
        call("[{productid:'7',productname:'Gulab Jamun',variantname:'4 pieces',varquantity:'3',varprice:'110',item_type:1},"
                + "{productid:'4',productname:'Veg Biryani',variantname:'Half',varquantity:'1',varprice:'160',item_type:1}]");

        main.nav_my_orders.performClick();
        RecyclerView orders = shown(main).getView().findViewById(R.id.ordersRecycleView);
        waitFor(() -> orders.getAdapter().getItemCount() == 2);
        // The list puts the later order first: row 1 is the first order, and row 0 is the second
        // one with its two product lines.
        assertTrue(text(row(orders, 1), R.id.orderIdTextView).startsWith("Order #" + first + " "));
        RecyclerView products = row(orders, 0).findViewById(R.id.orderProductsRecycleView);
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Veg Biryani - Half", text(row(products, 1), R.id.productName1));

        // The "isFromNotification" and "id" extras make the new MainActivity open straight on that
        // order's details. The layout appears after a load, so the test waits for it.
        Intent notification = new Intent(app, MainActivity.class).putExtra("isFromNotification", true).putExtra("id", first);
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, notification).setup().get();
        View shownOrder = shown(opened).getView();
        waitFor(() -> shownOrder.findViewById(R.id.orderDetailsLayout).getVisibility() == View.VISIBLE);
        assertEquals("Order #" + first + " items", text(shownOrder, R.id.orderDetailsTitleTextView));
        RecyclerView items = shownOrder.findViewById(R.id.orderDetailsRecycleView);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("Butter Chicken - Regular|1xRegular|\u20b9 320", text(row(items, 0), R.id.productTitle) + "|"
                + text(row(items, 0), R.id.quantityTextView) + "|" + text(row(items, 0), R.id.discountPriceTextView));
    }
}
