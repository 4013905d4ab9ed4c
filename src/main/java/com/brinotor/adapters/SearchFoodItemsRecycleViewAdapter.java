/*
 * Binds search-result products into rows showing a veg or non-veg icon, a price, availability, the
 * cart count and a favourite checkbox. Cart counts are read from the cart database on each bind.
 * Plus and minus taps first require a saved user id; without one they open LoginActivity. Cart
 * changes go to SearchActivity through showVariantPicker and updateProductCount, which receive the
 * row position, a variant index and a count change. Tapping the row opens the item details. In
 * favourite mode, tapping the checkbox removes the row from the list.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.FoodItemDetailsActivity;
import com.brinotor.LoginActivity;
import com.brinotor.MainActivity;
import com.brinotor.R;
import com.brinotor.SearchActivity;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;

import java.util.ArrayList;

public class SearchFoodItemsRecycleViewAdapter extends RecyclerView.Adapter<SearchFoodItemsRecycleViewAdapter.ProductViewHolder> {
    Context context;
    private ArrayList<Product> foodItemsArrayList;
    public LayoutInflater inflater = null;
    /**
     * This activity receives the cart changes made by the plus and minus buttons.
     */
    private SearchActivity searchActivity;
    /**
     * When true, a tap on the favourite checkbox removes that row from the list.
     */
    private boolean isFromFavourite;
    /**
     * One database helper per adapter, used by the bind-time count lookups.
     */
    private CartListDataBase cartListDataBase;

    @Override
    public long getItemId(int i) {
        return i;
    }

    public SearchFoodItemsRecycleViewAdapter(Context context, ArrayList<Product> foodItemsArrayList, boolean isFromFavourite, SearchActivity searchActivity) {
        this.context = context;
        this.foodItemsArrayList = foodItemsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isFromFavourite = isFromFavourite;
        this.searchActivity = searchActivity;
        cartListDataBase = new CartListDataBase(context);
    }


    @NonNull
    @Override
    public SearchFoodItemsRecycleViewAdapter.ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, which gives it the
        // parent's layout params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_item_food_item, parent, false);
        return new SearchFoodItemsRecycleViewAdapter.ProductViewHolder(view);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView productTitle, quantityTextView, productCountText, discountPriceTextView, customizableTextView;
        public AppCompatImageView minus_image, plus_image, productImageView;
        public AppCompatCheckBox favouriteCheckBox;
        public LinearLayout list_click_layout, addLayout, status_layout;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productTitle = itemView.findViewById(R.id.productTitle);
            quantityTextView = itemView.findViewById(R.id.quantityTextView);
            productCountText = itemView.findViewById(R.id.productCountText);
            discountPriceTextView = itemView.findViewById(R.id.discountPriceTextView);
            minus_image = itemView.findViewById(R.id.minus_image);
            plus_image = itemView.findViewById(R.id.plus_image);
            productImageView = itemView.findViewById(R.id.productImageView);
            favouriteCheckBox = itemView.findViewById(R.id.favouriteCheckBox);
            customizableTextView = itemView.findViewById(R.id.customizableTextView);
            list_click_layout = itemView.findViewById(R.id.list_click_layout);
            status_layout = itemView.findViewById(R.id.status_layout);
            addLayout = itemView.findViewById(R.id.addLayout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SearchFoodItemsRecycleViewAdapter.ProductViewHolder holder, final int position) {
        holder.productTitle.setText(foodItemsArrayList.get(position).getProductName());
        // The checked state is reset from the model on every bind, because a recycled holder still
        // shows the previous row's state.
        holder.favouriteCheckBox.setChecked(foodItemsArrayList.get(position).isFavourite());


        // An item_type of 1 shows the veg icon. Any other value, including 0, shows the non-veg
        // icon.
        if (foodItemsArrayList.get(position).getItem_type() == 1) {
            holder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_veg));
        } else {
            holder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_non_veg));
        }


        // getDimension returns pixels as a float, and the int cast truncates it. All four sides
        // get the same 10sdp padding.
        holder.productImageView.setPadding((int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp));


        // With several variants the first variant's price is shown and the customizable label
        // too; with one the label is hidden; with none the price text is cleared.
        if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() > 1) {
            // No prices are compared; the price of variant 0 is shown as is. For example, a
            // varprice of 120 shows "₹ 120".
            holder.discountPriceTextView.setText("₹ " + foodItemsArrayList.get(position).getVariants().get(0).getVarprice());
            holder.customizableTextView.setVisibility(View.VISIBLE);
        } else if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() == 1) {
            holder.discountPriceTextView.setText("\u20b9 " + foodItemsArrayList.get(position).getVariants().get(0).getVarprice());
            holder.customizableTextView.setVisibility(View.GONE);
        } else {
            holder.discountPriceTextView.setText("");
            holder.customizableTextView.setVisibility(View.GONE);
        }

        // The add controls show only when the product status equals "Available" (ignoring case)
        // and the saved restaurant_status is not "2". When it is "2", both the status layout and
        // the add layout end up hidden.
        if (foodItemsArrayList.get(position).getStatus().equalsIgnoreCase("Available")&&!SharedPreferenceUtility.getStringData(context, "restaurant_status").equals("2")) {
            holder.status_layout.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
        } else {
            holder.status_layout.setVisibility(View.VISIBLE);
            if (SharedPreferenceUtility.getStringData(context, "restaurant_status").equals("2")) {
                holder.status_layout.setVisibility(View.GONE);
            }
            holder.addLayout.setVisibility(View.GONE);

        }


        // This is the product's quantity summed over its variants in the cart. At zero or below,
        // the minus button is hidden and the count is cleared so the "Add" hint shows, with wider
        // left padding to make room.
        if (cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(position).getProductId()) <= 0) {
            holder.minus_image.setVisibility(View.GONE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._22sdp), 0, context.getResources().getDimensionPixelOffset(R.dimen._8sdp), 0);
            holder.productCountText.setText("");
            holder.productCountText.setHint("Add");
        } else {
            holder.minus_image.setVisibility(View.VISIBLE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0, context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0);
            // The count is queried from the database again here rather than reused from the check
            // above.
            holder.productCountText.setText(String.valueOf(cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(position).getProductId())));

        }

        holder.plus_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "". Either means no logged-in user,
                // so the tap opens LoginActivity and nothing is added.
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(context, "userId"))) {
                    ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // With several variants, the activity lets the user pick which one to add.
                    // With exactly one, variant 0 gets +1. With no variants, the tap does nothing.
                    if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() > 1) {
                        searchActivity.showVariantPicker(position);
                    } else if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() == 1) {
                        searchActivity.updateProductCount(position, 0, 1);
                    }
                }
            }
        });
        // Removing follows the same login check as adding. The branch taken then depends on how
        // many variants the product has.
        holder.minus_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(context, "userId"))) {
                    ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() > 1 ) {

                                // Multi-variant removal checks the product's total count: above
                                // one the cart is opened so the user can choose which variant to
                                // remove; with one, the variant it holds is decremented.
                                CartListDataBase cartListDataBase = new CartListDataBase(context);
                                int cartCount = cartListDataBase.getProductCount(foodItemsArrayList.get(position).getProductId());

                                // The cart lives in MainActivity: back to it, with the cart open.
                                if(cartCount > 1){
                                    // CLEAR_TOP with SINGLE_TOP finishes the activities above an
                                    // existing MainActivity. That instance then receives this
                                    // intent through onNewIntent instead of being recreated.
                                    context.startActivity(new Intent(context, MainActivity.class).putExtra("openCart", true)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                }
                                else {
                                    // The variant index passed is the one the cart database
                                    // reports for this product, paired with a count change of -1.
                                    searchActivity.updateProductCount(position,
                                            cartListDataBase.getCartVarientPosition(foodItemsArrayList.get(position)),
                                            -1);
                                }

                    } else {
                        // The count is decremented only when the cart holds at least one, so this
                        // path never pushes the count below zero.
                        if (cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(position).getProductId()) >= 1) {
                            searchActivity.updateProductCount(position, 0, -1);
                        }
                    }
                }
            }
        });
        holder.list_click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details screen receives the tapped product under the "data" extra.
                Intent intent = new Intent(context, FoodItemDetailsActivity.class);
                // Product must be Serializable to go into the extra.
                intent.putExtra("data", foodItemsArrayList.get(position));
                context.startActivity(intent);
            }
        });
        holder.favouriteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside favourite mode, the tap only toggles the checkbox and the list is
                // unchanged.
                if (isFromFavourite) {
                    removeAt(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return foodItemsArrayList.size();
    }

    /**
     * Removes the entry, then notifies the removal and a range change from that position to the
     * end, so later rows rebind with their shifted positions.
     */
    public void removeAt(int position) {
        foodItemsArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, foodItemsArrayList.size());
    }


}
