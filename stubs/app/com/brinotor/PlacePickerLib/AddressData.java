/*
 * Carries a point and its address list through a Parcel, which the Parcel constructor reads back
 * in the order writeToParcel writes them.
 */
package com.brinotor.PlacePickerLib;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for a map place picker library: the picked point and the addresses found for it.
 */
public class AddressData implements Parcelable {

    private final double latitude;
    private final double longitude;
    private final List<Address> addressList;

    public AddressData(double latitude, double longitude, List<Address> addressList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressList = addressList;
    }

    protected AddressData(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        addressList = in.createTypedArrayList(Address.CREATOR);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeTypedList(addressList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in);
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };
}
