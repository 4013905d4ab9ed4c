/*
 * Pages through promotions with one fragment per promotion model. The constructor seeds the
 * fragment list with one placeholder per model, so getCount equals the model count. getItem builds
 * the real page from the model and its position. instantiateItem then swaps each placeholder for
 * the fragment the pager actually created or restored.
 */
package com.brinotor.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brinotor.PromotionsPagerFragment;
import com.brinotor.datamodel.PramotionModel;

import java.util.ArrayList;
import java.util.List;

public class PromotionsPagerAdapter extends FragmentStatePagerAdapter {
    private List<PromotionsPagerFragment> fragments = new ArrayList<>();
    private ArrayList<PramotionModel> pramotionModelArrayList;

    public PromotionsPagerAdapter(FragmentManager fm, ArrayList<PramotionModel> pramotionModelArrayList) {
        // With this behaviour only the visible page reaches RESUMED, and off-screen pages stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pramotionModelArrayList = pramotionModelArrayList;
        for(int i = 0; i < this.pramotionModelArrayList.size(); i++) {
            addFragment(new PromotionsPagerFragment());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return PromotionsPagerFragment.getInstance(pramotionModelArrayList.get(position),position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // This uses set rather than add. That relies on the constructor having already put an
        // entry at every position.
        fragments.set(position, (PromotionsPagerFragment) obj);
        return obj;
    }

    public void addFragment(PromotionsPagerFragment pagerFragment) {
        fragments.add(pagerFragment);
    }
}
