/*
 * Loads, once in onCreate, the promo codes for the restaurant and the stored selected branch into
 * a list that PromoCodesRecycleViewAdapter also holds. If no codes arrive or the request fails,
 * the empty-state text is shown instead. The activity sets no result itself; any result comes from
 * the adapter.
 */
package com.brinotor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.PromoCodesRecycleViewAdapter;
import com.brinotor.datamodel.PromoCodesModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the selected branch's promo codes; the adapter's apply returns the chosen one as the
 * result. Back returns no result.
 */
public class PromoCodesActivity extends AppCompatActivity {

    /**
     * The adapter is built on this same list, so codes added in the callback appear after
     * notifyDataSetChanged.
     */
    private ArrayList<PromoCodesModel> promoCodesModelArrayList;
    private PromoCodesRecycleViewAdapter promoCodesRecycleViewAdapter;
    private AppCompatTextView noPromoCodesTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_codes);
        setTitle("Promo Codes");
        noPromoCodesTextView = findViewById(R.id.noPromoCodesTextView);
        RecyclerView promoCodesRecycleView = findViewById(R.id.promoCodesRecycleView);
        promoCodesRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        promoCodesModelArrayList = new ArrayList<>();
        // The activity is passed as the adapter's context, which is how the adapter can reach this
        // activity.
        promoCodesRecycleViewAdapter = new PromoCodesRecycleViewAdapter(this, promoCodesModelArrayList);
        promoCodesRecycleView.setAdapter(promoCodesRecycleViewAdapter);
        getPromoCodes();
    }

    private void getPromoCodes() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().getPromoCodes(getResources().getString(R.string.restaurent_id),
                SharedPreferenceUtility.getSavedUserData(this, "selectedBranchId"), new Callback<ArrayList<PromoCodesModel>>() {
                    @Override
                    public void success(ArrayList<PromoCodesModel> promoCodesModels, Response response) {
                        pDialog.dismiss();
                        // A null body is treated as an empty list.
                        if (promoCodesModels != null) {
                            promoCodesModelArrayList.addAll(promoCodesModels);
                        }
                        // Covers both a null body and an empty array.
                        if (promoCodesModelArrayList.size() == 0) {
                            noPromoCodesTextView.setVisibility(View.VISIBLE);
                        }
                        promoCodesRecycleViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pDialog.dismiss();
                        // A failure shows the same empty-state text as having no codes.
                        noPromoCodesTextView.setVisibility(View.VISIBLE);
                        Log.e("error", error.toString());
                    }
                });
    }
}
