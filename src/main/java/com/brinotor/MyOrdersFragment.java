/*
 * Fetches the stored user's orders once each time its view is built, into orderModelList, which
 * the inner OrdersAdapter reads directly. Each row holds a non-scrolling list of that order's
 * products. Tapping "View items" calls showOrderDetails, which fills the one details panel and
 * replaces whatever it showed before. After loading, an "id" argument, if present, opens that
 * order's details the same way. On detach the fragment restores the toolbar and asks MainActivity
 * to refresh its current fragment.
 */
package com.brinotor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.adapters.DetailOrderProductListAdapter;
import com.brinotor.adapters.OrderProductListAdapter;
import com.brinotor.datamodel.OrderModel;
import com.brinotor.datamodel.OrdersResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the user's orders, newest first, each with its products. The order whose "View items" is
 * tapped, or the one whose "id" came with a notification launch, shows its items above the list.
 */
public class MyOrdersFragment extends Fragment {
    /**
     * Filled only by getOrders; the adapter keeps no copy of its own and reads positions straight
     * from this list.
     */
    private List<OrderModel> orderModelList;
    private OrdersAdapter ordersAdapter;
    private AppCompatTextView noOrdersTextView, orderDetailsTitleTextView;
    /**
     * Hidden until an order is chosen; one panel serves every order.
     */
    private View orderDetailsLayout;
    private RecyclerView orderDetailsRecycleView;

    public MyOrdersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarTitle.setText("My Orders");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_orders, container, false);
        noOrdersTextView = rootView.findViewById(R.id.noOrdersTextView);
        orderDetailsLayout = rootView.findViewById(R.id.orderDetailsLayout);
        orderDetailsTitleTextView = rootView.findViewById(R.id.orderDetailsTitleTextView);
        orderDetailsRecycleView = rootView.findViewById(R.id.orderDetailsRecycleView);
        orderDetailsRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        RecyclerView ordersRecycleView = rootView.findViewById(R.id.ordersRecycleView);
        ordersRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // A new list on each view creation, so coming back to this fragment fetches again instead
        // of adding to old rows.
        orderModelList = new ArrayList<>();
        ordersAdapter = new OrdersAdapter();
        ordersRecycleView.setAdapter(ordersAdapter);
        // Called after the adapter is attached, so the rows show when notifyDataSetChanged runs in
        // the callback.
        getOrders();
        return rootView;
    }

    @Override
    public void onDetach() {
        // Puts back the toolbar state that the other screens expect and lets MainActivity reload
        // the fragment underneath.
        super.onDetach();
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).refreshCurrentFragment();
    }

    private void getOrders() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().getOrders(SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"), getResources().getString(R.string.restaurent_id), new Callback<OrdersResponse>() {
            @Override
            public void success(OrdersResponse ordersResponse, Response response) {
                pDialog.dismiss();
                // A false flag or a null order list adds nothing, so both look like having no
                // orders.
                if (ordersResponse.getSuccess().equalsIgnoreCase("true") && ordersResponse.getOrders() != null) {
                    orderModelList.addAll(ordersResponse.getOrders());
                }
                if (orderModelList.size() == 0) {
                    noOrdersTextView.setVisibility(View.VISIBLE);
                }
                ordersAdapter.notifyDataSetChanged();
                // A notification launch names the order to show.
                String id = getArguments() != null ? getArguments().getString("id") : null;
                // equals is called on each order's id, so a null "id" argument matches nothing; if
                // several orders share the id, the last one matched stays shown.
                for (int i = 0; i < orderModelList.size(); i++) {
                    if (orderModelList.get(i).getOrder_id().equals(id)) {
                        showOrderDetails(orderModelList.get(i));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pDialog.dismiss();
                // A failed request shows the same empty-state text as a user with no orders.
                noOrdersTextView.setVisibility(View.VISIBLE);
                Log.e("error", error.toString());
            }
        });
    }

    private void showOrderDetails(OrderModel orderModel) {
        orderDetailsTitleTextView.setText("Order #" + orderModel.getOrder_id() + " items");
        // A new adapter is set on each call, so the panel only ever lists the order chosen last.
        orderDetailsRecycleView.setAdapter(new DetailOrderProductListAdapter(getActivity(), orderModel.getProducts()));
        orderDetailsLayout.setVisibility(View.VISIBLE);
    }

    private class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_order, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            // Held as final so the click listener set on this bind opens this position's order;
            // the listener is set again on every bind, so a recycled holder does not keep an old
            // order.
            final OrderModel orderModel = orderModelList.get(position);
            holder.orderIdTextView.setText("Order #" + orderModel.getOrder_id() + "  " + orderModel.getOrder_date());
            holder.orderStatusTextView.setText(MainActivity.currency + " " + orderModel.getAmount() + "  " + orderModel.getStatus());
            // A new product adapter on each bind; the layout manager for the nested list is set
            // once, in the holder.
            holder.orderProductsRecycleView.setAdapter(new OrderProductListAdapter(getActivity(), orderModel.getProducts()));
            holder.viewItemsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrderDetails(orderModel);
                }
            });
        }

        @Override
        public int getItemCount() {
            return orderModelList.size();
        }

        class OrderViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView orderIdTextView, orderStatusTextView, viewItemsTextView;
            RecyclerView orderProductsRecycleView;

            OrderViewHolder(View v) {
                super(v);
                orderIdTextView = v.findViewById(R.id.orderIdTextView);
                orderStatusTextView = v.findViewById(R.id.orderStatusTextView);
                viewItemsTextView = v.findViewById(R.id.viewItemsTextView);
                orderProductsRecycleView = v.findViewById(R.id.orderProductsRecycleView);
                orderProductsRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                // Nested scrolling is turned off so the product list moves with the outer list
                // instead of scrolling on its own.
                orderProductsRecycleView.setNestedScrollingEnabled(false);
            }
        }
    }
}
