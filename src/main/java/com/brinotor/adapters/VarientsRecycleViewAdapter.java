/*
 * Shows a product's variants as a single-choice list of radio buttons with prices, and keeps the
 * choice as a flag on the shared Variants objects. The constructor clears every flag and marks the
 * one at selectedPosition. Binding checks each radio from its flag and, for the selected row,
 * writes the item total into a text view supplied by the caller. A click clears all flags, sets
 * the clicked row's, and rebinds the list, so the radios and the total follow the new choice.
 */
package com.brinotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.R;
import com.brinotor.datamodel.Variants;

import java.util.ArrayList;

public class VarientsRecycleViewAdapter extends RecyclerView.Adapter<VarientsRecycleViewAdapter.ProductViewHolder> {
    public LayoutInflater inflater = null;
    Context context;
    private ArrayList<Variants> foodVariantsArrayList;
    private AppCompatTextView itemTotalTextView;


    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView productImageView;
        public AppCompatTextView  varientPriceTextView;
        public AppCompatRadioButton varientNameRadioButton;

        public ProductViewHolder(View view) {
            super(view);

            varientPriceTextView=view.findViewById(R.id.varientPriceTextView);
            productImageView=view.findViewById(R.id.productImageView);
            varientNameRadioButton=view.findViewById(R.id.varientNameRadioButton);


        }
    }


    /**
     * The list is stored, not copied, so the selection flags set here are visible to the caller;
     * selectedPosition must be a valid index, and an empty list makes the get below throw
     * IndexOutOfBoundsException.
     */
    public VarientsRecycleViewAdapter(Context context, ArrayList<Variants> foodVariantsArrayList, AppCompatTextView itemTotalTextView, int selectedPosition) {
        this.context = context;

        for (int i = 0; i < foodVariantsArrayList.size(); i++) {
            foodVariantsArrayList.get(i).setVarientSelected(false);
        }

        foodVariantsArrayList.get(selectedPosition).setVarientSelected(true);
        this.foodVariantsArrayList = foodVariantsArrayList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.itemTotalTextView = itemTotalTextView;
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_item_varient, parent, false);

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {

        holder.varientNameRadioButton.setText(foodVariantsArrayList.get(position).getVariantname());

        holder.varientNameRadioButton.setChecked(foodVariantsArrayList.get(position).isVarientSelected());
        holder.varientPriceTextView.setText("\u20b9"+foodVariantsArrayList.get(position).getVarprice());

        // The total text changes only when the selected row is bound, so it reflects the last
        // selected row that was shown.
        if (foodVariantsArrayList.get(position).isVarientSelected())
            itemTotalTextView.setText("Item total \u20b9" + foodVariantsArrayList.get(position).getVarprice());


        // The listener keeps the position from this bind, which is why removals re-notify the
        // shifted range so the rows are bound again.
        holder.varientNameRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (int i = 0; i < foodVariantsArrayList.size(); i++) {
                    foodVariantsArrayList.get(i).setVarientSelected(false);
                }

                foodVariantsArrayList.get(position).setVarientSelected(true);
                // Rebinding every row unchecks the previously chosen radio and refreshes the
                // total; without it only the tapped radio would change.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return foodVariantsArrayList.size();
    }


    public void removeAt(int position) {
        foodVariantsArrayList.remove(position);
        notifyItemRemoved(position);
        // Rows from position onward move down one index, so they are rebound to refresh the
        // positions their click listeners hold.
        notifyItemRangeChanged(position, foodVariantsArrayList.size());
    }

    /**
     * Ids equal positions, so an item's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;

    }
}
