package com.brinotor.PlacePickerLib;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brinotor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for a map place picker library (a map can't run here): the point is typed as a
 * latitude and a longitude, and Confirm returns it with its address as AddressData under
 * PlacesConstants.ADDRESS_INTENT. The options only a map would use are accepted and not acted on.
 */
public class PlacePickerActivity extends AppCompatActivity {

    private EditText latitudeEditText, longitudeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        latitudeEditText = findViewById(R.id.latitudeEditText);
        longitudeEditText = findViewById(R.id.longitudeEditText);
        if (savedInstanceState == null) {
            latitudeEditText.setText(String.valueOf(getIntent().getDoubleExtra(PlacesConstants.INITIAL_LATITUDE_INTENT, 0)));
            longitudeEditText.setText(String.valueOf(getIntent().getDoubleExtra(PlacesConstants.INITIAL_LONGITUDE_INTENT, 0)));
        }
        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(latitudeEditText.getText().toString().trim());
            longitude = Double.parseDouble(longitudeEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Enter a latitude and a longitude", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Address> addresses = new ArrayList<>();
        try {
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found != null) addresses.addAll(found);
        } catch (IOException | IllegalArgumentException e) {
            // no address for this point: the coordinates stand for it below
        }
        if (addresses.isEmpty()) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, latitude + ", " + longitude);
            addresses.add(address);
        }
        Intent data = new Intent();
        data.putExtra(PlacesConstants.ADDRESS_INTENT, new AddressData(latitude, longitude, addresses));
        setResult(RESULT_OK, data);
        finish();
    }
}
