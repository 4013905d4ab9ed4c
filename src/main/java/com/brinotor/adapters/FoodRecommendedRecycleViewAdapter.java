/*
 * Shows recommended products as cards with a name, a veg/non-veg icon, an image, a starting price
 * and an add/count control. Each bind reads the product's cart count from CartListDataBase and the
 * restaurant status from shared preferences, so a card reflects stored state at bind time rather
 * than a field on the Product. Plus and minus taps first check for a saved user id and send guests
 * to LoginActivity. Otherwise they pass the change to FoodRecommendedFragment, through
 * showVariantPicker or updateProductCount, keyed by row position. Tapping the image opens
 * FoodItemDetailsActivity for that Product, and removeAt edits the caller's list and notifies the
 * view.
 */
package com.brinotor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.FoodItemDetailsActivity;
import com.brinotor.FoodRecommendedFragment;
import com.brinotor.LoginActivity;
import com.brinotor.MainActivity;
import com.brinotor.R;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FoodRecommendedRecycleViewAdapter extends RecyclerView.Adapter<FoodRecommendedRecycleViewAdapter.ProductViewHolder> {

    public LayoutInflater inflater = null;
    Context context;
    private ArrayList<Product> foodItemsArrayList;
    private boolean isFromFavourite;
    private FoodRecommendedFragment foodRecommendedFragment;
    /**
     * Opened once per adapter and queried on every bind for the product's cart count.
     */
    private CartListDataBase cartListDataBase;


    /**
     * The context must be an Activity, because the login and cart taps cast it. The list is kept
     * by reference, so removeAt also changes the caller's list.
     */
    public FoodRecommendedRecycleViewAdapter(Context context, ArrayList<Product> foodItemsArrayList, boolean isFromFavourite, FoodRecommendedFragment foodRecommendedFragment) {
        this.context = context;
        this.foodItemsArrayList = foodItemsArrayList;
        this.inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isFromFavourite = isFromFavourite;
        this.foodRecommendedFragment = foodRecommendedFragment;
        cartListDataBase = new CartListDataBase(context);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recommended_list_items, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        holder.productTitle.setText(foodItemsArrayList.get(position).getProductName());
        // Only item_type 1 gets the veg icon; any other value, including 0, gets the non-veg icon.
        if (foodItemsArrayList.get(position).getItem_type() == 1) {
            holder.productTypeImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_veg));
        } else {
            holder.productTypeImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_non_veg));
        }
        // Any exception thrown by the load call is only logged, so the price, count and status
        // below still bind. The placeholder covers the image until the load finishes.
        try {
            Picasso.get()
                    .load(foodItemsArrayList.get(position).getProductPrimaryImage())
                    .placeholder(R.drawable.no_image)
                    .into(holder.productImageView);

        } catch (Exception e) {
            Log.d("exception", e.toString());
        }
        // With more than one variant the first variant's price is shown as the starting price and
        // the customizable label is shown; with exactly one it is hidden; with null or empty
        // variants the price is cleared.
        if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() > 1) {
            holder.discountPriceTextView.setText("₹ " + foodItemsArrayList.get(position).getVariants().get(0).getVarprice());
            holder.customizableTextView.setVisibility(View.VISIBLE);
        } else if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() == 1) {
            holder.discountPriceTextView.setText("₹ " + foodItemsArrayList.get(position).getVariants().get(0).getVarprice());
            holder.customizableTextView.setVisibility(View.GONE);
        } else {
            holder.discountPriceTextView.setText("");
            holder.customizableTextView.setVisibility(View.GONE);
        }
        // A count of zero or less hides minus, uses the wider left padding and clears the text so
        // the "Add" hint shows. For example, count 0 shows "Add", while count 2 shows minus and
        // "2".
        if (cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(position).getProductId()) <= 0) {
            holder.minus_image.setVisibility(View.GONE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._22sdp), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen._8sdp), 0);
            holder.productCountText.setText("");
            holder.productCountText.setHint("Add");
        } else {
            holder.minus_image.setVisibility(View.VISIBLE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0);
            holder.productCountText.setText(String.valueOf(cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(position).getProductId())));
        }
        // The add control shows only when status equals "Available", ignoring case, and
        // restaurant_status is not "2".
        if (foodItemsArrayList.get(position).getStatus().equalsIgnoreCase("Available") && !SharedPreferenceUtility.getStringData(context, "restaurant_status").equals("2")) {
            holder.status_layout.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
        } else {
            holder.status_layout.setVisibility(View.VISIBLE);
            // With restaurant_status "2" the status layout set visible just above is hidden again,
            // and addLayout is hidden too, so the card shows neither. Otherwise an unavailable
            // product shows status_layout instead of the add control.
            if (SharedPreferenceUtility.getStringData(context, "restaurant_status").equals("2")) {
                holder.status_layout.setVisibility(View.GONE);
            }
            holder.addLayout.setVisibility(View.GONE);
        }

        // The listeners use the position captured at bind time, so rows must be rebound after a
        // removal for their taps to reach the right product.
        holder.plus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or missing saved userId is treated as a guest.
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(context, "userId"))) {
                    ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // With null or empty variants nothing happens; with several the fragment picks
                    // the variant; with one, variant index 0 is incremented by 1.
                    if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() > 1) {
                        foodRecommendedFragment.showVariantPicker(position);
                    } else if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() == 1) {
                        foodRecommendedFragment.updateProductCount(position, 0, 1);
                    }
                }
            }
        });
        holder.minus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(context, "userId"))) {
                    ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // This needs the context to be MainActivity when the product has more than one
                    // cart entry; otherwise the one entry's variant is decremented directly.
                    if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.get(position).getVariants().size() > 1) {
                        // Several variants in the cart: open the cart instead of guessing which one to decrement
                        if (new CartListDataBase(context).getProductCount(foodItemsArrayList.get(position).getProductId()) > 1) {
                            ((MainActivity) context).cartItemLayout.performClick();
                        } else {
                            // With exactly one cart entry, the decrement goes to the variant index
                            // that getCartVarientPosition finds for this product.
                            foodRecommendedFragment.updateProductCount(position, cartListDataBase.getCartVarientPosition(foodItemsArrayList.get(position)), -1);
                        }
                    } else {
                        // The decrement is sent only while the stored count is at least 1.
                        if (cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(position).getProductId())>=1){
                        foodRecommendedFragment.updateProductCount(position, 0, -1);
                        }
                    }
                }
            }
        });


        // Opening the details screen has no login check, so guests can use it.
        holder.productImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FoodItemDetailsActivity.class);
                // The Product is sent whole as the "data" extra, so it must be Serializable.
                intent.putExtra("data", foodItemsArrayList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return foodItemsArrayList.size();
    }

    /**
     * The position must be 0..size-1, or ArrayList throws. notifyItemRangeChanged takes an item
     * count, and passing the new size covers every row that shifted. For example, removing index 1
     * of 5 rebinds rows from index 1 onward, which refreshes the positions their listeners
     * captured.
     */
    public void removeAt(int position) {
        foodItemsArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, foodItemsArrayList.size());
    }

    /**
     * Ids are row positions, so a row's id changes when rows above it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up each child view once per inflated row, so onBindViewHolder only sets values on
     * them.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView productTitle, quantityTextView, productCountText,
                discountPriceTextView;
        public AppCompatImageView minus_image, plus_image, productImageView, productTypeImageView;
        public AppCompatTextView customizableTextView;
        public LinearLayout status_layout, addLayout;

        public ProductViewHolder(View view) {
            super(view);
            productTitle = view.findViewById(R.id.productTitle);
            quantityTextView = view.findViewById(R.id.quantityTextView);
            productCountText = view.findViewById(R.id.productCountText);
            discountPriceTextView = view.findViewById(R.id.discountPriceTextView);
            minus_image = view.findViewById(R.id.minus_image);
            plus_image = view.findViewById(R.id.plus_image);
            productImageView = view.findViewById(R.id.productImageView);
            productTypeImageView = view.findViewById(R.id.productTypeImageView);
            customizableTextView = view.findViewById(R.id.customizableTextView);
            status_layout = view.findViewById(R.id.status_layout);
            addLayout = view.findViewById(R.id.addLayout);
        }
    }

}
