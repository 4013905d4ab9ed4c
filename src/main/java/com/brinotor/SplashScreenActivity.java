/*
 * Entry screen that gets a location, stores it, loads the restaurant and hands over to
 * SelectBranchActivity. onCreate either goes straight to saveLocationAndLoad or asks for location
 * permission first, and the permission reply leads to the same method whatever the user chose.
 * saveLocationAndLoad writes userLatitude and userLongitude into SharedPreferenceUtility's user
 * store and then calls getRestaurantDetails. A successful reply is kept in the static
 * restaurantDetailResponseData for later screens and the activity finishes; any other outcome
 * leaves it open with a message.
 */
package com.brinotor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.datamodel.CategoryListResponse;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.RestaurantDetailResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The start: asks for the location permission, saves the user's location, loads the restaurant
 * and opens the branch list. Holds the data the other screens share.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Starts null, while the two product lists below start empty; this activity assigns none of
     * the three lists.
     */
    public static ArrayList<CategoryListResponse> categoryListResponseData;
    public static ArrayList<Product> recommendedProductList = new ArrayList<>();
    public static ArrayList<Product> allProductsData = new ArrayList<>();
    /**
     * Set only when the details call reports success, just before SelectBranchActivity starts.
     */
    public static RestaurantDetailResponse restaurantDetailResponseData;

    /**
     * Request code that ties onRequestPermissionsResult back to the request made in onCreate.
     */
    private static final int LOCATION_REQUEST = 1;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        messageText = findViewById(R.id.messageText);

        // Either permission is enough, so a coarse-only grant also skips the prompt.
        if (hasLocationPermission(this)) {
            saveLocationAndLoad();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read: saveLocationAndLoad checks the permission again, so a denial
        // still moves on, with stored or "0.0" coordinates.
        if (requestCode == LOCATION_REQUEST) {
            saveLocationAndLoad();
        }
    }

    /**
     * Package-private and static, so other classes in this package can use the same fine-or-coarse
     * test.
     */
    static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void saveLocationAndLoad() {
        Location location = null;
        if (hasLocationPermission(this)) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Providers are tried in this order and the first non-null fix wins; e.g. if GPS has
            // no last fix but the network provider has one, the network fix is used and passive is
            // never asked.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                // Skips providers the device lacks; getLastKnownLocation can still return null for
                // one that exists, and then the next provider is tried.
                if (location == null && locationManager.getAllProviders().contains(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
        // A fresh fix overwrites the stored one; without a fix, coordinates saved on an earlier
        // launch are kept, and "0.0" is written only when a key is still empty.
        if (location != null) {
            SharedPreferenceUtility.saveUserData(this, "userLatitude", String.valueOf(location.getLatitude()));
            SharedPreferenceUtility.saveUserData(this, "userLongitude", String.valueOf(location.getLongitude()));
        } else if (TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(this, "userLatitude"))
                || TextUtils.isEmpty(SharedPreferenceUtility.getSavedUserData(this, "userLongitude"))) {
            // No location known yet: both keys still have to parse as numbers.
            SharedPreferenceUtility.saveUserData(this, "userLatitude", "0.0");
            SharedPreferenceUtility.saveUserData(this, "userLongitude", "0.0");
        }
        // Runs whether or not a location was found, so the restaurant always loads.
        getRestaurantDetails();
    }

    private void getRestaurantDetails() {
        Api.getClient().getRestaurantDetails(getResources().getString(R.string.restaurent_id), new Callback<RestaurantDetailResponse>() {
            @Override
            public void success(RestaurantDetailResponse restaurantDetailResponse, Response response) {
                // Only a success of "true", in any letter case, counts; any other value shows the
                // message and stays on this screen.
                if (restaurantDetailResponse.getSuccess().equalsIgnoreCase("true")) {
                    restaurantDetailResponseData = restaurantDetailResponse;
                    // finish() right after means Back from the branch list does not return to this
                    // screen.
                    startActivity(new Intent(SplashScreenActivity.this, SelectBranchActivity.class));
                    finish();
                } else {
                    messageText.setText("Restaurant details could not be loaded");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("error", error.toString());
                // Any RetrofitError, whatever its kind, shows this same text; the error itself
                // goes only to the log.
                messageText.setText("Internet Connection Not Available");
            }
        });
    }
}
