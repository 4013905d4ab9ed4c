/*
 * Lists a menu's products with a name, a veg or non-veg marker, a price, a favourite box and an
 * add/remove counter. Counts are read from CartListDataBase by product id rather than kept in the
 * list. Changes are handed to the owning FoodItemsFragment through showVariantPicker and
 * updateProductCount, so refreshing the counts is left to that fragment. The product's status and
 * a saved restaurant status decide whether the add controls or the status layout appear. Tapping a
 * row opens FoodItemDetailsActivity, and in favourites mode tapping the favourite box removes the
 * row.
 */
package com.brinotor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.FoodItemDetailsActivity;
import com.brinotor.FoodItemsFragment;
import com.brinotor.LoginActivity;
import com.brinotor.MainActivity;
import com.brinotor.R;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;

import java.util.ArrayList;

public class FoodItemsRecycleViewAdapter extends RecyclerView.Adapter<FoodItemsRecycleViewAdapter.ProductViewHolder> {


    Context context;
    public LayoutInflater inflater = null;
    private ArrayList<Product> foodItemsArrayList;
    /**
     * When true, any click on the favourite box, whether it checks or unchecks it, removes that
     * row from the list.
     */
    private boolean isFromFavourite;
    /**
     * Receives every count change and the variant picker request, so this adapter never edits the
     * cart directly.
     */
    private FoodItemsFragment foodItemsFragment;
    private CartListDataBase cartListDataBase;

    public FoodItemsRecycleViewAdapter(Context context, ArrayList<Product> foodItemsArrayList, boolean isFromFavourite, FoodItemsFragment foodItemsFragment) {
        this.context = context;
        this.foodItemsArrayList = foodItemsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isFromFavourite = isFromFavourite;
        this.foodItemsFragment = foodItemsFragment;
        cartListDataBase= new CartListDataBase(context);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycleview_item_food_item, viewGroup, false);

        return new ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ProductViewHolder viewHolder, final int i) {
        viewHolder.productTitle.setText(foodItemsArrayList.get(i).getProductName());
        viewHolder.favouriteCheckBox.setChecked(foodItemsArrayList.get(i).isFavourite());
        // An item type of 1 gets the veg icon, and any other value gets the non-veg icon; padding
        // of _10sdp on each side insets the icon.
        if (foodItemsArrayList.get(i).getItem_type()==1)
        {
            viewHolder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_veg));

        }
        else
        {
            viewHolder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_non_veg));
        }
        viewHolder.productImageView.setPadding((int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp));
        // With more than one variant the first variant's price is shown and the customizable label
        // is shown. With exactly one variant the label is hidden. With none the price text is
        // cleared and the label is hidden.
        if (foodItemsArrayList.get(i).getVariants() != null && foodItemsArrayList.get(i).getVariants().size() > 1) {
            viewHolder.discountPriceTextView.setText("\u20B9 " + foodItemsArrayList.get(i).getVariants().get(0).getVarprice());
            viewHolder.customizableTextView.setVisibility(View.VISIBLE);
        } else if (foodItemsArrayList.get(i).getVariants() != null && foodItemsArrayList.get(i).getVariants().size() == 1){
            viewHolder.discountPriceTextView.setText("\u20B9 " + foodItemsArrayList.get(i).getVariants().get(0).getVarprice());
            viewHolder.customizableTextView.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.discountPriceTextView.setText("");
            viewHolder.customizableTextView.setVisibility(View.GONE);
        }
        // Add controls show only when the product status is "Available" (compared without regard
        // to case) and restaurant_status is not "2". getStatus() must not return null here, or the
        // equalsIgnoreCase call throws.
        if (foodItemsArrayList.get(i).getStatus().equalsIgnoreCase("Available") && !SharedPreferenceUtility.getStringData(context, "restaurant_status").equals("2")) {
            viewHolder.status_layout.setVisibility(View.GONE);
            viewHolder.addLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status_layout.setVisibility(View.VISIBLE);
            // When restaurant_status is "2", both the status layout and the add controls are
            // hidden. For example, an unavailable product with restaurant_status "1" shows the
            // status layout, while the same product with "2" shows neither.
            if (SharedPreferenceUtility.getStringData(context, "restaurant_status").equals("2"))
                viewHolder.status_layout.setVisibility(View.GONE);
            viewHolder.addLayout.setVisibility(View.GONE);
        }

        // The counter reflects the cart's count for this product id, queried again in the else
        // branch for the text. Each branch resets padding, visibility and text because holders are
        // recycled.
        if (cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(i).getProductId()) <= 0) {
            viewHolder.minus_image.setVisibility(View.GONE);
            viewHolder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._22sdp), 0, context.getResources().getDimensionPixelOffset(R.dimen._8sdp), 0);
            viewHolder.productCountText.setText("");
            viewHolder.productCountText.setHint("Add");
        } else {
            viewHolder.minus_image.setVisibility(View.VISIBLE);
            viewHolder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0, context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0);
            viewHolder.productCountText.setText(String.valueOf(cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(i).getProductId())));
        }


        viewHolder.plus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(context, "userId"))) {
                    ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // A product with several variants opens the fragment's picker instead of
                    // adding directly. A product with one variant adds one of variant index 0. A
                    // product with a null or empty variant list does nothing on plus.
                    if (foodItemsArrayList.get(i).getVariants() != null && foodItemsArrayList.get(i).getVariants().size() > 1) {
                        foodItemsFragment.showVariantPicker(i);
                    }
                    else if (foodItemsArrayList.get(i).getVariants() != null && foodItemsArrayList.get(i).getVariants().size() == 1) {

                        foodItemsFragment.updateProductCount(i, 0, 1);

                    }
                }

            }
        });

        viewHolder.minus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(context, "userId"))) {
                    ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // For multi-variant products, getProductCount above 1 means several cart
                    // entries could be decremented, so the cart screen is opened instead. This
                    // requires the context to be MainActivity. With one entry, its variant is
                    // decremented.
                    if (foodItemsArrayList.get(i).getVariants() != null && foodItemsArrayList.get(i).getVariants().size() > 1) {
                        // This local instance shadows the field for the rest of the block.
                        CartListDataBase cartListDataBase = new CartListDataBase(context);
                        if (cartListDataBase.getProductCount(foodItemsArrayList.get(i).getProductId()) > 1) {
                            ((MainActivity) context).cartItemLayout.performClick();
                        } else {
                            // getCartVarientPosition chooses which variant index the fragment
                            // decrements for this product's single cart entry.
                            foodItemsFragment.updateProductCount(i, cartListDataBase.getCartVarientPosition(foodItemsArrayList.get(i)), -1);
                        }
                    } else {
                        // Products with one variant and those with no variants both take this
                        // branch. Variant 0 is decremented only when the cart count is at least 1,
                        // so a count of 0 is never sent below zero.
                        if (cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(i).getProductId()) >= 1)
                            foodItemsFragment.updateProductCount(i, 0, -1);
                    }
                }

            }
        });

        // Tapping anywhere on the row opens the details screen, whether or not the product is
        // available.
        viewHolder.list_click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FoodItemDetailsActivity.class);
                // The Product is sent whole as the "data" extra, so it must be Serializable.
                intent.putExtra("data", foodItemsArrayList.get(i));
                context.startActivity(intent);
            }
        });
        viewHolder.favouriteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside favourites mode the click only toggles the box, and this adapter records
                // nothing about it.
                if (isFromFavourite)
                    removeAt(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return foodItemsArrayList.size();
    }

    /**
     * Removes the item from the shared list. The range notification rebinds later rows, so their
     * listeners capture the shifted positions rather than stale ones.
     */
    public void removeAt(int position) {
        foodItemsArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, foodItemsArrayList.size());
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever an earlier row is removed.
        return position;
    }


    /**
     * Holds the row's views, looked up once by id so binding avoids repeated findViewById calls.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView productTitle, quantityTextView, productCountText, discountPriceTextView
                , customizableTextView;
        public AppCompatCheckBox favouriteCheckBox;
        public AppCompatImageView productImageView, plus_image, minus_image;
        public LinearLayout list_click_layout,status_layout,addLayout;

        public ProductViewHolder(View view) {
            super(view);


            productTitle =
                    view.findViewById(R.id.productTitle);


            quantityTextView =
                    view.findViewById(R.id.quantityTextView);

            productCountText =
                    view.findViewById(R.id.productCountText);

            discountPriceTextView =
                    view.findViewById(R.id.discountPriceTextView);

            minus_image =
                    view.findViewById(R.id.minus_image);

            plus_image =
                    view.findViewById(R.id.plus_image);

            productImageView =
                    view.findViewById(R.id.productImageView);
            favouriteCheckBox =
                    view.findViewById(R.id.favouriteCheckBox);
            customizableTextView =
                    view.findViewById(R.id.customizableTextView);

            list_click_layout = view.findViewById(R.id.list_click_layout);

            status_layout = view.findViewById(R.id.status_layout);
            addLayout = view.findViewById(R.id.addLayout);
        }
    }
}
