/*
 * Shows a list of ParkingInfo as item_park labels whose background is green when the entry is
 * checked and gray when it is not. Each label shows the entry's name with a fixed substring
 * removed, and a tap sends the entry to the listener set through setParkItemClick. The caller's
 * list is used directly.
 */
package com.cy.parking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.data.ParkingInfo;

import java.util.List;

public class ParkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int LINE_SIZE = 4;

  public static final int TYPE_ITEM = 0;

  IParkItemClick parkItemClick;
  Context context;
  List<ParkingInfo> datas;

  public ParkAdapter(Context context, List<ParkingInfo> datas) {
    this.context = context;
    // The list is shared rather than copied, so toggling checked on an entry shows only after the
    // adapter is notified.
    this.datas = datas;
  }

  @Override
  public int getItemViewType(int position) {
    return TYPE_ITEM;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    MyViewHolder holder = new MyViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_park, parent, false));
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ParkingInfo data = datas.get(position);
    if (holder instanceof MyViewHolder) {
      final MyViewHolder myViewHolder = (MyViewHolder) holder;
      // The background is set in both branches, so a recycled label never keeps the color from its
      // earlier item.
      if (data.checked) {
        myViewHolder.name.setBackgroundResource(R.drawable.fillet_park_green);
      } else {
        myViewHolder.name.setBackgroundResource(R.drawable.fillet_park_gray);
      }
      // The name must be non-null, and every occurrence of the substring is removed, not just a
      // trailing one.
      myViewHolder.name.setText(data.name.replace("停车场", ""));
      // The item is captured at bind time, and taps are ignored while no listener is set.
      myViewHolder.name.setOnClickListener(v -> {
        if (parkItemClick != null) parkItemClick.onParkItemClick(data);
      });
    }
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  public void setParkItemClick(IParkItemClick parkItemClick) {
    this.parkItemClick = parkItemClick;
  }

  class MyViewHolder extends RecyclerView.ViewHolder {
    TextView name;

    public MyViewHolder(View view) {
      super(view);
      // item_park must have a TextView with id v_name.
      name = (TextView) itemView.findViewById(R.id.v_name);
    }
  }

  public interface IParkItemClick {
    void onParkItemClick(ParkingInfo parkingInfo);
  }
}
