/*
 * Shows favourite products with price, veg marker and plus and minus cart controls, reading cart
 * counts from a CartListDataBase on every bind. Adding and removing go through the
 * FavouritesFragment passed in: plus opens its variant picker or adds variant 0, and minus removes
 * one unit or clicks MainActivity's cartItemLayout. The adapter writes no cart data itself, so the
 * counts shown here change only when a row is bound again. Tapping the image opens
 * FoodItemDetailsActivity, and the favourite checkbox drops the row only in favourites mode.
 */
package com.brinotor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.FavouritesFragment;
import com.brinotor.FoodItemDetailsActivity;
import com.brinotor.MainActivity;
import com.brinotor.R;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;

import java.util.ArrayList;

public class FavouritesRecycleViewAdapter extends RecyclerView.Adapter<FavouritesRecycleViewAdapter.ProductViewHolder> {
    public LayoutInflater inflater = null;
    Context context;
    private ArrayList<Product> foodItemsArrayList;
    /**
     * When true, tapping a row's favourite checkbox removes that row from the list and the view.
     */
    private boolean isFromFavourite;
    private FavouritesFragment favouritesFragment;
    /**
     * Created once per adapter and queried during every bind: one count query per row, plus a
     * second for rows that already have items in the cart.
     */
    private CartListDataBase cartListDataBase;

    public FavouritesRecycleViewAdapter(Context context, ArrayList<Product> foodItemsArrayList, boolean isFromFavourite, FavouritesFragment favouritesFragment) {
        this.context = context;
        this.foodItemsArrayList = foodItemsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isFromFavourite = isFromFavourite;
        this.favouritesFragment = favouritesFragment;
        this.cartListDataBase = new CartListDataBase(context);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_food_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        holder.productTitle.setText(foodItemsArrayList.get(position).getProductName());
        // The checkbox is restored from the model on each bind, so recycled rows do not keep
        // another product's state.
        holder.favouriteCheckBox.setChecked(foodItemsArrayList.get(position).isFavourite());
        // Only item_type 1 shows the veg marker; every other value shows non-veg.
        if (foodItemsArrayList.get(position).getItem_type() == 1) {
            holder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_veg));
        } else {
            holder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_non_veg));
        }
        // Items with several variants show the first variant's price and the customizable
        // label; a single variant hides the label; with none the price is cleared.
        if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.
                get(position).getVariants().size() > 1) {
            // The price uses the fixed rupee sign plus a space, and always the first variant's
            // price even when several exist.
            holder.discountPriceTextView.setText("\u20B9 " + foodItemsArrayList.
                    get(position).getVariants().get(0).getVarprice());
            holder.customizableTextView.setVisibility(View.VISIBLE);
        } else if (foodItemsArrayList.get(position).getVariants() != null
                && foodItemsArrayList.get(position).getVariants().size() == 1) {
            holder.discountPriceTextView.setText("\u20B9 " +
                    foodItemsArrayList.get(position).getVariants().get(0).getVarprice());
            holder.customizableTextView.setVisibility(View.GONE);
        } else {
            holder.discountPriceTextView.setText("");
            holder.customizableTextView.setVisibility(View.GONE);
        }
        // Each branch sets visibility, padding and text together because holders are recycled. A
        // count of 0 or less hides minus, clears the text and pads it 22sdp left and 8sdp right. A
        // count such as 3 shows minus, pads 4sdp on both sides and displays "3".
        if (cartListDataBase.getProductVarientsCount(foodItemsArrayList.get(position).getProductId()) <= 0) {
            holder.minus_image.setVisibility(View.GONE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(com.brinotor.R.
                    dimen._22sdp), 0, context.getResources().getDimensionPixelOffset(com.brinotor.R.dimen
                    ._8sdp), 0);
            holder.productCountText.setText("");
        } else {
            holder.minus_image.setVisibility(View.VISIBLE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(com.brinotor.R
                            .dimen._4sdp), 0, context.getResources().getDimensionPixelOffset(R.dimen._4sdp),
                    0);
            // The count is queried again here rather than reused from the test above.
            holder.productCountText.setText(String.valueOf(cartListDataBase.
                    getProductVarientsCount(foodItemsArrayList.get(position).getProductId())));
        }
        holder.plus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number of variants decides the action; with more than one, the fragment's
                // picker chooses which variant to add.
                if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.
                        get(position).getVariants().size() > 1) {
                    favouritesFragment.showVariantPicker(position);
                } else if (foodItemsArrayList.get(position).getVariants() != null
                        && foodItemsArrayList.get(position).getVariants().size() == 1) {
                    // A single variant adds one of variant index 0 straight away; with none there
                    // is nothing to add.
                    favouritesFragment.updateProductCount(position, 0, 1);
                }
            }
        });
        holder.minus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the cart needs the context to be MainActivity, whose cartItemLayout is
                // clicked in code; with any other context the cast throws.
                if (foodItemsArrayList.get(position).getVariants() != null && foodItemsArrayList.
                        get(position).getVariants().size() > 1) {
                    // several variants in the cart: let the user pick which one to remove from the cart screen
                    if (new CartListDataBase(context).getProductCount(foodItemsArrayList.get(position).getProductId()) > 1) {
                        ((MainActivity) context).cartItemLayout.performClick();
                    } else {
                        // With a cart count of 1 or less, the index returned by
                        // getCartVarientPosition for this product is the variant decreased by one.
                        favouritesFragment.updateProductCount(position, cartListDataBase.getCartVarientPosition(foodItemsArrayList.get(position)), -1);
                    }
                } else {
                    // With one variant, or a null variant list, one unit of variant 0 is removed,
                    // but only when the cart count is at least 1; a count of 0 makes no call.
                    if (cartListDataBase.getProductVarientsCount(foodItemsArrayList.
                            get(position).getProductId()) >= 1) {
                        favouritesFragment.updateProductCount(position, 0, -1);
                    }
                }
            }
        });
        holder.productImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FoodItemDetailsActivity.class);
                // The whole Product goes into the intent under the key "data".
                intent.putExtra("data", foodItemsArrayList.get(position));
                context.startActivity(intent);
            }
        });
        holder.favouriteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside favourites mode the click changes only the checkbox's own checked state;
                // the model's favourite flag is not touched here.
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
     * The list shrinks first, then the removed row animates out and the rows that follow rebind so
     * their captured positions refresh. Removing index 0 of three rebinds the rows from index 0.
     */
    public void removeAt(int position) {
        foodItemsArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, foodItemsArrayList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView productTitle;
        public AppCompatTextView quantityTextView;
        public AppCompatTextView productCountText;
        public AppCompatTextView discountPriceTextView;
        public AppCompatImageView minus_image;
        public AppCompatImageView plus_image;
        public AppCompatImageView productImageView;
        public AppCompatCheckBox favouriteCheckBox;
        public AppCompatTextView customizableTextView;

        public ProductViewHolder(View v) {
            super(v);
            productTitle = v.findViewById(R.id.productTitle);
            quantityTextView = v.findViewById(R.id.quantityTextView);
            productCountText = v.findViewById(R.id.productCountText);
            discountPriceTextView = v.findViewById(R.id.discountPriceTextView);
            minus_image = v.findViewById(R.id.minus_image);
            plus_image = v.findViewById(R.id.plus_image);
            productImageView = v.findViewById(R.id.productImageView);
            favouriteCheckBox = v.findViewById(R.id.favouriteCheckBox);
            customizableTextView = v.findViewById(R.id.customizableTextView);
        }
    }
}
