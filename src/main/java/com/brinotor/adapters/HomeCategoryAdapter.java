package com.brinotor.adapters;

import android.content.Context;

import com.brinotor.datamodel.CategoryListResponse;

import java.util.ArrayList;

/**
 * The category grid of the home tab: the same tiles as CategoriesRecycleViewAdapter.
 */
public class HomeCategoryAdapter extends CategoriesRecycleViewAdapter {

    public HomeCategoryAdapter(Context context, ArrayList<CategoryListResponse> categoriesModelArrayList) {
        super(context, categoriesModelArrayList);
    }
}
