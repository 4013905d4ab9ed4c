/*
 * One page of a product image pager. getInstance stores the Product and its page position in the
 * fragment's arguments Bundle, which the framework keeps when it recreates the fragment, and
 * onCreateView reads both back before inflating the page layout and finding its image view.
 */
package com.brinotor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.brinotor.datamodel.Product;

public class FoodItemImagesFragment extends Fragment {
    private AppCompatImageView promotionImageView;

    private Product foodItemModel;
    private int pagePosition;

    /**
     * A static factory rather than constructor parameters, because the framework recreates
     * fragments through the no-argument constructor and only the arguments Bundle survives.
     */
    public static Fragment getInstance(Product product, int position) {

        Fragment mFragment = new FoodItemImagesFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("data", product);
        arguments.putInt("position", position);
        mFragment.setArguments(arguments);

        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the fields stay null and 0.
        if (getArguments() != null) {
            foodItemModel = (Product) getArguments().getSerializable("data");
            pagePosition = getArguments().getInt("position");

        }

        View rootView = inflater.inflate(
                R.layout.fragment_pramtion_page, container, false);

        promotionImageView = rootView.findViewById(R.id.promotionImageView);

        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
