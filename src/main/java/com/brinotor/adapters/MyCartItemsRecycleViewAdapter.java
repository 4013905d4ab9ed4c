/*
 * Shows cart lines in which each Product carries its chosen variant at index 0. A line shows the
 * count times the price, the variant name, a veg/non-veg icon and plus/minus controls. Its state
 * comes only from the Product objects, not from the cart database. Plus and minus go straight to
 * MyCartFragment.updateProductCount with variant index 0 and a delta of ±1, with no login check.
 * removeAt drops a row and leaves the screen once none are left.
 */
package com.brinotor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.FoodItemDetailsActivity;
import com.brinotor.MyCartFragment;
import com.brinotor.R;
import com.brinotor.datamodel.Product;

import java.util.ArrayList;

public class MyCartItemsRecycleViewAdapter extends RecyclerView.Adapter<MyCartItemsRecycleViewAdapter.ProductViewHolder> {

    public LayoutInflater inflater = null;
    Context context;
    private ArrayList<Product> foodItemsArrayList;
    private MyCartFragment myCartFragment;

    /**
     * The context must be an AppCompatActivity, because removeAt casts it to reach the fragment
     * manager.
     */
    public MyCartItemsRecycleViewAdapter(Context context, ArrayList<Product> foodItemsArrayList, MyCartFragment myCartFragment) {
        this.context = context;
        this.foodItemsArrayList = foodItemsArrayList;
        this.inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.myCartFragment = myCartFragment;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_my_cart_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        holder.productTitle.setText(foodItemsArrayList.get(position).getProductName());
        // Variants must be non-null and non-empty, and varprice must parse as an int. For example,
        // a count of 3 with varprice "120" shows "₹ 360", and a count of 0 shows "₹ 0".
        holder.discountPriceTextView.setText("₹ " + (foodItemsArrayList.get(position).getVariants().get(0).getVarientCount() *
                Integer.parseInt(foodItemsArrayList.get(position).getVariants().get(0).getVarprice())));
        holder.quantityTextView.setText(foodItemsArrayList.get(position).getVariants().get(0).getVariantname());
        if (foodItemsArrayList.get(position).getItem_type() == 1) {
            // The veg/non-veg icon is set as the background of productImageView, the same view
            // whose tap opens the details screen.
            holder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_veg));
        } else {
            holder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_non_veg));
        }

        // A count of zero or less hides minus and blanks the count. Unlike the recommended list,
        // no "Add" hint is set here.
        if (foodItemsArrayList.get(position).getVariants().get(0).getVarientCount() <= 0) {
            holder.minus_image.setVisibility(View.GONE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._22sdp), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen._8sdp), 0);
            holder.productCountText.setText("");
        } else {
            holder.minus_image.setVisibility(View.VISIBLE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0);
            holder.productCountText.setText(String.valueOf(foodItemsArrayList.get(position).getVariants().get(0).getVarientCount()));
        }
        if (foodItemsArrayList.get(position).getVariants().get(0).getVarientCount() <= 0) {
            holder.minus_image.setVisibility(View.GONE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._22sdp), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen._8sdp), 0);
            holder.productCountText.setText("");
        } else {
            holder.minus_image.setVisibility(View.VISIBLE);
            holder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0);
            holder.productCountText.setText(String.valueOf(foodItemsArrayList.get(position).getVariants().get(0).getVarientCount()));
        }
        // An unavailable product only shows status_layout; its plus and minus stay active.
        if (foodItemsArrayList.get(position).getStatus().equalsIgnoreCase("Available")) {
            holder.status_layout.setVisibility(View.GONE);
        } else {
            holder.status_layout.setVisibility(View.VISIBLE);
        }
        holder.plus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always variant index 0 with +1, matching the single variant each cart line
                // holds.
                myCartFragment.updateProductCount(position, 0, 1);
            }
        });
        holder.minus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus button is hidden when the count is zero or less, so this tap only
                // comes from a row with a positive count.
                myCartFragment.updateProductCount(position, 0, -1);
            }
        });

        holder.productImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FoodItemDetailsActivity.class);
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
     * Removes and rebinds the same way as the recommended list. On the last removal,
     * executePendingTransactions runs the queued pop at once, so the cart fragment is gone before
     * this call returns.
     */
    public void removeAt(int position) {
        foodItemsArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, foodItemsArrayList.size());

        // Leave the cart screen once it is empty
        if (foodItemsArrayList.size() == 0) {
            ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
            ((AppCompatActivity) context).getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Ids are row positions, so they shift when rows are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the row's child views once per inflation. Unlike the recommended row it has no
     * separate type icon or add layout.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView productTitle, quantityTextView, productCountText,
                discountPriceTextView;
        public AppCompatImageView minus_image, plus_image, productImageView;
        public AppCompatTextView customizableTextView;
        public LinearLayout status_layout;

        public ProductViewHolder(View view) {
            super(view);
            productTitle = view.findViewById(R.id.productTitle);
            quantityTextView = view.findViewById(R.id.quantityTextView);
            productCountText = view.findViewById(R.id.productCountText);
            discountPriceTextView = view.findViewById(R.id.discountPriceTextView);
            minus_image = view.findViewById(R.id.minus_image);
            plus_image = view.findViewById(R.id.plus_image);
            productImageView = view.findViewById(R.id.productImageView);
            customizableTextView = view.findViewById(R.id.customizableTextView);
            status_layout = view.findViewById(R.id.status_layout);
        }
    }

}
