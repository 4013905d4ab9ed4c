/*
 * Fills category tiles from a list of CategoryListResponse objects, loading each image through
 * Picasso and putting the name in a text view. Navigation goes through the hosting
 * AppCompatActivity's fragment manager, which must own an R.id.container view. The new fragment is
 * put on the back stack and the transaction is run at once.
 */
package com.brinotor.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.FoodItemsFragment;
import com.brinotor.R;
import com.brinotor.datamodel.CategoryListResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows one tile per category with its name and image; a tile opens FoodItemsFragment on its own
 * category ("pos").
 */
public class CategoriesRecycleViewAdapter extends RecyclerView.Adapter<CategoriesRecycleViewAdapter.ProductViewHolder> {
    public LayoutInflater inflater = null;
    Context context;
    private ArrayList<CategoryListResponse> categoriesModelArrayList;

    public CategoriesRecycleViewAdapter(Context context, ArrayList<CategoryListResponse> categoriesModelArrayList) {
        this.context = context;
        this.categoriesModelArrayList = categoriesModelArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating against the parent with attachToRoot false applies the tile's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_category, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        holder.categoryNameTextView.setText(categoriesModelArrayList.get(position).getCategory_name());
        // The no_image drawable shows while loading and stays if the load fails. A new into() call
        // on the same ImageView replaces any earlier request, so a recycled tile does not end up
        // with another category's picture.
        Picasso.get().load(categoriesModelArrayList.get(position).getCategory_image())
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.categoryImageView);
        // Only the gray circle image responds to taps, not the whole tile.
        holder.gray_circle_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodItemsFragment foodItemsFragment = new FoodItemsFragment();
                Bundle bundle = new Bundle();
                // Only the list index is sent, not any field of the category itself.
                bundle.putInt("pos", position);
                foodItemsFragment.setArguments(bundle);
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // The call to executePendingTransactions that follows runs the committed replace
                // immediately rather than on a later pass of the main thread, so the fragment is
                // in place when onClick returns.
                transaction.replace(R.id.container, foodItemsFragment).addToBackStack(null).commit();
                ((AppCompatActivity) context).getSupportFragmentManager().executePendingTransactions();
            }
        });
    }


    @Override
    public int getItemCount() {
        return categoriesModelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView categoryNameTextView;
        public AppCompatImageView categoryImageView;
        public AppCompatImageView gray_circle_layout;


        public ProductViewHolder(View v) {
            super(v);
            categoryNameTextView = v.findViewById(R.id.categoryNameTextView);
            categoryImageView = v.findViewById(R.id.categoryImageView);
            gray_circle_layout = v.findViewById(R.id.gray_circle_layout);
        }
    }
}
