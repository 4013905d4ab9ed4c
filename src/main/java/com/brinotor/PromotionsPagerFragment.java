/*
 * Builds one page of a promotions pager: getInstance creates the fragment and stores the promotion
 * and its position in its arguments bundle, and onCreateView inflates the page layout and fills
 * its image view.
 */
package com.brinotor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.brinotor.datamodel.PramotionModel;

/**
 * Pager page for one promotion. PramotionModel holds no image, so the page shows a placeholder.
 */
public class PromotionsPagerFragment extends Fragment {
    private AppCompatImageView promotionImageView;

    /**
     * The framework recreates fragments through this no-argument constructor, so page data travels
     * in the arguments bundle set by getInstance, which survives recreation, not in constructor
     * parameters.
     */
    public PromotionsPagerFragment() {
    }

    public static PromotionsPagerFragment getInstance(PramotionModel pramotionModel, int position) {
        PromotionsPagerFragment mFragment = new PromotionsPagerFragment();
        Bundle arguments = new Bundle();
        // putSerializable takes a Serializable, so PramotionModel must implement it; the model is
        // kept under "data" and the index under "position".
        arguments.putSerializable("data", pramotionModel);
        arguments.putInt("position", position);
        mFragment.setArguments(arguments);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_pramtion_page, container, false);
        promotionImageView = rootView.findViewById(R.id.promotionImageView);
        promotionImageView.setImageResource(R.drawable.no_image);
        return rootView;
    }
}
