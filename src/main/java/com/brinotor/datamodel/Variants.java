package com.brinotor.datamodel;

import java.io.Serializable;

/**
 * One size or kind of a product with its price. The count, the selection and the product link
 * are kept by the app only (transient: never read from or sent as JSON).
 */
public class Variants implements Serializable {

    private String varientid;
    private String variantname;
    private String varprice;
    private String varquantity;

    private transient int varientCount;
    private transient boolean varientSelected;
    private transient Product product;

    public Variants() {
    }

    public String getVarientid() {
        return varientid;
    }

    public void setVarientid(String varientid) {
        this.varientid = varientid;
    }

    public String getVariantname() {
        return variantname;
    }

    public void setVariantname(String variantname) {
        this.variantname = variantname;
    }

    public String getVarprice() {
        return varprice;
    }

    public void setVarprice(String varprice) {
        this.varprice = varprice;
    }

    /**
     * In a server cart this is the quantity ordered.
     */
    public String getVarquantity() {
        return varquantity;
    }

    public void setVarquantity(String varquantity) {
        this.varquantity = varquantity;
    }

    public int getVarientCount() {
        return varientCount;
    }

    public void setVarientCount(int varientCount) {
        this.varientCount = varientCount;
    }

    public boolean isVarientSelected() {
        return varientSelected;
    }

    public void setVarientSelected(boolean varientSelected) {
        this.varientSelected = varientSelected;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
