/*
 * Lists the variant lines of one order as read-only rows: title, quantity, price in the app
 * currency and a veg or non-veg marker, with no click handling.
 */
package com.brinotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.MainActivity;
import com.brinotor.R;
import com.brinotor.datamodel.OrderVariants;

import java.util.List;

public class DetailOrderProductListAdapter extends RecyclerView.Adapter<DetailOrderProductListAdapter
        .DetailOrderedProductsListViewHolder> {
    Context context;
    List<OrderVariants> orderVariantsList;

    public DetailOrderProductListAdapter(Context context, List<OrderVariants> orderVariantsList) {
        this.context = context;
        this.orderVariantsList = orderVariantsList;
    }

    @Override
    public DetailOrderedProductsListViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // With a null root, the row layout's own layout_ width and height attributes are ignored.
        View view = LayoutInflater.from(context).inflate(com.brinotor.R.layout
                .detail_ordered_products_list_items1, null);
        return new DetailOrderedProductsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DetailOrderedProductsListViewHolder holder, final int position) {
        // The title joins the product and variant names; product "Tea" with variant "Large" shows
        // "Tea - Large".
        holder.productTitle.setText(orderVariantsList.get(position).getProductname() + " - " + orderVariantsList.get
                (position).getVariantname());
        // No spaces are added, so a quantity of 2 with variant "Large" shows "2xLarge".
        holder.quantityTextView.setText(orderVariantsList.get(position).getVarquantity() + "x" + orderVariantsList.get
                (position).getVariantname());
        // The currency symbol is read from the static MainActivity.currency at bind time, followed
        // by one space and the variant price.
        holder.discountPriceTextView.setText(MainActivity.currency + " " + orderVariantsList.get(position).getVarprice
                ());
        // Only item_type 1 gets the veg icon; any other value, including 0, gets non-veg. The icon
        // is set as the view's background, not its image.
        if (orderVariantsList.get(position).getItem_type() == 1) {
            holder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_veg));
        } else {
            holder.productImageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_non_veg));
        }
    }

    @Override
    public int getItemCount() {
        return orderVariantsList.size();
    }

    public class DetailOrderedProductsListViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView productTitle;
        public AppCompatTextView quantityTextView;
        public AppCompatTextView discountPriceTextView;
        public AppCompatImageView productImageView;

        public DetailOrderedProductsListViewHolder(View v) {
            super(v);
            productTitle = v.findViewById(R.id.productTitle);
            quantityTextView = v.findViewById(R.id.quantityTextView);
            discountPriceTextView = v.findViewById(R.id.discountPriceTextView);
            productImageView = v.findViewById(R.id.productImageView);
        }
    }
}
