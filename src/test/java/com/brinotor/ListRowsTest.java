package com.brinotor;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.datamodel.Product;

import org.junit.Test;

/** How list rows are bound again when the list reuses them for other products. */
public class ListRowsTest extends AppTestBase {

    /** Binds the row shown at one position to the product at another, as a list does with a row scrolled away. */
    @SuppressWarnings("unchecked")
    static View reuse(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        list.getAdapter().bindViewHolder(holder, to);
        return holder.itemView;
    }

    /** A product as the server could send it with no variants. */
    static Product withoutVariants(String name) {
        Product product = new Product();
        product.setProductId("99");
        product.setProductName(name);
        product.setStatus("Available");
        return product;
    }

    @Test
    public void aReusedRowShowsTheCustomizableLabelOfAProductWithVariants() throws Exception {
        MainActivity main = openMain(0);
        // Main Course: Veg Biryani (two variants), Butter Chicken (one); Recommended: Paneer Tikka (one), Veg Biryani
        View mains = reuse(list(page(main, 2), R.id.foodItemsRecycleView), 1, 0);
        assertEquals(View.VISIBLE, mains.findViewById(R.id.customizableTextView).getVisibility());
        View recommended = reuse(list(page(main, 0), R.id.foodItemsRecycleView), 0, 1);
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.customizableTextView).getVisibility());
    }

    @Test
    public void aReusedRowShowsNoPriceForAProductWithoutVariants() throws Exception {
        MainActivity main = openMain(0);
        SplashScreenActivity.recommendedProductList.add(withoutVariants("Chef's Special"));
        main.refreshCurrentFragment();
        assertEquals("", text(reuse(list(page(main, 0), R.id.foodItemsRecycleView), 0, 3), R.id.discountPriceTextView));

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchActivity search = next(main, SearchActivity.class);
        waitFor(() -> SplashScreenActivity.allProductsData.size() > 0);
        SplashScreenActivity.allProductsData.add(withoutVariants("Biryani Rice Bowl"));
        ((SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("biryani", false);
        assertEquals("", text(reuse(search.findViewById(R.id.foodItemsRecycleView), 0, 1), R.id.discountPriceTextView));
    }
}
