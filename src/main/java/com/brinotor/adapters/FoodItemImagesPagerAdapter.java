/*
 * Pages through product images, one FoodItemImagesFragment per product. The constructor adds one
 * placeholder fragment per product, so getCount equals the product count. getItem builds the real
 * fragment from the product and its position, and instantiateItem stores whichever fragment the
 * pager actually uses, new or restored, at that index.
 */
package com.brinotor.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brinotor.FoodItemImagesFragment;
import com.brinotor.datamodel.Product;

import java.util.ArrayList;
import java.util.List;

public class FoodItemImagesPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Product> foodItemModelArrayList;
    private List<FoodItemImagesFragment> fragments = new ArrayList<>();

    public FoodItemImagesPagerAdapter(FragmentManager fm, ArrayList<Product> foodItemModelArrayList) {
        // With this behavior only the visible page reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.foodItemModelArrayList = foodItemModelArrayList;
        for (int i = 0; i < this.foodItemModelArrayList.size(); i++) {
            addFragment(new FoodItemImagesFragment());
        }

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return FoodItemImagesFragment.getInstance(foodItemModelArrayList.get(position), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FoodItemImagesFragment fragment = (FoodItemImagesFragment) super.instantiateItem(container, position);
        // The fragment is set rather than added, so the count stays fixed; the index is always
        // valid because the constructor created one slot per product.
        fragments.set(position, fragment);
        return fragment;
    }

    public void addFragment(FoodItemImagesFragment fragment) {
        fragments.add(fragment);
    }

}
