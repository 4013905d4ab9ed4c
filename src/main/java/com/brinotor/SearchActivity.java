/*
 * Filters the product list held in SplashScreenActivity.allProductsData by name as the user types
 * in the toolbar search field, and lets the user add a chosen variant of a result to the local
 * cart database. onCreate binds the adapter to foodItemModelArrayList and downloads the catalog
 * only when the shared list is empty. Each text change calls searchProducts, which refills that
 * same list in place and refreshes the adapter. showVariantPicker and updateProductCount take a
 * position in that filtered list, so positions from an earlier search become invalid once the list
 * is refilled.
 */
package com.brinotor;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.SearchFoodItemsRecycleViewAdapter;
import com.brinotor.adapters.VarientsRecycleViewAdapter;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchActivity extends AppCompatActivity {

    private RecyclerView foodItemsRecycleView;
    private SearchFoodItemsRecycleViewAdapter foodItemsRecycleViewAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled but never replaced, because
     * the adapter keeps this exact instance.
     */
    private ArrayList<Product> foodItemModelArrayList;
    private LinearLayout noItemLayout;
    private ProgressBar progressBar;
    /**
     * Replaced on every showVariantPicker call, so it always refers to the most recently built
     * picker.
     */
    public Snackbar variantPickerSnackbar;
    private CoordinatorLayout containerLayout;
    private AppCompatTextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        toolbar.setSubtitle("");

        containerLayout = findViewById(R.id.containerLayout);
        resultText = findViewById(R.id.resultText);
        noItemLayout = findViewById(R.id.noItemLayout);
        progressBar = findViewById(R.id.progressBar);
        foodItemsRecycleView = findViewById(R.id.foodItemsRecycleView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        foodItemsRecycleView.setLayoutManager(mLayoutManager);
        foodItemsRecycleView.setHasFixedSize(false);
        foodItemsRecycleView.setNestedScrollingEnabled(false);
        foodItemModelArrayList = new ArrayList<>();
        foodItemsRecycleViewAdapter = new SearchFoodItemsRecycleViewAdapter(this,foodItemModelArrayList,false,this);
        foodItemsRecycleView.setAdapter(foodItemsRecycleViewAdapter);
        // With no catalog loaded yet the progress bar stays visible until getAllProducts finishes;
        // otherwise the screen starts in the empty prompt state.
        if (SplashScreenActivity.allProductsData.size() == 0){
            getAllProducts();
        }else {
            progressBar.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Expanding the action view with iconified-by-default off opens the search field straight
        // away instead of showing only an icon.
        searchMenuItem.expandActionView();
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the default behaviour; filtering
                // already happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change, including clearing the field, so the list always matches
                // the current text.
                searchProducts(newText);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //check selected menu item ID
        if (id == android.R.id.home) {
            // Only the up/home arrow is handled here; it closes the screen, and every other item
            // falls through to the superclass.
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Rebuilds the result list from scratch with a case-insensitive substring match on product
     * names. Only queries longer than one character after trimming are searched: "pi" matches
     * "Pizza" and "Spinach Pie", while "p" or "  p " shows the "Search Any Food Item" prompt with
     * an empty list.
     */
    private void searchProducts(String searchText){
        foodItemModelArrayList.clear();
        if (searchText.trim().length()>1){
            // Reads the shared catalog on each call, so results appear only once a download has
            // filled it.
            for (int i = 0 ; i < SplashScreenActivity.allProductsData.size() ; i++){

                if (SplashScreenActivity.allProductsData.get(i).getProductName().toLowerCase().contains(searchText.toLowerCase().trim())){
                    foodItemModelArrayList.add(SplashScreenActivity.allProductsData.get(i));
                }
            }
            // An empty match list shows the no-item panel with "Item Not Found" in place of the
            // list.
            if (foodItemModelArrayList.size() < 1){
                noItemLayout.setVisibility(View.VISIBLE);
                resultText.setText("Item Not Found");
            }else {
                noItemLayout.setVisibility(View.GONE);
            }
        }else {
            foodItemModelArrayList.clear();
            noItemLayout.setVisibility(View.VISIBLE);
            resultText.setText("Search Any Food Item");
        }

        // Refreshes the adapter in every branch, so the emptied list is drawn even when no search
        // ran.
        setProductsData();
    }

    private void setProductsData() {
        foodItemsRecycleViewAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a picker for the product at position inside an indefinite Snackbar. The default
     * Snackbar text is hidden and its background made transparent, and the inflated variant layout
     * is inserted at index 0 so it becomes the visible content. Any exception while building the
     * picker is printed and no picker is shown.
     */
    public void showVariantPicker(final int position){
        try {
            variantPickerSnackbar = Snackbar.make(containerLayout, "", Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) variantPickerSnackbar.getView();
            snackbarLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);
            View snackView  = getLayoutInflater().inflate(R.layout.snackbar_varient_product, null);

            RelativeLayout snackBarLayout = snackView.findViewById(R.id.snackBarLayout);
            AppCompatTextView productTitle = snackView.findViewById(R.id.productTitle);
            AppCompatImageView productImageView = snackView.findViewById(R.id.productImageView);
            RecyclerView varientRecycleView = snackView.findViewById(R.id.varientRecycleView);
            LinearLayout addItem = snackView.findViewById(R.id.addItem);
            AppCompatTextView itemTotalTextView = snackView.findViewById(R.id.itemTotalTextView);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            varientRecycleView.setLayoutManager(mLayoutManager);
            varientRecycleView.setHasFixedSize(false);
            varientRecycleView.setNestedScrollingEnabled(false);
            // The variants adapter gets a new list, but its elements are the product's own
            // Variants objects, so selection flags set through it are what the add button reads.
            VarientsRecycleViewAdapter varientsRecycleViewAdapter = new VarientsRecycleViewAdapter(this, new ArrayList<Variants>(foodItemModelArrayList.get(position).getVariants()),itemTotalTextView,0);
            varientRecycleView.setAdapter(varientsRecycleViewAdapter);


            productTitle.setText(foodItemModelArrayList.get(position).getProductName());


            addItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Defaults to the first variant when none is flagged as selected; otherwise
                    // the first flagged variant wins.
                    int selectedVarientPos = 0;
                    for (int i = 0 ; i < foodItemModelArrayList.get(position).getVariants().size() ; i++){
                        if(foodItemModelArrayList.get(position).getVariants().get(i).isVarientSelected()){
                            selectedVarientPos = i;
                            break;
                        }
                    }
                    // Adds one unit of the chosen variant, then closes the picker.
                    updateProductCount(position,selectedVarientPos,1);
                    variantPickerSnackbar.dismiss();
                }
            });


            // Tapping the outer area of the picker closes it without changing the cart.
            snackBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    variantPickerSnackbar.dismiss();
                }
            });

            snackbarLayout.setPadding(0, 0, 0, 0);
            snackbarLayout.addView(snackView, 0);
            variantPickerSnackbar.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the variant's count to the count stored in the cart database plus updateCount, so the
     * database value, not the in-memory count, is the base. Example: stored 2 with updateCount -1
     * gives 1 and the row is updated; stored 1 with -1 gives 0 and the row is deleted. A variant
     * not yet in the database is inserted with the restaurant id, the saved branch id and the user
     * id.
     */
    public void updateProductCount(int position, int selectedVarientPos, int updateCount){

        Product filterProduct = foodItemModelArrayList.get(position);
        CartListDataBase cartListDataBase = new CartListDataBase(this);
        filterProduct.getVariants().get(selectedVarientPos).setVarientCount(cartListDataBase.getIndividualProductVarientCount(filterProduct.getProductId(), filterProduct.getVariants().get(selectedVarientPos).getVarientid())+updateCount);
        foodItemModelArrayList.set(position,filterProduct);

        if(cartListDataBase.CheckIsDataAlreadyInDBorNot(foodItemModelArrayList.get(position).getProductId(),foodItemModelArrayList.get(position).getVariants().get(selectedVarientPos).getVarientid())){
            if(updateCount < 0){
                // Deletion happens only on a decrement that lands exactly on zero; increments
                // always update an existing row.
                if(foodItemModelArrayList.get(position).getVariants().get(selectedVarientPos).getVarientCount() == 0){
                    cartListDataBase.deleteProductFromTable(foodItemModelArrayList.get(position).getProductId(),foodItemModelArrayList.get(position).getVariants().get(selectedVarientPos).getVarientid());
                }else {
                    cartListDataBase.updateProductCount(foodItemModelArrayList.get(position),foodItemModelArrayList.get(position).getVariants().get(selectedVarientPos));
                }
            }else {
                cartListDataBase.updateProductCount(foodItemModelArrayList.get(position),foodItemModelArrayList.get(position).getVariants().get(selectedVarientPos));
            }
        }else {
            cartListDataBase.insertProduct(foodItemModelArrayList.get(position),foodItemModelArrayList.get(position).getVariants().get(selectedVarientPos),getResources().getString(R.string.restaurent_id), SharedPreferenceUtility.getSavedUserData(this,"selectedBranchId"), SharedPreferenceUtility.getSavedUserData(this,"userId"));
        }

        foodItemsRecycleViewAdapter.notifyDataSetChanged();
        // Tells MainActivity to refresh its cart count after the change.
        MainActivity.setFromSearchCartCount();
    }

    /**
     * Stores the downloaded list as the shared catalog and switches the screen from loading to the
     * prompt state. On failure only the progress bar is hidden, so the catalog stays empty and
     * every search finds nothing.
     */
    public void getAllProducts(){

        Api.getClient().getAllProducts(getResources().getString(R.string.restaurent_id), SharedPreferenceUtility.getSavedUserData(this,"selectedBranchId"),new Callback<ArrayList<Product>>() {
            @Override
            public void success(ArrayList<Product> allProductsData, Response response) {
                try {
                    SplashScreenActivity.allProductsData = allProductsData;
                    progressBar.setVisibility(View.GONE);
                    noItemLayout.setVisibility(View.VISIBLE);
                } catch (Exception e){
                    progressBar.setVisibility(View.GONE);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("error", error.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
