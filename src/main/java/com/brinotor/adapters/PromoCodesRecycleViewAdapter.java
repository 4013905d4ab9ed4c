/*
 * Lists promo codes and hands the tapped one back as a result. Each row shows the code with its
 * short and long descriptions. Tapping the apply label puts the model into the activity's intent
 * under "data", sets RESULT_OK and finishes the activity. The context passed in must therefore be
 * an Activity, and it should have been started for a result. removeAt edits the same list the
 * adapter reads and tells the RecyclerView which rows moved.
 */
package com.brinotor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotor.R;
import com.brinotor.datamodel.PromoCodesModel;

import java.util.ArrayList;

public class PromoCodesRecycleViewAdapter extends RecyclerView.Adapter<PromoCodesRecycleViewAdapter.ProductViewHolder>{
    Context context;
    private ArrayList<PromoCodesModel> promoCodesModelArrayList ;
    public LayoutInflater inflater = null;

    /**
     * The id is the position, so a row's id changes whenever a row above it is removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public PromoCodesRecycleViewAdapter(Context context, ArrayList<PromoCodesModel> promoCodesModelArrayList) {
        this.context = context;
        this.promoCodesModelArrayList = promoCodesModelArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @NonNull
    @Override
    public PromoCodesRecycleViewAdapter.ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false. This gives it the
        // parent's layout params, and RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_item_promocodes, parent, false);
        return new PromoCodesRecycleViewAdapter.ProductViewHolder(view);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView promoCodeTextView,applyTextView,shortDescTextView,longDescTextView,moreTextView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            promoCodeTextView=itemView.findViewById(R.id.promoCodeTextView);
            applyTextView=itemView.findViewById(R.id.applyTextView);
            shortDescTextView=itemView.findViewById(R.id.shortDescTextView);
            longDescTextView=itemView.findViewById(R.id.longDescTextView);
            moreTextView=itemView.findViewById(R.id.moreTextView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PromoCodesRecycleViewAdapter.ProductViewHolder holder, int position) {
      PromoCodesModel promoCodesModel=promoCodesModelArrayList.get(position);
      holder.promoCodeTextView.setText(promoCodesModel.getPromocode());
      holder.shortDescTextView.setText(promoCodesModel.getShort_desc());
      holder.longDescTextView.setText(promoCodesModel.getLong_desc());

      holder.applyTextView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
                // The result reuses the activity's own launch intent instead of a new one, so any
                // extras already on that intent are returned along with "data".
                Intent intent = ((Activity) context).getIntent();
              // putExtra accepts the model only because it is Serializable or Parcelable.
              intent.putExtra("data",promoCodesModel);
              ((Activity) context).setResult(Activity.RESULT_OK, intent);
              ((Activity) context).finish();
          }
      });

    }

    @Override
    public int getItemCount() {
        return promoCodesModelArrayList.size();
    }
    /**
     * Removes the entry, then notifies the removal and a range change from that position onward,
     * so later rows rebind with their new positions. For example, removing position 2 from 5 items
     * leaves 3 and notifies range (2, 3).
     */
    public void removeAt(int position) {
        promoCodesModelArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, promoCodesModelArrayList.size());
    }

}
