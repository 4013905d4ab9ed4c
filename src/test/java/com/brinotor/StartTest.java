/*
 * Runs startApp and checks the branch screen it returns: the user's latitude is saved, the list
 * has three rows with MG Road first and checked, branch id 1 is saved as selected, and the
 * promotions pager has one page.
 */
package com.brinotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinotor.Utility.SharedPreferenceUtility;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashLoadsTheRestaurantAndOpensTheBranchListWithTheFirstSelected() throws Exception {
        SelectBranchActivity branches = startApp();

        // The saved value must be exactly the String.valueOf text of USER_LAT, since strings are
        // compared.
        assertEquals(String.valueOf(USER_LAT), SharedPreferenceUtility.getSavedUserData(app, "userLatitude"));
        RecyclerView list = branches.findViewById(R.id.branchesRecycleView);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView name = row(list, 0).findViewById(R.id.restaurantName);
        assertEquals("MG Road", name.getText().toString());
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.selectBranchRadioButton)).isChecked());
        assertEquals("1", SharedPreferenceUtility.getSavedUserData(app, "selectedBranchId"));
        assertNotNull(((ViewPager) branches.findViewById(R.id.promotionsViewPager)).getAdapter());
        assertEquals(1, ((ViewPager) branches.findViewById(R.id.promotionsViewPager)).getAdapter().getCount());
    }
}
