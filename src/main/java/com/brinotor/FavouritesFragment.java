/*
 * Lists the signed-in user's wishlist products fetched from the server and lets a variant of a
 * listed product be added to the local cart database. onResume clears the shared product list, and
 * when a user id is saved, getWishList appends the server's products and refreshes the adapter
 * built over that same list. showVariantPicker overlays a variant chooser in an indefinite
 * Snackbar whose add button calls updateProductCount. That method writes the changed count to
 * CartListDataBase and asks MainActivity to refresh its cart count. The lifecycle callbacks and
 * the cart refresh cast the host to MainActivity.
 */
package com.brinotor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.FavouritesRecycleViewAdapter;
import com.brinotor.adapters.VarientsRecycleViewAdapter;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;
import com.brinotor.datamodel.WishlistResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavouritesFragment extends Fragment {
    private View rootView;
    private CoordinatorLayout containerLayout;
    private RecyclerView foodItemsRecycleView;
    private FavouritesRecycleViewAdapter foodItemsRecycleViewAdapter;
    /**
     * One list instance shared with the adapter; between fetches it is cleared and refilled in
     * place rather than reassigned, so the adapter keeps seeing it.
     */
    private ArrayList<Product> foodItemModelArrayList;

    /**
     * Kept as a field so the add button and the backdrop listener in showVariantPicker can dismiss
     * the current picker.
     */
    public Snackbar variantPickerSnackbar;
    private int pos;
    private LinearLayout noItemLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The toolbar shows a fixed title with the subtitle hidden while this screen is attached;
        // onDetach reverses both.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarTitle.setText("Your Favourites");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fooditems_layout, container, false);
        containerLayout = rootView.findViewById(R.id.containerLayout);
        noItemLayout=rootView.findViewById(R.id.noItemLayout);
        foodItemsRecycleView = rootView.findViewById(R.id.foodItemsRecycleView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        foodItemsRecycleView.setLayoutManager(layoutManager);
        foodItemsRecycleView.setHasFixedSize(false);
        foodItemsRecycleView.setNestedScrollingEnabled(false);
        foodItemModelArrayList = new ArrayList<>();

        // The adapter receives this fragment and the same list object, so items that getWishList
        // appends appear after notifyDataSetChanged.
        foodItemsRecycleViewAdapter = new FavouritesRecycleViewAdapter(getActivity(), foodItemModelArrayList, false,this);
        foodItemsRecycleView.setAdapter(foodItemsRecycleViewAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // With no arguments bundle, getArguments returns null and the resulting exception is
            // caught and logged, leaving pos at its previous value, which is 0 on first start.
            pos = getArguments().getInt("pos", 0);


        } catch (Exception ex) {
            Log.d("produscts data", ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (foodItemsRecycleView != null) {
                // Clearing before each fetch matters because getWishList only appends; without it
                // every resume would duplicate the list.
                foodItemModelArrayList.clear();
                // With no saved user id nothing is fetched, so the list stays empty and the
                // empty-state layout keeps whatever visibility it had.
                if (!SharedPreferenceUtility.getSavedUserData(getActivity(), "userId").equalsIgnoreCase("")) {
                    getWishList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        // Leaving this screen hides the title, shows the subtitle and asks the host to refresh its
        // current fragment.
        super.onDetach();
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).refreshCurrentFragment();
    }
    /**
     * Shows a non-cancellable progress dialog, then requests the wishlist for the saved user id,
     * the restaurant id resource and the saved branch id; both callbacks dismiss the dialog.
     */
    public void getWishList() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().getWishList(SharedPreferenceUtility.getSavedUserData(getActivity(),"userId"), getResources().getString(R.string.restaurent_id),SharedPreferenceUtility.getSavedUserData(getActivity(),"selectedBranchId"),
                new Callback<WishlistResponse>() {
                    @Override
                    public void success(WishlistResponse wishlistResponse, Response response) {
                        pDialog.dismiss();
                        try {
                            // A success flag of "true" in any case appends every returned product;
                            // for example, three products added to an empty list give size 3 and
                            // hide the empty-state layout.
                            if (wishlistResponse.getSuccess().equalsIgnoreCase("true")) {
                                Log.d("cartId", "" + wishlistResponse.getProducts().size());

                                for (int g = 0; g < wishlistResponse.getProducts().size(); g++) {
                                    foodItemModelArrayList.add(wishlistResponse.getProducts().get(g));
                                }
                                // The empty-state layout shows exactly when nothing is listed.
                                noItemLayout.setVisibility(foodItemModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);

                                foodItemsRecycleViewAdapter.notifyDataSetChanged();
                            } else {
                                // A flag other than "true" shows the empty state only if nothing
                                // is already listed.
                                if (foodItemModelArrayList.size() == 0) {
                                    noItemLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception here, such as from a null flag or a null product list,
                            // lands in the empty state.
                            Log.d("wishList", "Not available");
                            noItemLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pDialog.dismiss();
                        // Network or conversion failures also show the empty state and leave the
                        // list unchanged.
                        noItemLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds the picker for the product at index pos in the list; an out-of-range index or any
     * other exception is caught and printed, and no picker is shown.
     */
    public void showVariantPicker(int pos) {
        try {
            // Create the Snackbar
            variantPickerSnackbar = Snackbar.make(containerLayout, "", Snackbar.LENGTH_INDEFINITE);
            // Get the Snackbar's layout view
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) variantPickerSnackbar.getView();
            // Make the background transparent
            layout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            // Hide the text
            TextView textView = layout.findViewById(R.id.snackbar_text);
            // The Snackbar's own text view is hidden rather than removed, so the custom view added
            // later fills the bar.
            textView.setVisibility(View.INVISIBLE);
            LayoutInflater inflater = getLayoutInflater();
            View snackView = inflater.inflate(R.layout.snackbar_varient_product, null);
            RelativeLayout snackBarLayout=snackView.findViewById(R.id.snackBarLayout);

            AppCompatTextView productTitle = snackView.findViewById(R.id.productTitle);
            AppCompatImageView productImageView = snackView.findViewById(R.id.productImageView);
            RecyclerView varientRecycleView = snackView.findViewById(R.id.varientRecycleView);
            LinearLayout addItem = snackView.findViewById(R.id.addItem);
            AppCompatTextView itemTotalTextView = snackView.findViewById(R.id.itemTotalTextView);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            varientRecycleView.setLayoutManager(layoutManager);
            varientRecycleView.setHasFixedSize(false);
            varientRecycleView.setNestedScrollingEnabled(false);

            // The adapter gets a new ArrayList that holds the same Variants objects as the
            // product, so any selection flags set on those objects are what the add button's loop
            // reads.
            VarientsRecycleViewAdapter varientsRecycleViewAdapter = new VarientsRecycleViewAdapter(getActivity(), new ArrayList<>(foodItemModelArrayList.get(pos).getVariants()),itemTotalTextView,0);
            varientRecycleView.setAdapter(varientsRecycleViewAdapter);

            productTitle.setText(foodItemModelArrayList.get(pos).getProductName());

            addItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks the first variant flagged as selected and defaults to index 0; with
                    // variants A, B and C and only B selected the result is 1, and with none
                    // selected it is 0.
                    int selectedVarientPos = 0;
                    for (int g = 0; g < foodItemModelArrayList.get(pos).getVariants().size(); g++) {
                        if (foodItemModelArrayList.get(pos).getVariants().get(g).isVarientSelected()) {
                            selectedVarientPos = g;
                            break;
                        }
                    }

                    // Adds exactly one unit of the chosen variant, then closes the picker.
                    updateProductCount(pos, selectedVarientPos, 1);
                    variantPickerSnackbar.dismiss();
                }
            });
            // Tapping the picker's outer layout dismisses it without changing the cart.
            snackBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    variantPickerSnackbar.dismiss();
                }
            });
            // Padding is cleared so the custom view is not inset, and the view is inserted at
            // index 0, ahead of the hidden text view.
            layout.setPadding(0, 0, 0, 0);
            // Add the view to the Snackbar's layout
            layout.addView(snackView, 0);
            // Show the Snackbar
            variantPickerSnackbar.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Applies countVale as a change to the stored cart count of one variant, mirrors the new count
     * on the listed product, then inserts, updates or deletes the cart row.
     */
    public void updateProductCount(int productPos, int veriantPos, int countVale) {
        Product productData = foodItemModelArrayList.get(productPos);

        CartListDataBase cartListDataBase = new CartListDataBase(getActivity());
        // The new count starts from the stored one; the database calls below read the new value.
        int count = cartListDataBase.getIndividualProductVarientCount(productData.getProductId(), productData.getVariants().get(veriantPos).getVarientid());
        productData.getVariants().get(veriantPos).setVarientCount(count + countVale);
        // The product is already the list's own element, so this set stores the same reference
        // back.
        foodItemModelArrayList.set(productPos, productData);
        boolean isProductInDb = cartListDataBase.CheckIsDataAlreadyInDBorNot(foodItemModelArrayList.get(productPos).getProductId(),
                foodItemModelArrayList.get(productPos).getVariants().get(veriantPos).getVarientid());

        // Example: a stored count of 1 with countVale -1 gives 0 and the row is deleted; a stored
        // 3 with -1 gives 2 and the row is updated; a positive change always updates an existing
        // row.
        if (isProductInDb) {
            if (countVale < 0) {
                if (foodItemModelArrayList.get(productPos).getVariants().get(veriantPos).getVarientCount() == 0) {
                    cartListDataBase.deleteProductFromTable(foodItemModelArrayList.get(productPos).getProductId(),
                            foodItemModelArrayList.get(productPos).getVariants().get(veriantPos).getVarientid());
                } else {
                    cartListDataBase.updateProductCount(foodItemModelArrayList.get(productPos),
                            foodItemModelArrayList.get(productPos).getVariants().get(veriantPos));
                }
            } else {
                cartListDataBase.updateProductCount(foodItemModelArrayList.get(productPos),
                        foodItemModelArrayList.get(productPos).getVariants().get(veriantPos));
            }
        } else {
            // A variant not yet in the database is inserted with the restaurant id resource and
            // the saved branch and user ids.
            cartListDataBase.insertProduct(foodItemModelArrayList.get(productPos),
                    foodItemModelArrayList.get(productPos).getVariants().get(veriantPos),
                    getActivity().getResources().getString(R.string.restaurent_id),
                    SharedPreferenceUtility.getSavedUserData(getActivity(),"selectedBranchId"),
                    SharedPreferenceUtility.getSavedUserData(getActivity(),"userId"));
        }
        // Refreshes the list and the host's cart count after every path, including deletion.
        foodItemsRecycleViewAdapter.notifyDataSetChanged();
        ((MainActivity)getActivity()).setCartCount();
    }

}
