/*
 * Renders saved addresses in one of two modes fixed at construction: with isFromMyAddresses true
 * each row offers edit and delete buttons, otherwise a radio button for choosing one address. The
 * chosen address is recorded as the selected flag on the AddressModel objects of the list passed
 * in, so the adapter and its caller share that list. Edit swaps the host activity's container for
 * MyAddressesUpdate carrying the row's model. Delete asks the server through Api, and a reply
 * whose success is "true" removes the row from the list and the view.
 */
package com.brinotor.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.MyAddressesUpdate;
import com.brinotor.R;
import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.datamodel.AddressModel;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.AddressesListViewHolder> {
    Context context;
    List<AddressModel> addressModelList;
    private boolean isFromMyAddresses;

    public AddressesAdapter(Context context, List<AddressModel> addressModelList, boolean isFromMyAddresses) {
        this.context = context;
        this.addressModelList = addressModelList;
        this.isFromMyAddresses = isFromMyAddresses;
    }

    @Override
    public AddressesListViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // With a null root, the item layout's own layout_ width and height attributes are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(com.brinotor.R.layout.recycleview_item_address, null);
        return new AddressesListViewHolder(context, view, addressModelList);
    }

    @Override
    public void onBindViewHolder(final AddressesListViewHolder holder, final int position) {
        // Both controls are set on every bind because holders are recycled; setting only one would
        // let a reused row keep the other mode's visibility.
        if (isFromMyAddresses) {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.addressRadioButton.setVisibility(View.GONE);
        } else {
            holder.editLayout.setVisibility(View.GONE);
            holder.addressRadioButton.setVisibility(View.VISIBLE);
        }
        holder.addressNameTextView.setText(addressModelList.get(position).getPerson_name());
        holder.addressTextView.setText(addressModelList.get(position).getAddress());
        // The check mark is restored from the model on each bind, so a recycled radio button never
        // carries another row's state.
        holder.addressRadioButton.setChecked(addressModelList.get(position).isAddressSelected());
        holder.addressRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at most one address selected: every flag is cleared, this row's flag is
                // set, and the whole list is redrawn so the old radio button unchecks. Tapping row
                // 2 of three gives flags false, false, true.
                for (int i = 0; i < addressModelList.size(); i++) {
                    addressModelList.get(i).setAddressSelected(false);
                }
                addressModelList.get(position).setAddressSelected(true);
                notifyDataSetChanged();
            }
        });
        holder.editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAddressesUpdate myAddressesUpdate = new MyAddressesUpdate();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", addressModelList.get(position));
                myAddressesUpdate.setArguments(bundle);
                // The context must be an AppCompatActivity whose layout holds R.id.container, or
                // this cast throws; the back stack entry lets Back return to this list.
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, myAddressesUpdate);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        holder.deleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressModelList.size();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then sends the row's address id, the
     * action "delete" and the restaurant id from string resources; both callbacks dismiss the
     * dialog first.
     */
    private void deleteAddress(final int position) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().deleteAddress(addressModelList.get(position).getAddress_id(), "delete",
                context.getResources().getString(R.string.restaurent_id), new Callback<AddressModel>() {
                    @Override
                    public void success(AddressModel addressModel, Response response) {
                        pDialog.dismiss();
                        // The reply's success field is a string compared without regard to case;
                        // any value other than "true" only shows the server's message and keeps
                        // the row.
                        if (addressModel.getSuccess().equalsIgnoreCase("true")) {
                            Config.showCustomAlertDialog(context, "My Addresses", addressModel.getMessage(), SweetAlertDialog.SUCCESS_TYPE);
                            removeAt(position);
                        } else {
                            Config.showCustomAlertDialog(context, "My Addresses", addressModel.getMessage(), SweetAlertDialog.NORMAL_TYPE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pDialog.dismiss();
                        // A network or HTTP failure is only logged, so the dialog closes with no
                        // message and the row stays.
                        Log.e("error", error.toString());
                    }
                });
    }

    /**
     * Removes the model from the shared list before notifying, so the counts RecyclerView reads
     * already match. The range change rebinds rows from this position onward, whose click
     * listeners captured their old positions. Removing index 1 of four leaves three rows, and rows
     * from index 1 are rebound.
     */
    public void removeAt(int position) {
        addressModelList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, addressModelList.size());
    }


    public class AddressesListViewHolder extends RecyclerView.ViewHolder {

        RadioButton addressRadioButton;
        TextView addressNameTextView;
        TextView addressTextView;
        Button useThisAddress;
        Button editAddress;
        Button deleteAddress;
        RelativeLayout editLayout;

        public AddressesListViewHolder(Context context, View v, List<AddressModel> addressModelArrayList) {
            super(v);
            addressRadioButton = v.findViewById(R.id.addressRadioButton);
            addressNameTextView = v.findViewById(R.id.addressNameTextView);
            addressTextView = v.findViewById(R.id.addressTextView);
            useThisAddress = v.findViewById(R.id.useThisAddress);
            editAddress = v.findViewById(R.id.editAddress);
            deleteAddress = v.findViewById(R.id.deleteAddress);
            editLayout = v.findViewById(R.id.editLayout);

        }
    }
}
