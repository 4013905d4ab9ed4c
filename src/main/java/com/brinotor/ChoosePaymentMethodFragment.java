/*
 * Reads the amount and delivery type from the arguments in onCreate, shows them, and for type 2
 * fetches the user's saved addresses into a list that the adapter also holds. The place-order
 * button reads the chosen address back out of that same list, so a delivery order can only go out
 * after that fetch has filled it. placeOrder builds one OrderVariants per local cart row and sends
 * them as JSON with the stored user and branch ids. On a true reply it clears the cart, empties
 * the back stack and opens the orders list.
 */
package com.brinotor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.AddressesAdapter;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.AddressModel;
import com.brinotor.datamodel.OrderVariants;
import com.brinotor.datamodel.OrdersResponse;
import com.brinotor.datamodel.Product;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Checkout: the amount, the delivery address (delivery only) and the payment method, which is cash
 * on delivery or at pickup only. Placing the order sends the local cart.
 */
public class ChoosePaymentMethodFragment extends Fragment {
    /**
     * Sent to the server and shown after the currency exactly as received; it is never parsed or
     * checked here.
     */
    private String payableAmount;
    /**
     * Only the value 2 is treated as delivery; every other value, 0 included, takes the pickup
     * path.
     */
    private int deliveryType;
    /**
     * The adapter is built on this same list, so rows added here appear after
     * notifyDataSetChanged, and each item's isAddressSelected is read from here when the order is
     * placed.
     */
    private List<AddressModel> addressModelList;
    private AddressesAdapter addressesAdapter;
    private AppCompatTextView noAddressTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarTitle.setText("Payment");
        // Both keys come from the arguments, which must be set. A missing "payableAmount" yields
        // null and the label reads "Amount payable: <currency> null"; a missing "deliveryType"
        // reads as 0, which means pickup.
        payableAmount = getArguments().getString("payableAmount");
        deliveryType = getArguments().getInt("deliveryType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_payment_method, container, false);
        ((AppCompatTextView) rootView.findViewById(R.id.payableAmountTextView)).setText("Amount payable: " + MainActivity.currency + " " + payableAmount);
        ((AppCompatRadioButton) rootView.findViewById(R.id.codRadioButton)).setText(deliveryType == 2 ? "Cash on delivery" : "Cash at pickup");
        noAddressTextView = rootView.findViewById(R.id.noAddressTextView);
        RecyclerView savedAddressesRecycleView = rootView.findViewById(R.id.savedAddressesRecycleView);
        savedAddressesRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        addressModelList = new ArrayList<>();
        addressesAdapter = new AddressesAdapter(getActivity(), addressModelList, false);
        savedAddressesRecycleView.setAdapter(addressesAdapter);

        // Pickup hides the whole address block and makes no address request, so the list stays
        // empty and the id sent stays "".
        if (deliveryType == 2) {
            getUserAddressesData();
        } else {
            rootView.findViewById(R.id.addressLayout).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.placeOrderButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String addressId = "";
                if (deliveryType == 2) {
                    // The loop does not stop at the first match, so if several items report
                    // selected, the last one's id is used.
                    for (int i = 0; i < addressModelList.size(); i++) {
                        if (addressModelList.get(i).isAddressSelected()) {
                            addressId = addressModelList.get(i).getAddress_id();
                        }
                    }
                    // An empty id means no item was selected, or none loaded; the order is not
                    // sent.
                    if (addressId.equals("")) {
                        Toast.makeText(getActivity(), "Please choose a delivery address.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                placeOrder(addressId);
            }
        });
        return rootView;
    }

    private void getUserAddressesData() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        // The call is asynchronous; until success runs, the list is empty and a delivery order is
        // refused.
        Api.getClient().getSavedAddress(SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"), "list", getResources().getString(R.string.restaurent_id), new Callback<AddressModel>() {
            @Override
            public void success(AddressModel addressModel, Response response) {
                pDialog.dismiss();
                // The flag is compared case-insensitively, so "True" counts too; a null address
                // array leaves the list as it was.
                if (addressModel.getSuccess().equalsIgnoreCase("true") && addressModel.getAddressdata() != null) {
                    addressModelList.addAll(addressModel.getAddressdata());
                }
                // This is also reached when the server reports failure, which then looks the same
                // as having no saved addresses.
                if (addressModelList.size() == 0) {
                    noAddressTextView.setVisibility(View.VISIBLE);
                }
                addressesAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                pDialog.dismiss();
                // A failed request is shown the same way as an empty list.
                noAddressTextView.setVisibility(View.VISIBLE);
                Log.e("error", error.toString());
            }
        });
    }

    /**
     * Sends every cart row as one order line (its variant is at index 0), paid cash ("COD").
     */
    private void placeOrder(String addressId) {
        // The cart is read again from the local database when the button is pressed, so it
        // reflects the stored rows, not any earlier screen.
        ArrayList<Product> cartList = new CartListDataBase(getActivity()).getCartList(new ArrayList<Product>());
        List<OrderVariants> orderVariantsList = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            // Only the first variant of each row is sent, so every cart row needs at least one
            // variant or get(0) throws.
            orderVariantsList.add(new OrderVariants(cartList.get(i), cartList.get(i).getVariants().get(0)));
        }
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        // Apart from the address, amount and type, each value comes from stored preferences or
        // resources; "COD" is fixed because cash is the only method offered.
        Api.getClient().placeOrder(SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"), getResources().getString(R.string.restaurent_id),
                SharedPreferenceUtility.getSavedUserData(getActivity(), "selectedBranchId"), deliveryType, addressId, "COD",
                payableAmount, new Gson().toJson(orderVariantsList), new Callback<OrdersResponse>() {
                    @Override
                    public void success(OrdersResponse ordersResponse, Response response) {
                        pDialog.dismiss();
                        // On any other flag the cart is kept and the server's message is shown, so
                        // the user can try again.
                        if (ordersResponse.getSuccess().equalsIgnoreCase("true")) {
                            // Kept before the pop, which detaches this fragment.
                            MainActivity mainActivity = (MainActivity) getActivity();
                            // The table is cleared before setCartCount so that the badge is
                            // recounted from an empty cart.
                            new CartListDataBase(mainActivity).deleteTable();
                            mainActivity.setCartCount();
                            // Back from the orders must not return to the cart or checkout.
                            mainActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            mainActivity.loadFragment(new MyOrdersFragment(), true);
                        } else {
                            Config.showCustomAlertDialog(getActivity(), "Place Order", ordersResponse.getMessage(), SweetAlertDialog.ERROR_TYPE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure only closes the dialog; the cart stays and the user
                        // sees no message.
                        pDialog.dismiss();
                        Log.e("error", error.toString());
                    }
                });
    }
}
