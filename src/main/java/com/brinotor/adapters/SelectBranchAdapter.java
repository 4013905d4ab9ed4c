/*
 * Shows restaurant branches as radio rows and lets the user pick one. Tapping a card clears the
 * selected flag on every branch, sets it on the tapped branch, and saves that branch's id and name
 * in shared preferences. It then rebinds all rows. Each radio button's state comes from the model
 * flag on bind, never from the button itself, so the models are the single source of the
 * selection.
 */
package com.brinotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.R;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.datamodel.RestaurantDetailResponse;

import java.util.List;

public class SelectBranchAdapter extends RecyclerView.Adapter<SelectBranchAdapter.SelectBranchViewHolder> {
    Context context;
    List<RestaurantDetailResponse> branchModelList;


    public SelectBranchAdapter(Context context, List<RestaurantDetailResponse> branchModelList) {
        this.context = context;
        this.branchModelList = branchModelList;


    }

    public class SelectBranchViewHolder extends RecyclerView.ViewHolder {
        RadioButton selectBranchRadioButton;
        CardView branchCardView;
        AppCompatTextView restaurantName, restaurantAddress;
        AppCompatImageView restaurantBranchImage;

        public SelectBranchViewHolder(View itemView) {
            super(itemView);
            selectBranchRadioButton = itemView.findViewById(R.id.selectBranchRadioButton);
            restaurantName = itemView.findViewById(R.id.restaurantName);
            restaurantAddress = itemView.findViewById(R.id.restaurantAddress);
            branchCardView = itemView.findViewById(R.id.branchCardView);
            restaurantBranchImage = itemView.findViewById(R.id.restaurantBranchImage);


        }
    }

    @Override
    public SelectBranchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        SelectBranchViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(context);
        v = mInflater.inflate(R.layout.recycleview_list_item_select_branch, parent, false);

        holder = new SelectBranchViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectBranchViewHolder holder, final int position) {
        holder.restaurantName.setText(branchModelList.get(position).getBranch_name());
        holder.restaurantAddress.setText(branchModelList.get(position).getAddress());
        holder.selectBranchRadioButton.setChecked(branchModelList.get(position).isBranchSelected());
        // Every row shows the app's round launcher icon as the branch image.
        holder.restaurantBranchImage.setBackgroundResource(R.mipmap.ic_launcher_round);
        holder.branchCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one branch selected. For example,
                // choosing row 2 after row 0 leaves only row 2 true.
                for (int i = 0; i < branchModelList.size(); i++) {
                    branchModelList.get(i).setBranchSelected(false);
                }

                branchModelList.get(position).setBranchSelected(true);
                // The chosen branch's id is saved under "selectedBranchId".
                SharedPreferenceUtility.saveUserData(context, "selectedBranchId", branchModelList.get(position).getRestaurent_branch_id());
                // The value saved under "selectedBranchAddress" is the branch name, not the
                // address shown in the row.
                SharedPreferenceUtility.saveUserData(context, "selectedBranchAddress", branchModelList.get(position).getBranch_name());
                // All rows are rebound because the previously selected row could be at any
                // position, and its radio button must be cleared.
                notifyDataSetChanged();

            }
        });


    }

    @Override
    public int getItemCount() {

        return branchModelList.size();
    }

    /**
     * Removes the entry, then notifies the removal and a range change from that position onward,
     * so the remaining rows rebind with the positions their click listeners capture.
     */
    public void removeAt(int position) {
        branchModelList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, branchModelList.size());
    }

}
