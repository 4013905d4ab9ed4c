/*
 * Shows a food item's variants as rows with a name radio button, a price and a plus/minus counter,
 * keeping the selection flag and count inside each Variants object. The constructor leaves exactly
 * one variant selected, and binding that row writes its price into the caller's item-total text
 * view. Plus and minus clicks first look for a saved user id: when it is empty they start the
 * login screen, and otherwise they change that variant's count. Every click then rebinds the whole
 * list with notifyDataSetChanged, which also rebuilds the listeners with current positions.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.LoginActivity;
import com.brinotor.R;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Variants;

import java.util.ArrayList;

public class FoodItemDetailsVarientsRecycleViewAdapter extends RecyclerView.Adapter<FoodItemDetailsVarientsRecycleViewAdapter.ProductViewHolder> {


    Context context;
    public LayoutInflater inflater = null;
    private ArrayList<Variants> foodVariantsArrayList;
    /**
     * A view owned by the caller; the adapter overwrites its text whenever the selected variant's
     * row is bound.
     */
    private AppCompatTextView itemTotalTextView;
    private CartListDataBase cartListDataBase;

    /**
     * Clears every variant's flag and then sets the one at selectedPosition, so exactly one is
     * selected. selectedPosition must lie within 0..size-1, and an empty list throws on the get.
     * The caller's list is changed in place and kept as the adapter's data.
     */
    public FoodItemDetailsVarientsRecycleViewAdapter(Context context, ArrayList<Variants> foodVariantsArrayList, AppCompatTextView itemTotalTextView, int selectedPosition) {
        this.context = context;
        for (int k = 0; k < foodVariantsArrayList.size(); k++)
            foodVariantsArrayList.get(k).setVarientSelected(false);
        foodVariantsArrayList.get(selectedPosition).setVarientSelected(true);
        this.foodVariantsArrayList = foodVariantsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemTotalTextView = itemTotalTextView;
        cartListDataBase = new CartListDataBase(context);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycleview_item_varient, viewGroup, false);

        return new ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ProductViewHolder viewHolder, final int i) {
        viewHolder.varientNameRadioButton.setText(foodVariantsArrayList.get(i).getVariantname());
        viewHolder.varientNameRadioButton.setChecked(foodVariantsArrayList.get(i).isVarientSelected());
        viewHolder.varientPriceTextView.setText("\u20B9" + foodVariantsArrayList.get(i).getVarprice());
        // Only the selected row writes the total, so the text follows the selection once that row
        // is rebound; for example, a selected variant priced 120 gives "Item total ₹120".
        if (foodVariantsArrayList.get(i).isVarientSelected())
            itemTotalTextView.setText("Item total \u20B9" + foodVariantsArrayList.get(i).getVarprice());

        // Both branches set visibility, padding and text because recycled holders keep the
        // previous row's state. A count of 0 or less shows the "Add" hint with wide left padding
        // and no minus button, and a positive count shows the number with narrow padding.
        if (foodVariantsArrayList.get(i).getVarientCount() <= 0) {
            viewHolder.minus_image.setVisibility(View.GONE);
            viewHolder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._22sdp), 0, context.getResources().getDimensionPixelOffset(R.dimen._8sdp), 0);
            viewHolder.productCountText.setText("");
            viewHolder.productCountText.setHint("Add");
        } else {
            viewHolder.minus_image.setVisibility(View.VISIBLE);
            viewHolder.productCountText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0, context.getResources().getDimensionPixelOffset(R.dimen._4sdp), 0);
            viewHolder.productCountText.setText(String.valueOf(foodVariantsArrayList.get(i).getVarientCount()));
        }


        viewHolder.plus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty saved "userId" means no one is logged in, so the login screen is
                // started and the count stays unchanged. The cast requires the context to be an
                // Activity.
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(context, "userId"))) {
                    ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The count lives in the Variants object, so it survives rebinding but is not
                    // written anywhere else by this adapter.
                    foodVariantsArrayList.get(i).setVarientCount(foodVariantsArrayList.get(i).getVarientCount() + 1);
                }
                notifyDataSetChanged();
            }
        });

        viewHolder.minus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(context, "userId"))) {
                    ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The check keeps the count from going below zero: a count of 1 becomes 0, and
                    // a count of 0 is left as it is.
                    if (foodVariantsArrayList.get(i).getVarientCount() >= 1)
                        foodVariantsArrayList.get(i).setVarientCount(foodVariantsArrayList.get(i).getVarientCount() - 1);
                }
                notifyDataSetChanged();


            }
        });

        viewHolder.varientNameRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting the clicked one keeps a single selection, and
                // the rebind updates all radio states and the total text.
                for (int k = 0; k < foodVariantsArrayList.size(); k++)
                    foodVariantsArrayList.get(k).setVarientSelected(false);
                foodVariantsArrayList.get(i).setVarientSelected(true);
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return foodVariantsArrayList.size();
    }

    /**
     * Removes the item from the shared list. The range notification makes later rows rebind, so
     * their listeners capture their new, shifted positions.
     */
    public void removeAt(int position) {
        foodVariantsArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, foodVariantsArrayList.size());
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when an earlier row is removed.
        return position;
    }


    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView varientPriceTextView, productCountText;
        public AppCompatImageView productImageView, plus_image, minus_image;
        public AppCompatRadioButton varientNameRadioButton;
        public LinearLayout product_count_layout;

        public ProductViewHolder(View view) {
            super(view);


            varientPriceTextView =
                    view.findViewById(R.id.varientPriceTextView);

            productImageView =
                    view.findViewById(R.id.productImageView);
            varientNameRadioButton =
                    view.findViewById(R.id.varientNameRadioButton);


            productCountText =
                    view.findViewById(R.id.productCountText);

            minus_image =
                    view.findViewById(R.id.minus_image);

            plus_image =
                    view.findViewById(R.id.plus_image);

            product_count_layout = view.findViewById(R.id.product_count_layout);
            // Every row's count layout is forced visible and its radio button hidden, whatever the
            // inflated layout sets.
            product_count_layout.setVisibility(View.VISIBLE);
            varientNameRadioButton.setVisibility(View.GONE);


        }
    }
}
