/*
 * Gson fills one class for both shapes, so on a reply the address fields are null or 0.0, and on a
 * list item success, message and addressdata are null.
 */
package com.brinotor.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * Both the reply of the address calls (success, message, the list) and one saved address.
 */
public class AddressModel implements Serializable {

    private String success;
    private String message;
    private List<AddressModel> addressdata;

    private String address_id;
    private String address;
    private String person_name;
    private double latitude;
    private double longitude;

    /**
     * transient keeps Gson and Java serialization from touching it, so it holds only selection
     * state and reads false after decoding.
     */
    private transient boolean addressSelected;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<AddressModel> getAddressdata() {
        return addressdata;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getAddress() {
        return address;
    }

    public String getPerson_name() {
        return person_name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isAddressSelected() {
        return addressSelected;
    }

    public void setAddressSelected(boolean addressSelected) {
        this.addressSelected = addressSelected;
    }
}
