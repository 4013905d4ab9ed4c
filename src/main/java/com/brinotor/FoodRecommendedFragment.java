/*
 * Home screen fragment that lists recommended products in a two-column grid and shows a restaurant
 * card with phone, distance and banner, plus a grid of categories. Its data comes from static
 * fields on SplashScreenActivity and from values saved through SharedPreferenceUtility.
 * onCreateView binds the views and attaches an adapter over an empty list. onActivityCreated fills
 * the card, the distance and the categories, and onResume loads the products into that list. The
 * fragment passes itself to the product adapter, and its public showVariantPicker and
 * updateProductCount take a position in the displayed list and write cart counts through
 * CartListDataBase.
 */
package com.brinotor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.FoodRecommendedRecycleViewAdapter;
import com.brinotor.adapters.HomeCategoryAdapter;
import com.brinotor.adapters.VarientsRecycleViewAdapter;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FoodRecommendedFragment extends Fragment implements View.OnClickListener {

    /**
     * Backing list shared by reference with the grid adapter. onResume refills it, and the picker
     * and count methods index into it by position.
     */
    private ArrayList<Product> foodItemModelArrayList;
    private View rootView;
    private RecyclerView foodItemsRecycleView;
    private FoodRecommendedRecycleViewAdapter foodItemsRecycleViewAdapter;
    private LinearLayout containerLayout, noItemLayout;
    /**
     * Reassigned on each showVariantPicker call. The picker's listeners dismiss whichever instance
     * this field holds when they run.
     */
    public Snackbar variantPickerSnackbar;
    /**
     * Set from the "pos" fragment argument, with 0 when the argument is absent.
     */
    private int pos;
    /**
     * Filled by updateLocation from the saved "userLatitude"/"userLongitude" values.
     */
    public double latitude;
    public double longitude;
    private AppCompatTextView phoneNo, distance;
    private RecyclerView categoriesRecyclerView;
    /**
     * Floating shortcut to the categories grid. The scroll listener shows it only while that grid
     * is off screen.
     */
    private CardView menuCardView;
    private NestedScrollView nestedScrollView;
    private AppCompatImageView bannerImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the fragment has no arguments, getArguments() returns null. The exception is
            // caught and logged, and pos keeps its default of 0.
            pos = getArguments().getInt("pos", 0);

        } catch (Exception e) {
            Log.d("produscts data", e.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every later lookup goes through rootView, so the picker and location methods need this
        // view to have been created first.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        menuCardView = rootView.findViewById(R.id.menuCardView);

        containerLayout = rootView.findViewById(R.id.containerLayout);
        noItemLayout = rootView.findViewById(R.id.noItemLayout);

        phoneNo = rootView.findViewById(R.id.phoneNo);
        distance = rootView.findViewById(R.id.distance);
        bannerImage = rootView.findViewById(R.id.bannerImage);

        categoriesRecyclerView = rootView.findViewById(R.id.categoriesRecyclerView);

        foodItemsRecycleView = rootView.findViewById(R.id.foodItemsRecycleView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        foodItemsRecycleView.setLayoutManager(gridLayoutManager);
        foodItemsRecycleView.setHasFixedSize(false);
        // With nested scrolling off, the grid scrolls together with the outer NestedScrollView
        // instead of on its own.
        foodItemsRecycleView.setNestedScrollingEnabled(false);
        foodItemModelArrayList = new ArrayList<>();
        // The adapter receives this same list instance, so the clear/add in onResume followed by
        // notifyDataSetChanged is enough to update the grid.
        foodItemsRecycleViewAdapter = new FoodRecommendedRecycleViewAdapter(getActivity(), foodItemModelArrayList, false, FoodRecommendedFragment.this);
        foodItemsRecycleView.setAdapter(foodItemsRecycleViewAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fills the restaurant card. getPhone decides whether the card is shown at all, and the
     * location permission decides whether the distance or the "view distance" prompt is visible.
     * The banner uses the restaurant's first image. All three layouts send their taps to this
     * fragment's onClick.
     */
    private void setRestaurantDetails() {

        String phone = getPhone();

        // getPhone already falls back to the restaurant profile phone, so the card is hidden only
        // when no phone is found at either level.
        if (phone != null) {
            phoneNo.setText(phone);
            if (!SplashScreenActivity.hasLocationPermission(getActivity())) {
                rootView.findViewById(R.id.viewDistanceLayout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.distanceLayout).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.viewDistanceLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.distanceLayout).setVisibility(View.VISIBLE);
            }
        } else {
            rootView.findViewById(R.id.cardView).setVisibility(View.GONE);
        }
        // An empty image list makes get(0) throw, and the catch then hides the banner instead of
        // leaving a placeholder.
        try {
            Picasso.get()
                    .load(SplashScreenActivity.restaurantDetailResponseData.getImages().get(0))
                    .resize(300, 300)
                    .placeholder(R.drawable.no_image)
                    .into(bannerImage);
        } catch (Exception e) {
            bannerImage.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.distanceLayout).setOnClickListener(this);
        rootView.findViewById(R.id.contactLayout).setOnClickListener(this);
        rootView.findViewById(R.id.viewDistanceLayout).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On every scroll step, the menu shortcut is hidden while any part of the categories grid
        // intersects the screen, and shown otherwise.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isVisible(categoriesRecyclerView)) {
                    menuCardView.setVisibility(View.GONE);
                } else {
                    menuCardView.setVisibility(View.VISIBLE);
                }
            }
        });

        menuCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scroll target is the top of the recycler's grandparent plus the recycler's top
                // within its own parent. For example, 600 + 40 scrolls to y = 640.
                int y = ((View) categoriesRecyclerView.getParent().getParent()).getTop() + categoriesRecyclerView.getTop();
                nestedScrollView.smoothScrollTo(0, y);
            }
        });

        // Runs after the views exist. setRestaurantDetails sets the initial prompt/distance
        // visibility, and updateLocation then fills in the distance text.
        setRestaurantDetails();
        updateLocation();
        setCategoriesData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the prompt recomputes the distance from the saved coordinates. It switches
            // to the distance view only if the permission is now held.
            case R.id.viewDistanceLayout:
                updateLocation();
                break;
            case R.id.contactLayout:
                call();
                break;
            case R.id.distanceLayout:
                // An empty-provider Location starts at latitude 0, so a latitude still at 0 after
                // the loop means no branch id matched the saved "selectedBranchId".
                Location location = new Location("");
                for (int i = 0; i < SplashScreenActivity.restaurantDetailResponseData.getBranchdata().size(); i++) {
                    if (SharedPreferenceUtility.getSavedUserData(getActivity(), "selectedBranchId").equalsIgnoreCase(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getRestaurent_branch_id())) {
                        location.setLatitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getLat()));
                        location.setLongitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getLon()));
                        break;
                    }
                }
                if (location.getLatitude() == 0) {
                    location.setLatitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getLat()));
                    location.setLongitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getLon()));
                }
                // Builds a maps query with the coordinates and the restaurant name as a label, for
                // example "loc:12.5,77.6 (Name)". It is opened with ACTION_VIEW.
                String uri = "http://maps.google.com/maps?q=loc:" + location.getLatitude() + "," + location.getLongitude() + " (" + SplashScreenActivity.restaurantDetailResponseData.getName() + ")";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Copies each Product reference from the static recommended list. Counts later set on
        // these objects in updateProductCount are therefore also seen through
        // SplashScreenActivity.recommendedProductList.
        if (foodItemsRecycleView != null) {
            foodItemModelArrayList.clear();
            for (int i = 0; i < SplashScreenActivity.recommendedProductList.size(); i++) {
                foodItemModelArrayList.add(SplashScreenActivity.recommendedProductList.get(i));
            }
            // An empty list shows the no-items layout. The grid is still notified so it renders as
            // empty.
            if (foodItemModelArrayList.size() == 0) {
                noItemLayout.setVisibility(View.VISIBLE);
            }
            foodItemsRecycleViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows an indefinite, transparent Snackbar over containerLayout and hides its own text. A
     * custom variant chooser for the product at pos goes in its place. Tapping the add button adds
     * one of the chosen variant, and tapping the outer layout just dismisses the picker.
     */
    public void showVariantPicker(int pos) {
        try {
            variantPickerSnackbar = Snackbar.make(containerLayout, "", Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) variantPickerSnackbar.getView();
            snackbarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);
            View snackView = getLayoutInflater().inflate(R.layout.snackbar_varient_product, null);

            RelativeLayout layout = snackView.findViewById(R.id.snackBarLayout);
            AppCompatTextView productTitle = snackView.findViewById(R.id.productTitle);
            AppCompatImageView productImageView = snackView.findViewById(R.id.productImageView);
            RecyclerView varientRecycleView = snackView.findViewById(R.id.varientRecycleView);
            LinearLayout addItem = snackView.findViewById(R.id.addItem);
            AppCompatTextView itemTotalTextView = snackView.findViewById(R.id.itemTotalTextView);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            varientRecycleView.setLayoutManager(llm);
            varientRecycleView.setHasFixedSize(false);
            varientRecycleView.setNestedScrollingEnabled(false);

            // The copied list holds the same Variants objects as the product. A selection flag set
            // on one of them is therefore seen by the loop in addItem's listener, which reads the
            // product's own list.
            ArrayList<Variants> variantList = new ArrayList<>(foodItemModelArrayList.get(pos).getVariants());

            VarientsRecycleViewAdapter varientsRecycleViewAdapter = new VarientsRecycleViewAdapter(getActivity(), variantList, itemTotalTextView, 0);
            varientRecycleView.setAdapter(varientsRecycleViewAdapter);

            productTitle.setText(foodItemModelArrayList.get(pos).getProductName());

            addItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to variant 0 when no variant is flagged as selected. When several
                    // are flagged, the first one wins.
                    int varientPos = 0;
                    for (int i = 0; i < foodItemModelArrayList.get(pos).getVariants().size(); i++) {
                        if (foodItemModelArrayList.get(pos).getVariants().get(i).isVarientSelected()) {
                            varientPos = i;
                            break;
                        }
                    }
                    // Adds one unit of the chosen variant to the cart and then closes the picker.
                    updateProductCount(pos, varientPos, 1);
                    variantPickerSnackbar.dismiss();
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    variantPickerSnackbar.dismiss();
                }
            });

            // Removing the padding and inserting at index 0 lets the custom view fill the Snackbar
            // ahead of its built-in content.
            snackbarLayout.setPadding(0, 0, 0, 0);
            snackbarLayout.addView(snackView, 0);
            variantPickerSnackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the variant's count to the count stored in the database plus countFactor. It then
     * updates, deletes or inserts the cart row to match, and refreshes the grid and the host's
     * cart count.
     */
    public void updateProductCount(int pos, int varientPos, int countFactor) {
        CartListDataBase db = new CartListDataBase(getActivity());
        Product product = foodItemModelArrayList.get(pos);
        // Example: a stored count of 2 with countFactor -1 gives 1, and with +1 gives 3. A variant
        // not yet in the database is read through getIndividualProductVarientCount, so its result
        // plus 1 is the new count.
        product.getVariants().get(varientPos).setVarientCount(db.getIndividualProductVarientCount(product.getProductId(), product.getVariants().get(varientPos).getVarientid()) + countFactor);
        // Stores the same, already-mutated object back at pos, so the list and the variant share
        // one count.
        foodItemModelArrayList.set(pos, product);

        // Existing row: a decrement that reaches 0 deletes the row, and any other change updates
        // it. No row: the variant is inserted with the restaurant id resource and the saved branch
        // and user ids.
        if (db.CheckIsDataAlreadyInDBorNot(foodItemModelArrayList.get(pos).getProductId(), foodItemModelArrayList.get(pos).getVariants().get(varientPos).getVarientid())) {
            if (countFactor < 0) {
                if (foodItemModelArrayList.get(pos).getVariants().get(varientPos).getVarientCount() == 0) {
                    db.deleteProductFromTable(foodItemModelArrayList.get(pos).getProductId(), foodItemModelArrayList.get(pos).getVariants().get(varientPos).getVarientid());
                } else {
                    db.updateProductCount(foodItemModelArrayList.get(pos), foodItemModelArrayList.get(pos).getVariants().get(varientPos));
                }
            } else {
                db.updateProductCount(foodItemModelArrayList.get(pos), foodItemModelArrayList.get(pos).getVariants().get(varientPos));
            }
        } else {
            db.insertProduct(foodItemModelArrayList.get(pos), foodItemModelArrayList.get(pos).getVariants().get(varientPos), getActivity().getResources().getString(R.string.restaurent_id), SharedPreferenceUtility.getSavedUserData(getActivity(), "selectedBranchId"), SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"));
        }

        // Redraws the grid with the new counts. The cast that follows requires the host activity
        // to be MainActivity.
        foodItemsRecycleViewAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).setCartCount();
    }

    public void updateLocation() {

        // These parses sit outside the try below, so a missing or non-numeric saved value throws
        // out of this method rather than showing "Not Found".
        latitude = Double.parseDouble(SharedPreferenceUtility.getSavedUserData(getActivity(), "userLatitude"));
        longitude = Double.parseDouble(SharedPreferenceUtility.getSavedUserData(getActivity(), "userLongitude"));
        // The distance replaces the prompt only while a location permission is held, as in
        // setRestaurantDetails.
        if (SplashScreenActivity.hasLocationPermission(getActivity())) {
            rootView.findViewById(R.id.viewDistanceLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.distanceLayout).setVisibility(View.VISIBLE);
        }
        try {
            // Uses the same branch-matching rule as onClick's distanceLayout case to choose the
            // restaurant coordinates.
            Location userLocation = new Location("");
            userLocation.setLatitude(latitude);
            userLocation.setLongitude(longitude);

            Location restaurentLocation = new Location("");
            for (int i = 0; i < SplashScreenActivity.restaurantDetailResponseData.getBranchdata().size(); i++) {
                if (SharedPreferenceUtility.getSavedUserData(getActivity(), "selectedBranchId").equalsIgnoreCase(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getRestaurent_branch_id())) {
                    restaurentLocation.setLatitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getLat()));
                    restaurentLocation.setLongitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getLon()));
                    break;
                }
            }
            // No matching branch: fall back to the restaurant's main coordinates
            if (restaurentLocation.getLatitude() == 0) {
                restaurentLocation.setLatitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getLat()));
                restaurentLocation.setLongitude(Double.parseDouble(SplashScreenActivity.restaurantDetailResponseData.getLon()));
            }

            // distanceTo returns metres. The "##.#" pattern keeps one decimal place, so 2345 m
            // becomes 2.345 and then "2.3 km away".
            float dist = userLocation.distanceTo(restaurentLocation);
            Log.d("distance", dist + "");
            DecimalFormat df = new DecimalFormat("##.#");
            distance.setText(df.format(dist / 1000) + " km away");
        } catch (Exception e) {
            // Any failure while finding or parsing the branch or restaurant coordinates shows "Not
            // Found" instead of a distance.
            distance.setText("Not Found");
        }
    }

    /**
     * The selected branch's phone, or the restaurant's when no branch matches the saved one.
     */
    private String getPhone() {
        String phone = null;
        for (int i = 0; i < SplashScreenActivity.restaurantDetailResponseData.getBranchdata().size(); i++) {
            if (SharedPreferenceUtility.getSavedUserData(getActivity(), "selectedBranchId").equalsIgnoreCase(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getRestaurent_branch_id())) {
                phone = SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getPhone();
                break;
            }
        }
        // Also applies when the matched branch exists but has a null phone.
        if (phone == null) {
            phone = SplashScreenActivity.restaurantDetailResponseData.getProfiledata().getPhone();
        }
        return phone;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void call() {

        String phone = getPhone();

        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }

    /**
     * Builds a fresh two-column category adapter over the static category list each time it is
     * called. It is called once, from onActivityCreated.
     */
    private void setCategoriesData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        categoriesRecyclerView.setLayoutManager(gridLayoutManager);
        categoriesRecyclerView.setNestedScrollingEnabled(false);
        HomeCategoryAdapter categoryListAdapter = new HomeCategoryAdapter(getActivity(), SplashScreenActivity.categoryListResponseData);
        categoriesRecyclerView.setAdapter(categoryListAdapter);
    }

    /**
     * Returns false for a null view or one that is not shown, which includes views with a hidden
     * ancestor. Otherwise it takes the on-screen rectangle and tests it against the full display
     * size. For example, a view at top 2000 on a 1920-pixel-high display does not intersect, so
     * the result is false.
     */
    public boolean isVisible(View view) {

        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        final Rect screen = new Rect(0, 0, Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
        return actualPosition.intersect(screen);
    }
}
