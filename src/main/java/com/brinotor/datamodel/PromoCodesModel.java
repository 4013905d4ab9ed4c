package com.brinotor.datamodel;

import java.io.Serializable;

/**
 * A promo code of the list, and the reply of its validation (success, message).
 */
public class PromoCodesModel implements Serializable {

    private String success;
    private String message;
    private String promocode_id;
    private String promocode;
    private String offer_type;
    private String amount;
    private String short_desc;
    private String long_desc;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getPromocode_id() {
        return promocode_id;
    }

    public String getPromocode() {
        return promocode;
    }

    /**
     * "2" when the amount is a percentage, else a flat amount.
     */
    public String getOffer_type() {
        return offer_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public String getLong_desc() {
        return long_desc;
    }
}
