package com.brinotor.datamodel;

import java.util.List;

/**
 * A category of the branch's menu with its products.
 */
public class CategoryListResponse {

    private String category_name;
    private String category_image;
    private List<Product> products;

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public List<Product> getProducts() {
        return products;
    }
}
