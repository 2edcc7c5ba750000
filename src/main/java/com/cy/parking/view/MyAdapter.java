/*
 * Base RecyclerView adapter over a list of Info items that reserves view type -1 for a placeholder
 * "no data" row. Any item whose listViewType equals TYPE_NODATA gets the item_nodata layout, and
 * every other position goes to the subclass's doGetItemViewType and doOnCreateViewHolder.
 * Subclasses still bind the rows, and hasMore and isLoading are only stored here.
 */
package com.cy.parking.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cy.parking.R;
import com.cy.parking.data.Info;

import java.util.List;

public abstract class MyAdapter<T extends Info> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> infos;
    protected LayoutInflater layoutInflater;

    public boolean hasMore = true; // 用于记录是否还有更多数据可加载
    public boolean isLoading; // 正在加载

    public MyAdapter(Context context, List<T> infos, LayoutInflater layoutInflater) {
        this.context = context;
        this.infos = infos;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder check runs first, so subclasses never see a no-data position.
        return infos.get(position).listViewType==TYPE_NODATA? TYPE_NODATA: doGetItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_NODATA? new NoDataHolder(layoutInflater.inflate(R.layout.item_nodata, parent, false)):doOnCreateViewHolder(parent, viewType);
    }

    /**
     * Subclass view types must differ from -1, or their rows would be built as placeholders.
     */
    public static final int TYPE_NODATA= -1;

    class NoDataHolder extends RecyclerView.ViewHolder {
        public NoDataHolder(View itemView) {
            super(itemView);
        }
    }


    public abstract int doGetItemViewType(int position);
    public abstract RecyclerView.ViewHolder doOnCreateViewHolder(ViewGroup parent, int viewType);
}
