/*
 * Edits one saved address, prefilled from the AddressModel passed in the fragment arguments into
 * the layout shared with the add screen. The change button reopens the map picker with the same
 * distance check as the add screen. The update button posts the name, address line and coordinates
 * under that address's id. The coordinates start from the stored address and are replaced only by
 * an accepted pick, so saving without a new pick keeps them. A successful update pops this
 * fragment off the back stack.
 */
package com.brinotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.PlacePickerLib.AddressData;
import com.brinotor.PlacePickerLib.MapType;
import com.brinotor.PlacePickerLib.PlacePickerActivity;
import com.brinotor.PlacePickerLib.PlacesConstants;
import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.datamodel.AddressModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAddressesUpdate extends Fragment implements View.OnClickListener {

    private View view;
    private TextView fillAddress;
    private LinearLayout addNewAddressLayout;
    public static String address;
    private EditText fullAddressEdt, fullNameEditText;
    private TextView addNewAddress;
    private RelativeLayout savedAddressesLayout;
    private SweetAlertDialog pDialog;
    private Button changeAddress, saveAddress;
    /**
     * Seeded from the stored address in onCreateView and overwritten only by an accepted map pick.
     */
    private double addressLatitude = 0.0, addressLongitude = 0.0;
    Intent intent;
    /**
     * Request code matched in onActivityResult to recognise the picker's reply.
     */
    private int REQUEST_PLACE_PICKER = 1001;
    /**
     * The address being edited; its id keys the update request.
     */
    private AddressModel addressModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assumes the host is MainActivity and shows a fixed toolbar title while this screen is
        // attached.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarTitle.setText("Update Address");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the add-address layout, hiding the saved list and showing the form in edit mode.
        view = inflater.inflate(R.layout.fragment_my_addresses, container, false);
        init(view);

        // The caller must supply arguments holding a Serializable AddressModel under "data"; every
        // field below is filled from it.
        addressModel = (AddressModel) getArguments().getSerializable("data");

        savedAddressesLayout.setVisibility(View.GONE);
        fullAddressEdt.setText(addressModel.getAddress());
        addressLatitude = addressModel.getLatitude();
        addressLongitude = addressModel.getLongitude();
        addNewAddressLayout.setVisibility(View.VISIBLE);
        fullNameEditText.setText(addressModel.getPerson_name());
        addNewAddress.setText("Your Address");
        saveAddress.setText("Update Address");
        changeAddress.setVisibility(View.VISIBLE);
        saveAddress.setVisibility(View.VISIBLE);

        return view;
    }

    private void init(View view) {
        addNewAddressLayout = view.findViewById(R.id.addNewAddressLayout);
        savedAddressesLayout = view.findViewById(R.id.savedAddressesLayout);
        addNewAddress = view.findViewById(R.id.addNewAddress);
        fillAddress = view.findViewById(R.id.fillAddress);
        fullAddressEdt = view.findViewById(R.id.fullAddressEdt);
        fullNameEditText = view.findViewById(R.id.fullNameEditText);
        saveAddress = view.findViewById(R.id.saveAddress);
        changeAddress = view.findViewById(R.id.changeAddress);
        // Both buttons route through onClick by method reference.
        changeAddress.setOnClickListener(this::onClick);
        saveAddress.setOnClickListener(this::onClick);
    }


    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeAddress:
                showPlacePicker();
                break;
            case R.id.saveAddress:

                // Only the name is required; the trimmed address text is sent as it is, even when
                // empty.
                if (!TextUtils.isEmpty(fullNameEditText.getText().toString())) {
                    updateUserAddressesData(fullAddressEdt.getText().toString().trim());
                } else {
                    Config.showCustomAlertDialog(getActivity(), "Please enter full name", "", SweetAlertDialog.ERROR_TYPE);
                }
                break;

        }
    }

    /**
     * Same picker setup as the add screen, except that the FAB and secondary text use the accent
     * colour. The saved user coordinates must parse as doubles.
     */
    private void showPlacePicker() {
        Intent intent = new Intent(getActivity(), PlacePickerActivity.class);
        intent.putExtra(PlacesConstants.ADDRESS_REQUIRED_INTENT, true);
        intent.putExtra(PlacesConstants.SHOW_LAT_LONG_INTENT, false);
        intent.putExtra(PlacesConstants.INITIAL_LATITUDE_INTENT, Double.parseDouble(SharedPreferenceUtility.getSavedUserData(getActivity(), "userLatitude")));
        intent.putExtra(PlacesConstants.INITIAL_LONGITUDE_INTENT, Double.parseDouble(SharedPreferenceUtility.getSavedUserData(getActivity(), "userLongitude")));
        intent.putExtra(PlacesConstants.INITIAL_ZOOM_INTENT, 14.0f);
        intent.putExtra(PlacesConstants.HIDE_MARKER_SHADOW_INTENT, false);
        intent.putExtra(PlacesConstants.MARKER_DRAWABLE_RES_INTENT, R.drawable.ic_location);
        intent.putExtra(PlacesConstants.MARKER_COLOR_RES_INTENT, R.color.colorPrimary);
        intent.putExtra(PlacesConstants.FAB_COLOR_RES_INTENT, R.color.colorAccent);
        intent.putExtra(PlacesConstants.PRIMARY_TEXT_COLOR_RES_INTENT, R.color.colorPrimary);
        intent.putExtra(PlacesConstants.SECONDARY_TEXT_COLOR_RES_INTENT, R.color.colorAccent);
        intent.putExtra(PlacesConstants.MAP_TYPE_INTENT, MapType.NORMAL);
        intent.putExtra(PlacesConstants.ONLY_COORDINATES_INTENT, false);
        intent.putExtra(PlacesConstants.DISABLE_BOTTOM_SHEET_ANIMATION_INTENT, false);
        startActivityForResult(intent, REQUEST_PLACE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PLACE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            AddressData selectedAddress = data.getParcelableExtra(PlacesConstants.ADDRESS_INTENT);

            // Same rule as adding: the distance to the restaurant must not exceed max_distance, so
            // 4.2 km against "5" is accepted. Unlike the add screen, the name field keeps its
            // current text.
            float distance = getDistanceBetweenTwoLocations(selectedAddress.getLatitude(), selectedAddress.getLongitude());
            float maxDistance = Float.parseFloat(SplashScreenActivity.restaurantDetailResponseData.getMax_distance());
            if (distance <= maxDistance) {
                fullAddressEdt.setText(selectedAddress.getAddressList().get(0).getAddressLine(0));
                addressLatitude = selectedAddress.getLatitude();
                addressLongitude = selectedAddress.getLongitude();
                addNewAddressLayout.setVisibility(View.VISIBLE);
                addNewAddress.setText("Selected Address");
            } else {
                Config.showPincodeCustomAlertDialog1(getActivity(), "Not Available", "We have stopped food delivery in your area. Please change location.", SweetAlertDialog.WARNING_TYPE);
            }
        }
    }

    /**
     * Sends action "update" keyed by the address id rather than the user id, with the seeded or
     * newly picked coordinates as strings.
     */
    public void updateUserAddressesData(String address) {
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().updateAddress(addressModel.getAddress_id(), address,
                String.valueOf(addressLatitude), String.valueOf(addressLongitude), fullNameEditText.getText().toString(), "update", getResources().getString(R.string.restaurent_id), new Callback<AddressModel>() {
                    @Override
                    public void success(AddressModel addressModel, Response response) {
                        pDialog.dismiss();
                        if (addressModel.getSuccess().equalsIgnoreCase("true")) {
                            Toast.makeText(getActivity(), addressModel.getMessage(), Toast.LENGTH_SHORT).show();
                            // Returning to the previous screen relies on this fragment having been
                            // added to the back stack.
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            Toast.makeText(getActivity(), addressModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A network failure only closes the dialog and leaves the form as entered.
                    @Override
                    public void failure(RetrofitError error) {
                        pDialog.dismiss();
                    }
                });
    }


    /**
     * Kilometres from the point to the restaurant, got by dividing the metres from distanceTo by
     * 1000. Any exception, such as an unparsable restaurant coordinate, returns 0.
     */
    private float getDistanceBetweenTwoLocations(double lat1, double lng1) {

        float dist = 0;
        try {
            Location loc1 = new Location("");
            loc1.setLatitude(lat1);
            loc1.setLongitude(lng1);
            Location loc2 = new Location("");
            loc2.setLatitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getLat()));
            loc2.setLongitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getLon()));
            dist = loc1.distanceTo(loc2);
            Log.d("distance", dist + "");
            dist = dist / 1000;
        } catch (Exception e) {
        }
        return dist;
    }
}
