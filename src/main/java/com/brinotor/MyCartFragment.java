/*
 * Shows the saved cart for the selected branch, works out the order total and hands that total on
 * to payment. When the fragment is created it picks the branch. When the activity is created it
 * loads the cart rows from the local database and marks the ones the product catalogue lists as
 * not available. updateOrderPriceDetails is the one place where subtotal, delivery charge, tax,
 * promo discount and total are computed and shown. It runs again after every quantity change,
 * delivery-type switch, promo apply or promo cancel. The continue button reads the total string
 * that the last such run left behind.
 */
package com.brinotor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.MyCartItemsRecycleViewAdapter;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.PromoCodesModel;
import com.brinotor.datamodel.RestaurantDetailResponse;
import com.brinotor.datamodel.Variants;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCartFragment extends Fragment {

    private AppCompatTextView txtPromocodeTitle, txtPromocodeStatus, txtGurantee;
    private RecyclerView cartItemsRecycleView;
    private LinearLayout emptyCartLayout;
    private RelativeLayout cartListLayout;
    /**
     * Backing list for the adapter. It is filled in place from the database, and
     * updateProductCount edits and removes entries by the adapter position it is given.
     */
    private ArrayList<Product> foodItemModelArrayList;
    private MyCartItemsRecycleViewAdapter cartItemsRecycleViewAdapter;
    public double totalAmount = 0;
    /**
     * Subtotal plus any delivery charge, before tax and discount; updateOrderPriceDetails rewrites
     * it on every run.
     */
    public double amountPayable;
    public double tax = 0;
    /**
     * Holds a percentage when promoCodeType is "2" and a flat amount otherwise. Zero means no
     * discount in either case.
     */
    public double promoCodeDiscount = 0;
    public String promoCode = "";
    public String promoCodeType = "";
    public boolean isPromoCodeApplied = false;
    private AppCompatImageView cancelPromoCode;
    /**
     * 1 means pickup and 2 means delivery. Only 2 can add a delivery charge. The value is passed
     * to the payment screen as "deliveryType".
     */
    public int deliveryType = 2;
    private AppCompatRadioButton pickup, delivery;
    private View rootView;
    private AppCompatTextView subTotalTextView, deliveryChargesTextView, discountTextView, gSTTextView, roundOffTextView, totalAmountTextView, gSTTitleTextView;
    /**
     * Total with a decimal point as formatted by updateOrderPriceDetails. The continue button
     * parses it back for the minimum-order check.
     */
    private String totalAmountPayable;
    /**
     * Product ids whose catalogue status is anything other than "Available". It is built in
     * onActivityCreated and read by the continue button.
     */
    private ArrayList<String> unavailableProducts;
    private RestaurantDetailResponse restaurantDetailResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarTitle.setText("Your Cart");

        // Falls back to the first branch when no branch id matches the saved "selectedBranchId".
        // The loop stops at the first match, so duplicate ids resolve to the earliest entry. An
        // empty branch list makes the get below throw.
        int position = 0;

        for (int j = 0; j < SplashScreenActivity.restaurantDetailResponseData.getBranchdata().size(); j++) {
            if (SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(j).getRestaurent_branch_id().equals(SharedPreferenceUtility.getSavedUserData(getActivity(), "selectedBranchId"))) {
                position = j;
                break;
            }
        }
        restaurantDetailResponse = SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_cart_layout, container, false);

        emptyCartLayout = rootView.findViewById(R.id.emptyCartLayout);
        cartListLayout = rootView.findViewById(R.id.cartListLayout);
        subTotalTextView = rootView.findViewById(R.id.subTotalTextView);
        deliveryChargesTextView = rootView.findViewById(R.id.deliveryChargesTextView);
        discountTextView = rootView.findViewById(R.id.discountTextView);
        gSTTextView = rootView.findViewById(R.id.gSTTextView);
        roundOffTextView = rootView.findViewById(R.id.roundOffTextView);
        totalAmountTextView = rootView.findViewById(R.id.totalAmountTextView);
        gSTTitleTextView = rootView.findViewById(R.id.gSTTitleTextView);
        txtPromocodeTitle = rootView.findViewById(R.id.txtPromocodeTitle);
        txtPromocodeStatus = rootView.findViewById(R.id.txtPromocodeStatus);
        cancelPromoCode = rootView.findViewById(R.id.cancelPromoCode);
        txtGurantee = rootView.findViewById(R.id.txtGurantee);
        pickup = rootView.findViewById(R.id.pickup);
        delivery = rootView.findViewById(R.id.delivery);
        cartItemsRecycleView = rootView.findViewById(R.id.cartItemsRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cartItemsRecycleView.setLayoutManager(linearLayoutManager);
        cartItemsRecycleView.setHasFixedSize(false);
        cartItemsRecycleView.setNestedScrollingEnabled(false);
        foodItemModelArrayList = new ArrayList<>();
        // The adapter gets this fragment as well as the list, and the list is still empty here. It
        // is filled later from the database and refreshed with notifyDataSetChanged.
        cartItemsRecycleViewAdapter = new MyCartItemsRecycleViewAdapter(getActivity(), foodItemModelArrayList, this);
        cartItemsRecycleView.setAdapter(cartItemsRecycleViewAdapter);
        txtGurantee.setText(Html.fromHtml(getActivity().getResources().getString(R.string.secure_payment_text)));

        rootView.findViewById(R.id.continueShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        rootView.findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status "2" blocks checkout and shows the stored closing message instead.
                if (SharedPreferenceUtility.getStringData(getActivity(), "restaurant_status").equals("2")) {
                    Toast.makeText(getActivity(), SharedPreferenceUtility.getStringData(getActivity(), "close_message"), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A single cart item whose product id is in unavailableProducts blocks the whole
                // order.
                boolean isAllItemAvaialaible = true;
                for (int i = 0; i < foodItemModelArrayList.size(); i++) {
                    if (unavailableProducts.contains(foodItemModelArrayList.get(i).getProductId())) {
                        isAllItemAvaialaible = false;
                        break;
                    }
                }

                if (!isAllItemAvaialaible) {
                    Toast.makeText(getActivity(), "Some food item(s) in your cart are currently not available for order.", Toast.LENGTH_SHORT).show();
                } else {
                    // Both sides are cut to whole numbers before they are compared. With a total
                    // of "149.99" and a minimum of "150", 149 < 150 and the warning is shown;
                    // "150.40" gives 150 and passes. The limit is the restaurant-wide minimum, not
                    // the branch value used for free delivery.
                    if ((int) Double.parseDouble(totalAmountPayable) >= Integer.parseInt(SplashScreenActivity.restaurantDetailResponseData.getMinorder())) {
                        ChoosePaymentMethodFragment choosePaymentMethodFragment = new ChoosePaymentMethodFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("payableAmount", totalAmountPayable);
                        bundle.putInt("deliveryType", deliveryType);
                        choosePaymentMethodFragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, choosePaymentMethodFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        Config.showCustomAlertDialog(getActivity(),
                                "", "Minimum order value must be atleast " + SplashScreenActivity.restaurantDetailResponseData.getMinorder(), SweetAlertDialog.WARNING_TYPE);
                    }
                }

            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rebuilt each time the activity is created, so availability follows the catalogue held at
        // that moment.
        unavailableProducts = new ArrayList<>();
        for (int i = 0; i < SplashScreenActivity.allProductsData.size(); i++) {
            if (!SplashScreenActivity.allProductsData.get(i).getStatus().equalsIgnoreCase("Available")) {
                unavailableProducts.add(SplashScreenActivity.allProductsData.get(i).getProductId());
            }
        }
        CartListDataBase db = new CartListDataBase(getActivity());
        int cartCount = db.getCartCount();
        if (cartCount > 0) {
            // Statuses are reset to "Available" first, so a stored status never survives; only the
            // catalogue decides which items show as unavailable.
            db.getCartList(foodItemModelArrayList);
            for (int i = 0; i < foodItemModelArrayList.size(); i++) {
                foodItemModelArrayList.get(i).setStatus("Available");
                if (unavailableProducts.contains(foodItemModelArrayList.get(i).getProductId())) {
                    foodItemModelArrayList.get(i).setStatus("Unavailable");
                }
            }
            cartItemsRecycleViewAdapter.notifyDataSetChanged();
            // Totals are computed only for a non-empty cart. With an empty cart totalAmountPayable
            // stays null until a later recalculation.
            updateOrderPriceDetails();
            cartListLayout.setVisibility(View.VISIBLE);
            emptyCartLayout.setVisibility(View.GONE);
        } else {
            cartListLayout.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.VISIBLE);
        }

        txtPromocodeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only while the cancel icon is hidden, which
                // updateOrderPriceDetails does whenever no code is applied, so a second code
                // cannot replace the first.
                if (!cancelPromoCode.isShown()) {
                    Intent intent = new Intent(getActivity(), PromoCodesActivity.class);
                    startActivityForResult(intent, 101);
                }
            }
        });

        cancelPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPromoCode();
            }
        });

        // Choosing pickup sets deliveryType to 1 and swaps the two text colours, then recomputes
        // so that any delivery charge drops out of the total.
        pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryType = 1;
                pickup.setChecked(true);
                pickup.setTextColor(getResources().getColor(R.color.colorWhite));
                delivery.setTextColor(getResources().getColor(R.color.colorAccent));
                updateOrderPriceDetails();
            }
        });

        // Choosing delivery sets deliveryType back to 2 and swaps the colours the other way. The
        // recalculation may then add the branch delivery charge.
        delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryType = 2;
                delivery.setChecked(true);
                delivery.setTextColor(getResources().getColor(R.color.colorWhite));
                pickup.setTextColor(getResources().getColor(R.color.colorAccent));
                updateOrderPriceDetails();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 returning RESULT_OK with an intent leads to server validation. Any
        // other result clears promo state and recomputes the totals.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            PromoCodesModel promoCodesModel = (PromoCodesModel) data.getSerializableExtra("data");
            validatePromoCodesData(promoCodesModel);
        } else {
            cancelPromoCode();
        }
    }

    /**
     * Recomputes the totals from the cart list and the promo fields and redraws every price label
     * and the coupon row. Callers reach it after any change to quantities, delivery type or promo
     * state.
     */
    public void updateOrderPriceDetails() {
        totalAmount = 0;
        for (int index = 0; index < foodItemModelArrayList.size(); index++) {
            // Only the first variant of each product is priced, as price times count. Items at
            // "120" × 2 and "80" × 1 give a subtotal of 320.00.
            totalAmount = totalAmount + (Double.parseDouble(foodItemModelArrayList.get(index).getVariants().get(0).getVarprice()) * foodItemModelArrayList.get(index).getVariants().get(0).getVarientCount());
        }

        subTotalTextView.setText(String.format("%.2f", totalAmount));
        // For delivery with a branch charge set, the charge is waived when the subtotal reaches
        // the branch minimum. With a minimum of 300 and a charge of 40, a subtotal of 320 pays no
        // charge, while a subtotal of 250 gives amountPayable 290.
        if (deliveryType == 2) {
            if (!TextUtils.isEmpty(restaurantDetailResponse.getDelivery_charge()) && restaurantDetailResponse.getDelivery_charge().length() > 0) {
                if (totalAmount >= Double.parseDouble(restaurantDetailResponse.getMinorder())) {
                    deliveryChargesTextView.setText(MainActivity.currency + "0.00 ");
                    amountPayable = totalAmount;
                } else {
                    deliveryChargesTextView.setText(MainActivity.currency + " " + String.format("%.2f", Double.parseDouble(restaurantDetailResponse.getDelivery_charge())));
                    amountPayable = totalAmount + Double.parseDouble(restaurantDetailResponse.getDelivery_charge());
                }
            } else {
                amountPayable = totalAmount;
                deliveryChargesTextView.setText(MainActivity.currency + " 0.0");
            }
        } else {
            amountPayable = totalAmount;
            deliveryChargesTextView.setText(MainActivity.currency + " 0.0");
        }
        if (restaurantDetailResponse.getTax().length() > 0) {
            // Tax is a percentage of the item subtotal only, and the delivery charge is not taxed.
            // A rate of "5" on 320 gives 16.0.
            tax = (totalAmount / 100.0) * Double.parseDouble(restaurantDetailResponse.getTax());
            gSTTitleTextView.setText("GST @ " + restaurantDetailResponse.getTax() + " %");
        }

        // Tax is rounded to two decimals before it is shown or added, so the total is built from
        // the same tax figure the user sees; the rounding is formatted with a point whatever the
        // device's locale, so it parses back. If getTax() is empty, tax keeps its previous value,
        // which is 0 on first use.
        tax = Double.parseDouble(String.format(Locale.US, "%.2f", tax));
        gSTTextView.setText(MainActivity.currency + " " + String.format("%.2f", tax));

        double discount = promoCodeDiscount;
        // Offer type "2" is a percentage of the payable amount including tax
        if (promoCodeType.equalsIgnoreCase("2")) {
            // The percentage applies to the delivery-inclusive amount plus tax. With 10 %,
            // amountPayable 320 and tax 16, the discount is 33.6.
            discount = promoCodeDiscount * ((amountPayable + tax) / 100.0);
            // A discount that would bring the total to zero or below is dropped: the discount and
            // the code's own discount are reset to 0 and isPromoCodeApplied is cleared, so the code
            // is shown as removed below and stays dropped on the next recalculation.
            if (amountPayable + tax - discount > 0) {
                discountTextView.setText("- " + MainActivity.currency + " " + String.format("%.2f", discount));
            } else {
                discount = 0.0;
                promoCodeDiscount = 0;
                Toast.makeText(getActivity(), "Sorry..! Promo code not valid", Toast.LENGTH_SHORT).show();
                isPromoCodeApplied = false;
                discountTextView.setText("- " + MainActivity.currency + " " + String.format("%.2f", discount));
            }
        } else {
            // A flat discount is used as given, unless it would leave nothing to pay. With
            // amountPayable 50, tax 2.5 and a discount of 60, the result is -7.5 and the code is
            // dropped.
            if (amountPayable + tax - discount > 0) {
                discountTextView.setText("- " + MainActivity.currency + " " + String.format("%.2f", promoCodeDiscount));
            } else {
                discount = 0.0;
                promoCodeDiscount = 0;
                Toast.makeText(getActivity(), "Sorry..! Promo code not valid", Toast.LENGTH_SHORT).show();
                isPromoCodeApplied = false;
                discountTextView.setText("- " + MainActivity.currency + " " + String.format("%.2f", discount));
            }
        }
        // isPromoCodeApplied may have been cleared just above, so the coupon row reflects the
        // outcome of this run and not just the last apply call.
        if (isPromoCodeApplied) {
            txtPromocodeTitle.setText(promoCode);
            txtPromocodeStatus.setVisibility(View.VISIBLE);
            txtPromocodeStatus.setText("Coupon code applied!");
            cancelPromoCode.setVisibility(View.VISIBLE);
            txtPromocodeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            txtPromocodeTitle.setText("APPLY COUPON");
            txtPromocodeStatus.setText("");
            txtPromocodeStatus.setVisibility(View.GONE);
            cancelPromoCode.setVisibility(View.GONE);

            Drawable wrappedDrawable = null;
            try {
                // A black-tinted arrow on the right of the title marks the row as tappable. Any
                // exception here is printed, and the title is left without the icon.
                wrappedDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right));
                DrawableCompat.setTint(wrappedDrawable, Color.BLACK);
                txtPromocodeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawable, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The discount label is written again with the final discount, so this text is the one
        // that stays on screen in every branch above.
        discountTextView.setText("- " + MainActivity.currency + " " + String.format("%.2f", discount));
        // Worked through the earlier numbers: 320 + 16 - 33.6 = 302.40.
        double dPayableCartAmount = amountPayable + tax - discount;

        // totalAmountPayable is the formatted string that is later parsed for the minimum-order
        // check and passed on as "payableAmount", so it has a decimal point in every locale. It is
        // null until this method has run at least once.
        totalAmountPayable = String.format(Locale.US, "%.2f", dPayableCartAmount);
        totalAmountTextView.setText(totalAmountPayable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).refreshCurrentFragment();
    }

    /**
     * Adds value (positive or negative) to one variant's count. The change goes both to the
     * in-memory list and to the cart database, and the totals and cart badge are then refreshed.
     */
    public void updateProductCount(int position, int variantPosition, int value) {
        Product productModel = foodItemModelArrayList.get(position);
        productModel.getVariants().get(variantPosition).setVarientCount(productModel.getVariants().get(variantPosition).getVarientCount() + value);
        foodItemModelArrayList.set(position, productModel);

        CartListDataBase cartListDataBase = new CartListDataBase(getActivity());
        // The database row is keyed by product id together with variant id, so each variant of a
        // product is stored and counted separately.
        boolean isProductInDb = cartListDataBase.CheckIsDataAlreadyInDBorNot(foodItemModelArrayList.get(position).getProductId(), foodItemModelArrayList.get(position).getVariants().get(variantPosition).getVarientid());

        if (isProductInDb) {
            if (value < 0) {
                // Only a decrease can delete. A count of 1 with value -1 reaches 0, so the row is
                // deleted and the item leaves the list, which shifts the positions of every later
                // item.
                if (foodItemModelArrayList.get(position).getVariants().get(variantPosition).getVarientCount() == 0) {
                    cartListDataBase.deleteProductFromTable(foodItemModelArrayList.get(position).getProductId(), foodItemModelArrayList.get(position).getVariants().get(variantPosition).getVarientid());
                    foodItemModelArrayList.remove(position);
                } else {
                    cartListDataBase.updateProductCount(foodItemModelArrayList.get(position), foodItemModelArrayList.get(position).getVariants().get(variantPosition));
                }
            } else {
                cartListDataBase.updateProductCount(foodItemModelArrayList.get(position), foodItemModelArrayList.get(position).getVariants().get(variantPosition));
            }
        } else {
            // A variant not yet stored is inserted with the restaurant id from resources and the
            // saved branch and user ids.
            cartListDataBase.insertProduct(foodItemModelArrayList.get(position), foodItemModelArrayList.get(position).getVariants().get(variantPosition), getActivity().getResources().getString(R.string.restaurent_id), SharedPreferenceUtility.getSavedUserData(getActivity(), "selectedBranchId"), SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"));
        }
        cartItemsRecycleViewAdapter.notifyDataSetChanged();
        // Emptying the cart swaps to the empty-cart layout. Nothing here switches the list layout
        // back on.
        if (foodItemModelArrayList.size() == 0) {
            cartListLayout.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.VISIBLE);
        }
        ((MainActivity) getActivity()).setCartCount();
        // Runs last, after the list and database agree, so the subtotal is computed from the
        // updated counts.
        updateOrderPriceDetails();
    }

    /**
     * Confirms the chosen code with the server before any discount is used. A non-cancellable
     * progress dialog blocks the screen until either callback dismisses it.
     */
    public void validatePromoCodesData(final PromoCodesModel promoCodesModel) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        Api.getClient().validatePromoCode(getResources().getString(R.string.restaurent_id), SharedPreferenceUtility.getSavedUserData(getActivity(), "userId")
                , promoCodesModel.getPromocode_id(), SharedPreferenceUtility.getSavedUserData(getActivity(), "selectedBranchId"), new Callback<PromoCodesModel>() {
                    @Override
                    public void success(PromoCodesModel promoCodesModelData, Response response) {
                        pDialog.dismiss();
                        // A success flag of "true" (any case) applies the model that was picked in
                        // the promo screen; the server response is used only for its flag. A false
                        // flag and a network failure both clear any promo state.
                        if (promoCodesModelData.getSuccess().equalsIgnoreCase("true")) {
                            applyPromoCode(promoCodesModel);
                        } else {
                            cancelPromoCode();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pDialog.dismiss();
                        cancelPromoCode();
                    }
                });
    }

    /**
     * Takes type, code and amount from the validated model and recomputes. An amount that does not
     * parse as a number throws before isPromoCodeApplied is set.
     */
    public void applyPromoCode(PromoCodesModel promoCodesModel) {
        promoCodeType = promoCodesModel.getOffer_type();
        promoCodeDiscount = Double.parseDouble(promoCodesModel.getAmount());
        isPromoCodeApplied = true;
        promoCode = promoCodesModel.getPromocode();
        // Resetting totalAmount has no lasting effect, because updateOrderPriceDetails recomputes
        // it from the list right away.
        totalAmount = 0;
        updateOrderPriceDetails();
    }

    /**
     * promoCodeType is left as it was. With promoCodeDiscount at 0, both the percentage and flat
     * branches yield a discount of 0.
     */
    public void cancelPromoCode() {
        promoCodeDiscount = 0;
        isPromoCodeApplied = false;
        promoCode = "";
        totalAmount = 0;
        updateOrderPriceDetails();
    }
}
