/*
 * One Gson class for the restaurant reply and for each branch in branchdata. Values such as lat,
 * lon, minorder, delivery_charge and tax arrive as strings and must be parsed by whoever uses
 * them.
 */
package com.brinotor.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The restaurant with its branches; each branch has this same shape. Restaurant-only members
 * (branchdata, profiledata, images, max_distance, name) stay null on a branch.
 */
public class RestaurantDetailResponse {

    private String success;
    private String name;
    private List<String> images;
    private String max_distance;
    private Profiledata profiledata;
    /**
     * A nested list of this same class, so each element fills the branch fields below.
     */
    private ArrayList<RestaurantDetailResponse> branchdata;

    /**
     * Spelled as the JSON key; with no annotation mapping it, Gson matches by field name, so
     * renaming the field would leave it null.
     */
    private String restaurent_branch_id;
    private String branch_name;
    private String address;
    private String phone;
    private String lat;
    private String lon;
    private String minorder;
    private String delivery_charge;
    private String tax;
    private String restaurant_status;
    private String close_message;

    /**
     * transient, so Gson leaves it false on every decoded branch; it only holds selection state
     * set through setBranchSelected.
     */
    private transient boolean branchSelected;

    public String getSuccess() {
        return success;
    }

    public String getName() {
        return name;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Kilometres from the restaurant within which it delivers.
     */
    public String getMax_distance() {
        return max_distance;
    }

    public Profiledata getProfiledata() {
        return profiledata;
    }

    public ArrayList<RestaurantDetailResponse> getBranchdata() {
        return branchdata;
    }

    public String getRestaurent_branch_id() {
        return restaurent_branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMinorder() {
        return minorder;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    /**
     * A percentage.
     */
    public String getTax() {
        return tax;
    }

    /**
     * "0" closed, "2" open but taking no orders, else open.
     */
    public String getRestaurant_status() {
        return restaurant_status;
    }

    public String getClose_message() {
        return close_message;
    }

    public boolean isBranchSelected() {
        return branchSelected;
    }

    public void setBranchSelected(boolean branchSelected) {
        this.branchSelected = branchSelected;
    }

    /**
     * Restaurant-wide settings, present only on the top object: the currency and a phone separate
     * from each branch's own phone.
     */
    public static class Profiledata {

        private String currency;
        private String phone;

        public String getCurrency() {
            return currency;
        }

        public String getPhone() {
            return phone;
        }
    }
}
