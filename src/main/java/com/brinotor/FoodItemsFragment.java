/*
 * Shows the products of one category, chosen by the "pos" argument, from the category list that
 * SplashScreenActivity holds statically, with that category's image at the top. onCreateView
 * builds an empty product list and its adapter, passing the adapter this fragment. onResume
 * refills that list from the shared category data each time the fragment resumes.
 * showVariantPicker opens a snackbar listing one product's variants. Its add button calls
 * updateProductCount, which changes the variant's count, writes the cart table, redraws the list
 * and asks MainActivity to refresh the cart count.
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

import com.google.android.material.snackbar.Snackbar;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.FoodItemsRecycleViewAdapter;
import com.brinotor.adapters.VarientsRecycleViewAdapter;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FoodItemsFragment extends Fragment {

    private View rootView;
    /**
     * Index into SplashScreenActivity.categoryListResponseData. It stays 0 when the argument is
     * absent or the arguments bundle is missing.
     */
    private int pos;
    private LinearLayout noItemLayout;
    /**
     * Holds the products shown by the adapter built in onCreateView. onResume clears and refills
     * this same object rather than replacing it.
     */
    private ArrayList<Product> foodItemModelArrayList;
    private FoodItemsRecycleViewAdapter foodItemsRecycleViewAdapter;
    private AppCompatImageView categoryImageView;
    /**
     * Reassigned on every showVariantPicker call; both click listeners dismiss whichever snackbar
     * this field holds at click time.
     */
    public Snackbar variantPickerSnackbar;
    private RecyclerView foodItemsRecycleView;
    private CoordinatorLayout containerLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no arguments bundle, getArguments() returns null, and the resulting exception
            // is caught and logged, leaving pos unchanged.
            pos = getArguments().getInt("pos", 0);
        } catch (Exception e) {
            Log.d("produscts data", e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fooditems_layout, container, false);

        categoryImageView = rootView.findViewById(R.id.categoryImageView);
        containerLayout = rootView.findViewById(R.id.containerLayout);
        noItemLayout = rootView.findViewById(R.id.noItemLayout);
        foodItemsRecycleView = rootView.findViewById(R.id.foodItemsRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        foodItemsRecycleView.setLayoutManager(linearLayoutManager);
        foodItemsRecycleView.setHasFixedSize(false);
        foodItemsRecycleView.setNestedScrollingEnabled(false);

        foodItemModelArrayList = new ArrayList<>();

        // The adapter is given this fragment as well as the list it displays.
        foodItemsRecycleViewAdapter = new FoodItemsRecycleViewAdapter(getActivity(), foodItemModelArrayList, false, this);
        foodItemsRecycleView.setAdapter(foodItemsRecycleViewAdapter);


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // pos must be a valid index into the category list; an out-of-range value throws here,
        // outside any try block. The no_image drawable is shown while loading and when loading
        // fails.
        Picasso.get().load(SplashScreenActivity.categoryListResponseData.get(pos).getCategory_image())
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(categoryImageView);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Reads the argument again on each start, with the same null handling as in onCreate.
            pos = getArguments().getInt("pos", 0);
        } catch (Exception e) {
            Log.d("produscts data", e.toString());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Skips the refill when no view has been created, since the list and adapter are only
            // built in onCreateView.
            if (foodItemsRecycleView != null) {
                // Clearing first keeps repeated resumes from stacking entries: resuming twice on a
                // category of 3 products leaves 3 items, not 6.
                foodItemModelArrayList.clear();
                for (int i = 0; i < SplashScreenActivity.categoryListResponseData.get(pos).getProducts().size(); i++) {
                    Product productModel = SplashScreenActivity.categoryListResponseData.get(pos).getProducts().get(i);
                    foodItemModelArrayList.add(productModel);
                }

                // Shows the empty-state layout when the category has no products; nothing in this
                // class hides it again.
                if (foodItemModelArrayList.size() == 0) {
                    noItemLayout.setVisibility(View.VISIBLE);
                }

                foodItemsRecycleViewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure, such as an invalid pos, is only printed; the list may be left empty or
            // partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    public void showVariantPicker(final int itemPosition) {
        try {
            // The text is empty and the duration indefinite, so the snackbar stays up until one of
            // the listeners below dismisses it.
            variantPickerSnackbar = Snackbar.make(containerLayout, "", Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) variantPickerSnackbar.getView();
            // A transparent background and the hidden default text leave only the inflated variant
            // view visible.
            layout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            TextView textView = layout.findViewById(R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);
            LayoutInflater mInflater = getLayoutInflater();
            View snackView = mInflater.inflate(R.layout.snackbar_varient_product, null);

            RelativeLayout snackBarLayout = snackView.findViewById(R.id.snackBarLayout);
            AppCompatTextView productTitle = snackView.findViewById(R.id.productTitle);
            AppCompatImageView productImageView = snackView.findViewById(R.id.productImageView);
            RecyclerView varientRecycleView = snackView.findViewById(R.id.varientRecycleView);
            LinearLayout addItemLayout = snackView.findViewById(R.id.addItem);
            AppCompatTextView itemTotalTextView = snackView.findViewById(R.id.itemTotalTextView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            varientRecycleView.setLayoutManager(linearLayoutManager);
            varientRecycleView.setHasFixedSize(false);
            varientRecycleView.setNestedScrollingEnabled(false);
            // The ArrayList copy constructor copies references only, so this list holds the same
            // Variants objects as the product. A selection flag set on one of them is therefore
            // what the add listener reads back through foodItemModelArrayList.
            ArrayList<Variants> varientModelArrayList = new ArrayList<>(foodItemModelArrayList.get(itemPosition).getVariants());
            VarientsRecycleViewAdapter varientsRecycleViewAdapter = new VarientsRecycleViewAdapter(getActivity(), varientModelArrayList, itemTotalTextView, 0);
            varientRecycleView.setAdapter(varientsRecycleViewAdapter);

            productTitle.setText(foodItemModelArrayList.get(itemPosition).getProductName());

            addItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add the first selected variant, falling back to the first one
                    int foodItemVariantPosition = 0;
                    // Finds the first selected variant. For variants [unselected, selected,
                    // selected] the index is 1; with none selected it stays 0.
                    for (int i = 0; i < foodItemModelArrayList.get(itemPosition).getVariants().size(); i++) {
                        if (foodItemModelArrayList.get(itemPosition).getVariants().get(i).isVarientSelected()) {
                            foodItemVariantPosition = i;
                            break;
                        }
                    }

                    // Adds exactly one unit of the chosen variant before closing the picker.
                    updateProductCount(itemPosition, foodItemVariantPosition, 1);
                    variantPickerSnackbar.dismiss();
                }
            });

            // Tapping the surrounding layout closes the picker without changing any count.
            snackBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    variantPickerSnackbar.dismiss();
                }
            });

            // Index 0 places the custom view ahead of the snackbar's own hidden text view. Zero
            // padding lets it fill the snackbar's width.
            layout.setPadding(0, 0, 0, 0);
            layout.addView(snackView, 0);
            variantPickerSnackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Applies itemCount (positive to add, negative to remove) to one variant of one listed
     * product, starting from its stored count, then mirrors the result into the cart table. The
     * in-memory count changes first, so the database decisions below read the new value. For example, a count of 1 with itemCount -1
     * becomes 0 and the row is deleted.
     */
    public void updateProductCount(int adapterPosition, int foodItemVariantPosition, int itemCount) {

        Product productModel = foodItemModelArrayList.get(adapterPosition);
        CartListDataBase cartListDataBase = new CartListDataBase(getActivity());
        // The new count is the database's stored count plus itemCount, not the in-memory count
        // plus itemCount. This keeps the list in step with the cart when both differ.
        productModel.getVariants().get(foodItemVariantPosition).setVarientCount(cartListDataBase.getIndividualProductVarientCount(productModel.getProductId(), productModel.getVariants().get(foodItemVariantPosition).getVarientid()) + itemCount);
        // Stores the same, already-mutated object back at its index.
        foodItemModelArrayList.set(adapterPosition, productModel);

        // An existing cart row for this product and variant is updated, or deleted once the count
        // reaches 0. With no row, a new one is inserted.
        if (cartListDataBase.CheckIsDataAlreadyInDBorNot(foodItemModelArrayList.get(adapterPosition).getProductId(), foodItemModelArrayList.get(adapterPosition).getVariants().get(foodItemVariantPosition).getVarientid())) {
            // Adding to an existing row always updates it; only a removal can lead to deletion.
            if (itemCount < 0) {
                if (foodItemModelArrayList.get(adapterPosition).getVariants().get(foodItemVariantPosition).getVarientCount() == 0) {
                    cartListDataBase.deleteProductFromTable(foodItemModelArrayList.get(adapterPosition).getProductId(), foodItemModelArrayList.get(adapterPosition).getVariants().get(foodItemVariantPosition).getVarientid());
                } else {
                    cartListDataBase.updateProductCount(foodItemModelArrayList.get(adapterPosition), foodItemModelArrayList.get(adapterPosition).getVariants().get(foodItemVariantPosition));
                }
            } else {
                cartListDataBase.updateProductCount(foodItemModelArrayList.get(adapterPosition), foodItemModelArrayList.get(adapterPosition).getVariants().get(foodItemVariantPosition));
            }
        } else {
            // New rows also record the restaurant id string resource plus the branch and user ids
            // saved in shared preferences.
            cartListDataBase.insertProduct(foodItemModelArrayList.get(adapterPosition), foodItemModelArrayList.get(adapterPosition).getVariants().get(foodItemVariantPosition), getActivity().getResources().getString(R.string.restaurent_id),SharedPreferenceUtility.getSavedUserData(getActivity(),"selectedBranchId"),SharedPreferenceUtility.getSavedUserData(getActivity(),"userId"));
        }

        // Redraws every row so the changed count appears. The host activity must be MainActivity,
        // because the cast on the next line throws otherwise.
        foodItemsRecycleViewAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).setCartCount();
    }


}
