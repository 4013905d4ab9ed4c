/*
 * Shows each ordered product variant as one RecyclerView row whose text reads "product - variant".
 * The adapter keeps the caller's list and reads it on every bind and size call. Changes the caller
 * makes to that list appear only after the RecyclerView is told to refresh.
 */
package com.brinotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.R;
import com.brinotor.datamodel.OrderVariants;

import java.util.List;

public class OrderProductListAdapter extends RecyclerView.Adapter<OrderProductListAdapter.OrderedProductsListViewHolder> {
    Context context;
    List<OrderVariants> orderVariantsList;

    public OrderProductListAdapter(Context context, List<OrderVariants> orderVariantsList) {
        this.context = context;
        this.orderVariantsList = orderVariantsList;
    }

    /**
     * Looks up the row's image and name views once, when the row is created, so that binding does
     * no view searches.
     */
    public class OrderedProductsListViewHolder extends RecyclerView.ViewHolder {
        TextView productName1;
        ImageView image1;

        public OrderedProductsListViewHolder(Context context, View itemView, List<OrderVariants> orderVariantsList) {
            super(itemView);
            this.image1 = itemView.findViewById(R.id.productImage1);
            this.productName1 = itemView.findViewById(R.id.productName1);

        }

    }

    @Override
    public OrderedProductsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        OrderedProductsListViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(context);
        v = mInflater.inflate(R.layout.ordered_products_list_items1, null);

        holder = new OrderedProductsListViewHolder(context, v, orderVariantsList);

        return holder;
    }

    @Override
    public void onBindViewHolder(OrderedProductsListViewHolder holder, int position) {
        // The row text joins the product name and the variant name with " - ". For example,
        // "Paneer Tikka" and "Half" give "Paneer Tikka - Half".
        holder.productName1.setText(orderVariantsList.get(position).getProductname() + " - " + orderVariantsList.get(position).getVariantname());

    }

    @Override
    public int getItemCount() {

        return orderVariantsList.size();
    }
}
