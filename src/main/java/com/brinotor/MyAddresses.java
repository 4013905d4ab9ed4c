/*
 * Shows a signed-in customer's saved delivery addresses and lets them add a new one. A map picker
 * supplies the coordinates and address line, and a distance check against the restaurant location
 * accepts or rejects the pick. The save button then posts the address to the server. When a userId
 * is saved, the view fetches the profile and the address list at the same time; otherwise it shows
 * the login prompt. The address list, coordinates and progress dialog are fields shared by the
 * network callbacks, and a successful insert clears the list before fetching it again.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.PlacePickerLib.AddressData;
import com.brinotor.PlacePickerLib.MapType;
import com.brinotor.PlacePickerLib.PlacePickerActivity;
import com.brinotor.PlacePickerLib.PlacesConstants;
import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.AddressesAdapter;
import com.brinotor.datamodel.AddressModel;
import com.brinotor.datamodel.UserProfileResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAddresses extends Fragment implements View.OnClickListener {

    private View view;
    private TextView fillAddress;
    private LinearLayout addNewAddressLayout;
    /**
     * Static, so the name fetched by getUserProfileData outlives this instance and is shared by
     * every instance. It stays null until a profile request succeeds, and onActivityResult copies
     * it into the name field.
     */
    public static String userName, address;
    private EditText fullAddressEdt, fullNameEditText;
    private CheckBox addressCheckBox;
    private TextView addNewAddress;
    private RelativeLayout savedAddressesLayout;
    private LinearLayout profileLayout, loginLayout;
    /**
     * Backing list handed to AddressesAdapter by reference. The adapter reflects changes only
     * after notifyDataSetChanged, and getUserAddressesData appends to it without clearing.
     */
    private List<AddressModel> addressModelList;
    private RecyclerView savedAddressesRecycleView;
    private AddressesAdapter addressesAdapter;
    private SweetAlertDialog pDialog;
    /**
     * Coordinates of the accepted pick, sent with the insert. They hold 0.0 until a pick is
     * accepted and are reset to 0.0 after a successful save.
     */
    private double addressLatitude = 0.0, addressLongitude = 0.0;
    Intent intent;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the picker's reply.
     */
    private int REQUEST_PLACE_PICKER = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be MainActivity, because the casts here and in onDetach assume it. The
        // toolbar shows a fixed title while this screen is attached.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarTitle.setText("Your Addresses");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_addresses, container, false);
        // init must run first because it assigns savedAddressesRecycleView and the other view
        // fields used below.
        init(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        savedAddressesRecycleView.setLayoutManager(linearLayoutManager);
        savedAddressesRecycleView.setHasFixedSize(false);
        // With nested scrolling off, the list scrolls together with its enclosing layout instead
        // of on its own.
        savedAddressesRecycleView.setNestedScrollingEnabled(false);
        addressModelList = new ArrayList<>();
        addressesAdapter = new AddressesAdapter(getActivity(), addressModelList, true);
        savedAddressesRecycleView.setAdapter(addressesAdapter);

        // Checking the box collapses the new-address form and restores its label. Unchecking does
        // nothing, so the programmatic setChecked(false) calls elsewhere have no visible effect
        // here.
        addressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    addNewAddressLayout.setVisibility(View.GONE);
                    addNewAddress.setText("Add New Address");
                }
            }
        });


        // A non-empty saved userId selects the signed-in path, where both requests start at once
        // and may finish in either order. Otherwise the profile area becomes INVISIBLE, keeping
        // its space, and the login prompt is shown.
        if (!SharedPreferenceUtility.getSavedUserData(getActivity(), "userId").equalsIgnoreCase("")) {
            getUserProfileData();
            getUserAddressesData();
        } else {
            profileLayout.setVisibility(View.INVISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
        }


        // Tapping empty space in the profile area closes the soft keyboard.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        return view;
    }

    /**
     * Looks up every view used later and routes the five buttons to onClick, so the layout must
     * contain each of these ids.
     */
    private void init(View view) {
        profileLayout = view.findViewById(R.id.profileLayout);
        loginLayout = view.findViewById(R.id.loginLayout);
        addNewAddressLayout = view.findViewById(R.id.addNewAddressLayout);
        addressCheckBox = view.findViewById(R.id.addressCheckBox);
        addNewAddress = view.findViewById(R.id.addNewAddress);
        fillAddress = view.findViewById(R.id.fillAddress);
        fullAddressEdt = view.findViewById(R.id.fullAddressEdt);
        fullNameEditText = view.findViewById(R.id.fullNameEditText);
        savedAddressesRecycleView = view.findViewById(R.id.savedAddressesRecycleView);
        savedAddressesLayout = view.findViewById(R.id.savedAddressesLayout);
        addNewAddress.setOnClickListener(this);
        view.findViewById(R.id.loginNow).setOnClickListener(this);
        view.findViewById(R.id.txtSignUp).setOnClickListener(this);
        view.findViewById(R.id.verfiyNow).setOnClickListener(this);
        view.findViewById(R.id.saveAddress).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginNow:
                Config.moveTo(getActivity(), LoginActivity.class);
                break;

            case R.id.txtSignUp:
                Config.moveTo(getActivity(), RegisterActivity.class);
                break;

            case R.id.verfiyNow:
                Config.moveTo(getActivity(), AccountVerificationActivity.class);
                break;

            case R.id.addNewAddress:
                showPlacePicker();
                break;

            case R.id.saveAddress:
                // Only a non-empty name is required. The address text is trimmed but may be empty,
                // and the coordinates are whatever the last accepted pick left, or 0.0 if there
                // was none.
                if (!TextUtils.isEmpty(fullNameEditText.getText().toString())) {
                    addUserAddressesData(fullAddressEdt.getText().toString().trim());
                } else {
                    Config.showCustomAlertDialog(getActivity(), "Please enter full name", "", SweetAlertDialog.ERROR_TYPE);
                }
                break;

        }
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
    public void onDetach() {
        // Restores the cart indicator and subtitle, and hides the title that onCreate showed, then
        // asks MainActivity to refresh the fragment it now displays.
        super.onDetach();
        ((MainActivity) getActivity()).cartItemLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).refreshCurrentFragment();
    }

    /**
     * Profile fetch whose only kept result is the name, stored in the static userName; a failure
     * leaves userName unchanged.
     */
    public void getUserProfileData() {
        Api.getClient().getUserProfile(SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"), getResources().getString(R.string.restaurent_id), new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse userProfileResponse, Response response) {
                userName = userProfileResponse.getName();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void getUserAddressesData() {
        // Each call creates a new non-cancelable progress dialog in the shared field, so the
        // screen stays blocked until one of the callbacks dismisses it.
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().getSavedAddress(SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"), "list", getResources().getString(R.string.restaurent_id), new Callback<AddressModel>() {
            @Override
            public void success(AddressModel addressModel, Response response) {
                pDialog.dismiss();
                // The success flag is compared with "true" case-insensitively. Any other value
                // hides the saved list and leaves the checkbox as it was.
                if (addressModel.getSuccess().equalsIgnoreCase("true")) {
                    addressCheckBox.setChecked(false);
                    addressCheckBox.setVisibility(View.GONE);
                    fillAddress.setVisibility(View.GONE);
                    // If the response carries no address array, the list contents and the layout
                    // visibility stay as they were.
                    if (addressModel.getAddressdata() != null) {
                        // Results are appended rather than replacing the list, so callers must
                        // clear addressModelList first. For example, two stored addresses fetched
                        // twice without clearing would show four rows.
                        for (int i = 0; i < addressModel.getAddressdata().size(); i++) {
                            addressModelList.add(addressModel.getAddressdata().get(i));
                        }
                        if (addressModelList.size() > 0) {
                            savedAddressesLayout.setVisibility(View.VISIBLE);
                        } else {
                            savedAddressesLayout.setVisibility(View.GONE);
                        }
                    }
                    addressesAdapter.notifyDataSetChanged();
                } else {
                    savedAddressesLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Opens the map picker centred on the user's saved coordinates at zoom 14, with address lookup
     * required. Both saved strings must parse as doubles, or parseDouble throws before the
     * activity starts.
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
        intent.putExtra(PlacesConstants.FAB_COLOR_RES_INTENT, R.color.colorPrimary);
        intent.putExtra(PlacesConstants.PRIMARY_TEXT_COLOR_RES_INTENT, R.color.colorPrimary);
        intent.putExtra(PlacesConstants.SECONDARY_TEXT_COLOR_RES_INTENT, R.color.colorPrimary);
        intent.putExtra(PlacesConstants.MAP_TYPE_INTENT, MapType.NORMAL);
        intent.putExtra(PlacesConstants.ONLY_COORDINATES_INTENT, false);
        intent.putExtra(PlacesConstants.DISABLE_BOTTOM_SHEET_ANIMATION_INTENT, false);
        startActivityForResult(intent, REQUEST_PLACE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled picks and missing data are ignored.
        if (requestCode == REQUEST_PLACE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            AddressData selectedAddress = data.getParcelableExtra(PlacesConstants.ADDRESS_INTENT);

            // The distance is in kilometres. For example, a pick 3500 m from the restaurant gives
            // 3.5, which is accepted when max_distance parses to 5 and rejected when it parses to
            // 3. If the restaurant coordinates fail to parse, the distance comes back 0.
            float distance = getDistanceBetweenTwoLocations(selectedAddress.getLatitude(), selectedAddress.getLongitude());
            float maxDistance = Float.parseFloat(SplashScreenActivity.restaurantDetailResponseData.getMax_distance());
            if (distance <= maxDistance)
            {
                fullAddressEdt.setText(selectedAddress.getAddressList().get(0).getAddressLine(0));
                addressLatitude = selectedAddress.getLatitude();
                addressLongitude = selectedAddress.getLongitude();
                addNewAddressLayout.setVisibility(View.VISIBLE);
                // Prefills the name from the profile fetch; until that request succeeds, userName
                // is null.
                fullNameEditText.setText(userName);
                addressCheckBox.setChecked(false);
                addNewAddress.setText("Selected Address");
            } else {
                Config.showPincodeCustomAlertDialog1(getActivity(), "Not Available", "We have stopped food delivery in your area. Please change location.", SweetAlertDialog.WARNING_TYPE);
            }
        }
    }

    /**
     * Posts the form as a new address with action "insert", sending the coordinates as decimal
     * strings, e.g. 12.5 becomes "12.5". On success the form and coordinates are reset and the
     * list is cleared before getUserAddressesData refills it. A refused insert shows the server's
     * message, and a network failure only closes the dialog.
     */
    public void addUserAddressesData(String address) {
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().addAddress(SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"), address,
                String.valueOf(addressLatitude), String.valueOf(addressLongitude), fullNameEditText.getText().toString(), "insert", getResources().getString(R.string.restaurent_id), new Callback<AddressModel>() {
                    @Override
                    public void success(AddressModel addressModel, Response response) {
                        pDialog.dismiss();
                        if (addressModel.getSuccess().equalsIgnoreCase("true")) {
                            addressModelList.clear();
                            addressesAdapter.notifyDataSetChanged();
                            fullAddressEdt.setText("");
                            addressLatitude = 0.0;
                            addressLongitude = 0.0;
                            addNewAddressLayout.setVisibility(View.GONE);
                            fullNameEditText.setText("");
                            addNewAddress.setText("+ Add New Address");
                            getUserAddressesData();
                        } else {
                            Toast.makeText(getActivity(), addressModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pDialog.dismiss();
                    }
                });
    }


    /**
     * Returns the distance from the given point to the restaurant coordinates held by
     * SplashScreenActivity, as computed by Location.distanceTo. That method gives metres, so
     * dividing by 1000 turns, for example, 1250 m into 1.25 km. Any exception, such as an
     * unparsable coordinate, leaves the result at 0.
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
             dist=dist/1000;
        } catch (Exception e) {
        }
        return dist;
    }
}
