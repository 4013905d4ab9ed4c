/*
 * Shows the restaurant's branches from SplashScreenActivity.restaurantDetailResponseData, keeps
 * one marked as selected, and on proceeding loads the data needed by MainActivity before opening
 * it. The saved selectedBranchId picks the marked branch; if none matches, the first branch is
 * marked and saved as the selection. A click on proceedButton starts a chain: getCategoryList,
 * then getRecommendedList, then moveNext, each result stored in a static field of
 * SplashScreenActivity. moveNext clears a cart that belongs to another branch and either shows the
 * closed-branch panel or starts MainActivity. Network failures and empty category data replace the
 * content with an error panel.
 */
package com.brinotor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.PromotionsPagerAdapter;
import com.brinotor.adapters.SelectBranchAdapter;
import com.brinotor.database.CartListDataBase;
import com.brinotor.datamodel.CategoryListResponse;
import com.brinotor.datamodel.PramotionModel;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.RecommendedProductsResponse;
import com.brinotor.datamodel.RestaurantDetailResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectBranchActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView branchesRecycleView;
    private SelectBranchAdapter selectBranchAdapter;
    /**
     * Backing list for the branch adapter; it is filled in place so the adapter's reference stays
     * valid.
     */
    private ArrayList<RestaurantDetailResponse> branchModelArrayList;

    private ViewPager promotionsViewPager;
    private PromotionsPagerAdapter promotionsPagerAdapter;
    private ArrayList<PramotionModel> pramotionModelArrayList;

    private SweetAlertDialog pDialog;
    private AppCompatTextView errorText, messageTextView;
    private LinearLayout internetNotAvailable , contentLayout, restaurantClosed;
    private AppCompatButton tryAgain,okayButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_branch);

        errorText = findViewById(R.id.errorText);
        internetNotAvailable = findViewById(R.id.internetNotAvailable);
        contentLayout = findViewById(R.id.contentLayout);
        tryAgain = findViewById(R.id.tryAgain);
        messageTextView = findViewById(R.id.messageTextView);
        restaurantClosed = findViewById(R.id.restaurantClosed);
        okayButton = findViewById(R.id.okayButton);
        branchesRecycleView = findViewById(R.id.branchesRecycleView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        branchesRecycleView.setLayoutManager(mLayoutManager);
        branchesRecycleView.setHasFixedSize(true);
        branchesRecycleView.setNestedScrollingEnabled(false);
        branchModelArrayList = new ArrayList<>();
        selectBranchAdapter = new SelectBranchAdapter(this,branchModelArrayList);
        branchesRecycleView.setAdapter(selectBranchAdapter);

        // Without branch data the list stays empty and nothing is saved as selected.
        if (SplashScreenActivity.restaurantDetailResponseData != null){
            boolean alreadySelectedBranch = false;
            for (int i = 0 ; i < SplashScreenActivity.restaurantDetailResponseData.getBranchdata().size(); i++){
                branchModelArrayList.add(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i));
                // Every branch whose id equals the saved selection is marked.
                if(SharedPreferenceUtility.getSavedUserData(this,"selectedBranchId").equals(branchModelArrayList.get(i).getRestaurent_branch_id())){
                    branchModelArrayList.get(i).setBranchSelected(true);
                    alreadySelectedBranch = true;
                }
            }

            // Falling back to the first branch also saves its id and name, so later requests use a
            // valid branch.
            if(!alreadySelectedBranch){
                branchModelArrayList.get(0).setBranchSelected(true);
                SharedPreferenceUtility.saveUserData(this,"selectedBranchId",branchModelArrayList.get(0).getRestaurent_branch_id());
                SharedPreferenceUtility.saveUserData(this,"selectedBranchAddress",branchModelArrayList.get(0).getBranch_name());
            }
        }
        selectBranchAdapter.notifyDataSetChanged();
        setPromotionsData();

         okayButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // finishAffinity closes this activity and the ones below it in the task.
                 finishAffinity();
             }
         });
    }


    private void setPromotionsData() {
        promotionsViewPager = findViewById(R.id.promotionsViewPager);
        pramotionModelArrayList = new ArrayList<>();
        // A single empty PramotionModel gives the pager one page, so the dot indicator shows one
        // dot.
        pramotionModelArrayList.add(new PramotionModel());
        promotionsPagerAdapter = new PromotionsPagerAdapter(getSupportFragmentManager(), pramotionModelArrayList);
        promotionsViewPager.setAdapter(promotionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabDots);
        // Passing true lets the dots refresh when the pager adapter's data changes.
        tabLayout.setupWithViewPager(promotionsViewPager, true);

        promotionsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The loop finds the marked branch, but the requests that follow read the branch id
            // from saved preferences.
            case R.id.proceedButton :
                int showPos = 0;
                for (int i = 0 ; i < branchModelArrayList.size() ; i++){
                    if(branchModelArrayList.get(i).isBranchSelected()){
                        showPos = i;
                        break;
                    }
                }

                getCategoryList();
                break;
        }
    }

    /**
     * Shows a non-cancelable progress dialog that stays up across the category and
     * recommended-products requests; it is dismissed in getRecommendedList or on any error path.
     */
    public void getCategoryList(){
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().getCategoryList(getResources().getString(R.string.restaurent_id),SharedPreferenceUtility.getSavedUserData(this,"selectedBranchId"), new Callback<ArrayList<CategoryListResponse>>() {
            @Override
            public void success(ArrayList<CategoryListResponse> categoryListResponseData, Response response) {
                try{
                    SplashScreenActivity.categoryListResponseData = categoryListResponseData;
                    // Reading element 0 throws on an empty or null list, which sends control to
                    // the catch and shows the no-category message instead of moving on.
                    Log.d("categoryData",categoryListResponseData.get(0).getCategory_name());
                    getRecommendedList();
                } catch (Exception e){
                    dismissDialog();
                    errorText.setText("No Category Added In This Store!");
                    internetNotAvailable.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                Log.e("error", error.toString());
                dismissDialog();
                // On a network failure the error panel shows the Retrofit error message in place
                // of the content.
                errorText.setText(error.getMessage());
                internetNotAvailable.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the recommended products only when the response's success flag is "true" in any
     * letter case; otherwise it stores an empty list, so later readers get a list rather than a
     * leftover value. Either way the dialog is closed and moveNext runs.
     */
    public void getRecommendedList(){
        Api.getClient().getRecommendedProducts(getResources().getString(R.string.restaurent_id),SharedPreferenceUtility.getSavedUserData(this,"selectedBranchId"), new Callback<RecommendedProductsResponse>() {
            @Override
            public void success(RecommendedProductsResponse recommendedResponse, Response response) {
                if (recommendedResponse.getSuccess().equalsIgnoreCase("true")){
                    SplashScreenActivity.recommendedProductList = recommendedResponse.getProductList();
                } else {
                    SplashScreenActivity.recommendedProductList = new ArrayList<>();
                }
                dismissDialog();
                moveNext();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                Log.e("error", error.toString());
                errorText.setText("Internet Connection Not Available");
                internetNotAvailable.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the full catalog into SplashScreenActivity.allProductsData and then runs moveNext.
     * As with categories, reading element 0 of an empty result throws and shows the no-product
     * message instead.
     */
    public void getAllProducts(){
        Api.getClient().getAllProducts(getResources().getString(R.string.restaurent_id),SharedPreferenceUtility.getSavedUserData(this,"selectedBranchId"), new Callback<ArrayList<Product>>() {
            @Override
            public void success(ArrayList<Product> allProductsData, Response response) {
                dismissDialog();
                try {
                    SplashScreenActivity.allProductsData = allProductsData;
                    Log.d("allProductsData",allProductsData.get(0).getProductName());
                    moveNext();
                } catch (Exception e){
                    errorText.setText("No Product Added In This Store!");
                    internetNotAvailable.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("error", error.toString());
                dismissDialog();
                errorText.setText("Internet Connection Not Available");
                internetNotAvailable.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * TextUtils.equals treats two nulls as equal and a null against a value as different, so a
     * cart saved for another branch is deleted before entering the menu.
     */
    private void moveNext() {
        CartListDataBase cartListDataBase = new CartListDataBase(this);
        if(!TextUtils.equals(cartListDataBase.getCurrentCartBranchId(), SharedPreferenceUtility.getSavedUserData(this,"selectedBranchId"))){
            cartListDataBase.deleteTable();
        }


        // Defaults mean open with no message: a branch whose status is empty, or no matching
        // branch, leaves status at "1".
        String status = "1";
        String message = "";
        // Takes the first branch with a non-empty status whose id matches the saved selection.
        for (int i = 0;i < SplashScreenActivity.restaurantDetailResponseData.getBranchdata().size(); i++ ){
            if(!TextUtils.isEmpty(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getRestaurant_status())){
                if(SharedPreferenceUtility.getSavedUserData(this,"selectedBranchId").equals(SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getRestaurent_branch_id())){
                    status = SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getRestaurant_status();
                    message = SplashScreenActivity.restaurantDetailResponseData.getBranchdata().get(i).getClose_message();
                    break;
                }
            }
        }

        // Both values are saved before branching so other screens can read the branch's open
        // state.
        SharedPreferenceUtility.saveStringData(this,"close_message",message);
        SharedPreferenceUtility.saveStringData(this,"restaurant_status",status);
        // Status "0" keeps the user here with the closed panel and the close message; any other
        // value opens MainActivity.
        if(status.equals("0")){
            restaurantClosed.setVisibility(View.VISIBLE);
            messageTextView.setText(SharedPreferenceUtility.getStringData(this,"close_message"));
        }else {
            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("isFromNotification",false);
            startActivity(intent);
            // Removes this screen and the ones below it in the task, so back from MainActivity
            // does not return to branch selection.
            finishAffinity();
        }
    }

    /**
     * pDialog is only created in getCategoryList, so the null check covers calls made before any
     * dialog exists, and the isShowing check makes repeated calls harmless.
     */
    private void dismissDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
