/*
 * Binds a list of MenuInfo to item_menu rows that show an icon resource and a name. Tapping a row
 * passes that row's MenuInfo to the listener set through setMenuItemClick. There is only one view
 * type and one holder class, and the list is held by reference rather than copied.
 */
package com.cy.parking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.data.MenuInfo;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int LINE_SIZE = 3;

  public static final int TYPE_ITEM = 0;

  IMenuItemClick menuItemClick;
  Context context;
  List<MenuInfo> datas;

  public MenuAdapter(Context context, List<MenuInfo> datas) {
    this.context = context;
    // The caller's list is kept as is, so later changes to it show up in getItemCount and binding
    // once the adapter is notified.
    this.datas = datas;
  }

  @Override
  public int getItemViewType(int position) {
    return TYPE_ITEM;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    MyViewHolder holder = new MyViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false));
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MenuInfo data = datas.get(position);
    // Always true here, since onCreateViewHolder only ever creates MyViewHolder.
    if (holder instanceof MyViewHolder) {
      final MyViewHolder myViewHolder = (MyViewHolder) holder;
      myViewHolder.icon.setImageResource(data.icon);
      myViewHolder.name.setText(data.name);
      // The lambda captures this position's item and is replaced on every bind, so a recycled row
      // reports the item it currently shows. The listener is read at click time, so it may be set
      // after binding.
      myViewHolder.item.setOnClickListener(v -> {
        if (menuItemClick != null) menuItemClick.onMenuItemClick(data);
      });
    }
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  public void setMenuItemClick(IMenuItemClick menuItemClick) {
    this.menuItemClick = menuItemClick;
  }

  class MyViewHolder extends RecyclerView.ViewHolder {
    LinearLayout item;
    ImageView icon;
    TextView name;

    /**
     * item_menu must contain l_item as a LinearLayout, or the cast throws.
     */
    public MyViewHolder(View view) {
      super(view);
      item = (LinearLayout) itemView.findViewById(R.id.l_item);
      icon = (ImageView) itemView.findViewById(R.id.v_icon);
      name = (TextView) itemView.findViewById(R.id.v_name);
    }
  }

  public interface IMenuItemClick {
    void onMenuItemClick(MenuInfo menuInfo);
  }
}
