/*
 * Shows one food product passed in the launching intent and lets a logged-in user change how many
 * of each of its variants sit in the local cart. onCreate fills the views from the Product, copies
 * each variant's cart quantity into it from CartListDataBase, and wires the plus, minus and add
 * buttons, each of which first sends users without a saved userId to LoginActivity. Single-variant
 * changes go through updateProductCount, which applies a delta, while the snackbar variant picker
 * writes absolute counts through updateProductCountByVarientWise. The picker works on the same
 * Variants objects the Product holds, so counts set there show up everywhere else in the activity.
 */
package com.brinotor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.FoodItemDetailsVarientsRecycleViewAdapter;
import com.brinotor.adapters.FoodItemImagesPagerAdapter;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FoodItemDetailsActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    private FoodItemImagesPagerAdapter foodItemImagesPagerAdapter;
    private ArrayList<Product> foodItemImagesArrayList;
    private AppCompatTextView productTitle, discountPriceTextView,customizableTextView,productCountText;
    private WebView productDescWebView;
    private AppCompatImageView productImageView,plus_image,minus_image;
    private Toolbar toolbar;
    private RelativeLayout addToCartLayout;
    /**
     * Product received under the "data" extra; null when the extra is missing, in which case
     * onCreate stops before any content or click listener is set.
     */
    private Product product;
    private CoordinatorLayout containerLayout;
    /**
     * Most recently built variant picker, kept in a field so the picker's own click handlers can
     * dismiss it.
     */
    public Snackbar variantPickerSnackbar;
    public LinearLayout addLayout,status_layout;
    /**
     * Cart store used by onCreate, the minus button's single-variant branch and the picker to read
     * counts; updateProductCount and updateProductCountByVarientWise open their own instance
     * instead.
     */
    private CartListDataBase cartListDataBase;
    private AppCompatImageView promotionImageView;
    AppCompatButton addToCart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_item_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        // The collapsing layout's own title is turned off so the action bar title set in
        // onOffsetChanged is the only one shown.
        toolbarLayout.setTitleEnabled(false);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // Drives onOffsetChanged, which swaps the toolbar background and title as the app bar
        // collapses and expands.
        appBarLayout.addOnOffsetChangedListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getExtras() != null)
            product = (Product) getIntent().getExtras().getSerializable("data");

        cartListDataBase = new CartListDataBase(this);

        containerLayout=findViewById(R.id.containerLayout);
        productTitle = findViewById(R.id.productTitle);
        discountPriceTextView = findViewById(R.id.discountPriceTextView);
        productImageView = findViewById(R.id.productImageView);
        status_layout=findViewById(R.id.status_layout);
        addLayout=findViewById(R.id.addLayout);
        addToCart=findViewById(R.id.addToCart);
        customizableTextView = findViewById(R.id.customizableTextView);
        productDescWebView = findViewById(R.id.productDescWebView);
        productCountText = findViewById(R.id.productCountText);
        minus_image = findViewById(R.id.minus_image);
        plus_image = findViewById(R.id.plus_image);
        promotionImageView=findViewById(R.id.promotionImageView);
        foodItemImagesArrayList = new ArrayList<>();
        foodItemImagesArrayList.add(product);
        foodItemImagesPagerAdapter = new FoodItemImagesPagerAdapter(getSupportFragmentManager(), foodItemImagesArrayList);

       // Without a product nothing below runs: the views keep their layout defaults and none of
       // the buttons get listeners.
       if(product ==null)
            return;

        productTitle.setText(product.getProductName());
        // The description is rendered as HTML rather than shown as plain text.
        productDescWebView.loadDataWithBaseURL(null, product.getDescription(), "text/html", "utf-8", null);

        // Picasso loads the primary image asynchronously; if loading fails the no_image drawable
        // is shown instead.
        Picasso.get().load(product.getProductPrimaryImage())
                .error(R.drawable.no_image).into(promotionImageView);
        // Item type 1 gets the veg marker; every other value gets the non-veg marker.
        if(product.getItem_type()==1){
            productImageView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_veg));
        }
        else{
            productImageView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_non_veg));
        }

        // With more than one variant the first variant's price is shown as the starting price and
        // the customizable label stays visible. With exactly one it is that variant's price and
        // the label is hidden. With none, or no variants list at all, there is no price and no label.
        if(product.getVariants()!=null && product.getVariants().size()>1){
            discountPriceTextView.setText("\u20B9" + " " + product.getVariants().get(0).getVarprice());
        }
        else if (product.getVariants()!=null && product.getVariants().size()==1){
            discountPriceTextView.setText("\u20B9" + " " + product.getVariants().get(0).getVarprice());
            customizableTextView.setVisibility(View.GONE);
        }
        else{
            customizableTextView.setVisibility(View.GONE);
        }

        // Copies each variant's quantity from the cart table into the Product, keyed by product id
        // and variant id, so later +1/-1 deltas in updateProductCount start from what the cart
        // holds. The loop condition also covers a null variants list.
        for (int i = 0; product.getVariants()!=null && i < product.getVariants().size(); i++) {

            product.getVariants().get(i).setVarientCount(cartListDataBase.getIndividualProductVarientCount(product.getProductId(), product.getVariants().get(i).getVarientid()));
        }

        plus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing saved userId counts as logged out; the tap then only opens
                // LoginActivity and leaves the cart unchanged.
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(FoodItemDetailsActivity.this, "userId"))) {
                    startActivity(new Intent(FoodItemDetailsActivity.this, LoginActivity.class));
                } else {
                    // Multi-variant products open the variant picker, since one tap cannot say
                    // which variant to add; single-variant products add one of variant 0 directly.
                    // A product without variants has nothing to add.
                    if (product.getVariants()!=null && product.getVariants().size()>1) {
                        showVariantPicker();
                    } else if (product.getVariants()!=null && product.getVariants().size()==1) {
                        updateProductCount(0,1);
                    }
                }
            }
        });

        minus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(FoodItemDetailsActivity.this, "userId"))) {
                    startActivity(new Intent(FoodItemDetailsActivity.this, LoginActivity.class));
                } else {
                    // For multi-variant products, more than one cart entry opens the cart screen
                    // so the user picks what to remove there. One entry loses one of the variant
                    // it holds; with none nothing changes.
                    if (product.getVariants()!=null && product.getVariants().size()>1) {
                        CartListDataBase cartListDataBase=new CartListDataBase(FoodItemDetailsActivity.this);
                        int count=cartListDataBase.getProductCount(product.getProductId());
                        if(count>1) {
                            // The cart lives in MainActivity: back to it, with the cart open.
                            startActivity(new Intent(FoodItemDetailsActivity.this, MainActivity.class).putExtra("openCart", true)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        }
                        else if (count == 1)
                        {
                            // The position returned by getCartVarientPosition selects which
                            // variant gets the -1.
                            updateProductCount(cartListDataBase.getCartVarientPosition(product),-1);
                        }
                    } else {
                        // Products with one variant or none: a unit is taken off variant 0 only
                        // when the cart reports at least one entry for this product.
                        int count = cartListDataBase.getProductVarientsCount(product.getProductId());
                        if (count >= 1) {
                            updateProductCount(0,-1);
                        }

                    }
                }
            }
        });

        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(FoodItemDetailsActivity.this, "userId"))) {
                    startActivity(new Intent(FoodItemDetailsActivity.this, LoginActivity.class));
                } else {
                    // Unlike the plus button, this opens the picker whatever the number of
                    // variants.
                    showVariantPicker();
                }
            }
        });

        // Add controls show only when the status is "Available" in any letter case and
        // restaurant_status is not "2". When restaurant_status is "2" both the status notice and
        // the add controls are hidden; otherwise an unavailable product shows the notice instead.
        if(product.getStatus().equalsIgnoreCase("Available") && !SharedPreferenceUtility.getStringData(this,"restaurant_status").equals("2")){
            status_layout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }
        else{
            status_layout.setVisibility(View.VISIBLE);
            if(SharedPreferenceUtility.getStringData(this,"restaurant_status").equals("2")){
                status_layout.setVisibility(View.GONE);
            }
            addLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // View.setBackground(Drawable) needs API 16, hence the JELLY_BEAN guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // A verticalOffset of 0 means the app bar is fully expanded: gradient background and a
            // blank title. Any scroll away from 0 switches to the solid primary colour with the
            // product name as title.
            if (verticalOffset == 0) {
                toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_gredient_background));
                getSupportActionBar().setTitle(" ");
            } else {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                getSupportActionBar().setTitle(product.getProductName());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow just finishes this screen, returning to whatever started it; the item
            // is still passed on to super.
            finish();

        }

        return super.onOptionsItemSelected(item);
    }


    public void showVariantPicker() {

        try {
            // Empty text and LENGTH_INDEFINITE: the snackbar only hosts the custom picker view and
            // stays up until one of the handlers below dismisses it.
            variantPickerSnackbar = Snackbar.make(containerLayout, "", Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) variantPickerSnackbar.getView();
            // A transparent background and the hidden default text leave only the inflated picker
            // view visible.
            snackbarLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            TextView snackbarTextView = snackbarLayout.findViewById(R.id.snackbar_text);
            snackbarTextView.setVisibility(View.INVISIBLE);

            // inflate custom view
            View snackView = getLayoutInflater().inflate(R.layout.snackbar_varient_product, null);
            final RelativeLayout snackBarLayout = snackView.findViewById(R.id.snackBarLayout);
            final AppCompatTextView productTitleTextView = snackView.findViewById(R.id.productTitle);
            final AppCompatImageView productImageView = snackView.findViewById(R.id.productImageView);
            final RecyclerView varientRecycleView = snackView.findViewById(R.id.varientRecycleView);
            final LinearLayout addItem = snackView.findViewById(R.id.addItem);
            final AppCompatTextView itemTotalTextView = snackView.findViewById(R.id.itemTotalTextView);

            varientRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            varientRecycleView.setHasFixedSize(false);
            varientRecycleView.setNestedScrollingEnabled(false);
            // A new list holding the same Variants objects as the Product, so counts set on them
            // are visible through product.getVariants() too. With a null variants list this copy
            // throws, the catch below swallows it and no picker appears.
            final ArrayList<Variants> variantsArrayList = new ArrayList(product.getVariants());
            // Each variant gets a back-reference to the product and its count refreshed from the
            // cart, so the picker starts from current cart quantities.
            for (int i = 0; i < variantsArrayList.size(); i++) {
                variantsArrayList.get(i).setProduct(product);
                variantsArrayList.get(i).setVarientCount(cartListDataBase.getIndividualProductVarientCount(product.getProductId(), variantsArrayList.get(i).getVarientid()));
            }
            FoodItemDetailsVarientsRecycleViewAdapter foodItemDetailsVarientsRecycleViewAdapter = new FoodItemDetailsVarientsRecycleViewAdapter(this, variantsArrayList, itemTotalTextView,0);
            varientRecycleView.setAdapter(foodItemDetailsVarientsRecycleViewAdapter);

            productTitleTextView.setText(product.getProductName());

            addItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes every variant's current count as an absolute value: existing rows are
                    // updated or deleted at 0, and new rows are inserted only for non-zero counts.
                    for (int i = 0; i < variantsArrayList.size(); i++) {
                        updateProductCountByVarientWise(variantsArrayList.get(i), variantsArrayList.get(i).getVarientCount());
                    }
                    variantPickerSnackbar.dismiss();
                    showCustomAlertDialog(FoodItemDetailsActivity.this, "Add to Cart", "Item Added Successfully", SweetAlertDialog.SUCCESS_TYPE);

                }
            });

            // Tapping the snackBarLayout container closes the picker without writing anything to
            // the cart.
            snackBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    variantPickerSnackbar.dismiss();
                }
            });
            // hardcoded padding :(
            snackbarLayout.setPadding(0, 0, 0, 0);
            // Index 0 places the custom view before the snackbar's existing children.
            snackbarLayout.addView(snackView, 0);
            variantPickerSnackbar.show();
        } catch (Exception e) {
            // Any failure while building the picker is only logged; the user then sees no picker.
            e.printStackTrace();
        }
    }

    /**
     * Applies a delta to one variant. Variant 0 at 2 with count -1 becomes 1 and its row is
     * updated; at 1 with -1 it becomes 0 and its row is deleted; +1 on a variant with no row
     * inserts one, tagged with the restaurent_id resource, the saved selectedBranchId and the
     * userId.
     */
    public void updateProductCount(int position,int count) {


        CartListDataBase cartListDataBase = new CartListDataBase(this);

       // The in-memory count changes first, so the delete, update or insert below all work from
       // the new value.
       product.getVariants().get(position).setVarientCount(product.getVariants().get(position).getVarientCount()+(count));

        if (cartListDataBase.CheckIsDataAlreadyInDBorNot(product.getProductId(),product.getVariants().get(position).getVarientid())) {
            if (count < 0) {
                if (product.getVariants().get(position).getVarientCount() == 0) {
                    cartListDataBase.deleteProductFromTable(product.getProductId(),product.getVariants().get(position).getVarientid());
                } else {
                    cartListDataBase.updateProductCount(product, product.getVariants().get(position));
                }
            } else
                cartListDataBase.updateProductCount(product, product.getVariants().get(position));
        } else {
            cartListDataBase.insertProduct(product, product.getVariants().get(position), getResources().getString(R.string.restaurent_id), SharedPreferenceUtility.getSavedUserData(this, "selectedBranchId"), SharedPreferenceUtility.getSavedUserData(this, "userId"));
        }
        // Shown after every change, decrements included; confirming it finishes the activity.
        showCustomAlertDialog(this, "Add to Cart", "Item Added Successfully", SweetAlertDialog.SUCCESS_TYPE);

    }

    /**
     * Sets an absolute count, as the picker does: 3 updates an existing row or inserts a new one,
     * while 0 or less deletes an existing row.
     */
    public void updateProductCountByVarientWise(Variants variants, int count) {

        CartListDataBase cartListDataBase = new CartListDataBase(this);

        variants.setVarientCount(count);

        if (cartListDataBase.CheckIsDataAlreadyInDBorNot(product.getProductId(), variants.getVarientid())) {
            if (count <= 0)
                cartListDataBase.deleteProductFromTable(product.getProductId(), variants.getVarientid());
            else
                cartListDataBase.updateProductCount(product, variants);
        } else if (count > 0) {
            // A variant left at 0 with no row is not inserted.
            cartListDataBase.insertProduct(product, variants, getResources().getString(R.string.restaurent_id), SharedPreferenceUtility.getSavedUserData(this, "selectedBranchId"), SharedPreferenceUtility.getSavedUserData(this, "userId"));

        }
    }

    /**
     * Replaces the SweetAlertDialog confirm button's click handler, so confirming sets an exit
     * animation and finishes the whole activity instead of only closing the dialog.
     */
    public void showCustomAlertDialog(Context context, String title, String message, int type) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, type);
        pDialog.setTitleText(title);
        // An empty message leaves the content text unset, so only the title shows.
        if (message.length() > 0) {
            pDialog.setContentText(message);
        }
        pDialog.show();
        // The button is looked up only after show(), once the dialog has built its layout.
        Button btn = pDialog.findViewById(R.id.confirm_button);
        btn.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the exit animation for the finish() that follows.
                overridePendingTransition(R.anim.slide_out_down,
                        R.anim.slide_up_dialog);
                finish();
            }
        });

    }

}
