/*
 * Paged message list: the first page loads when the view is set up, and each scroll that brings
 * the last row into view requests the next page while more remain. initData appends each page to
 * datas, which the adapter shows directly. The adapter's isLoading and hasMore flags keep requests
 * from overlapping or running past the end. Tapping a row opens MsgInfoAct with that message.
 */
package com.cy.parking.act;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.parking.BaseAct;
import com.cy.parking.R;
import com.cy.parking.data.MsgInfo;
import com.cy.parking.data.retdata.MsgListRet;
import com.cy.parking.databinding.ActMsglistBinding;
import com.cy.parking.http.HttpResultSubscriber;
import com.cy.parking.http.HttpUtil;
import com.cy.parking.util.Constant;
import com.cy.parking.view.MyAdapter;

import java.util.ArrayList;

public class MsgListAct extends BaseAct<ActMsglistBinding> {

    ArrayList<MsgInfo> datas=new ArrayList<>();
    MsgListAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Paging offset; each successful page moves it forward by the page size.
     */
    int start=1;

    @Override
    protected void init() {
        // The layout manager is kept in a field because the scroll listener asks it for the last
        // visible position.
        binding.vList.setLayoutManager(linearLayoutManager=new LinearLayoutManager(this));
        binding.vList.setAdapter(adapter=new MsgListAdapter(this,datas,getLayoutInflater()));

        binding.vList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last row is visible: with 10 items, a last visible position of 9
                // gives 9+1 == 10 and loads more. Scrolling fires this repeatedly, and initData's
                // isLoading check drops the extra calls.
                if(adapter.hasMore && lastVisibleItemPosition + 1 == adapter.getItemCount()){
                    initData();
                }

            }
        });
    }

    @Override
    protected void initView() {
        binding.vTopbar.setLeftBackBlack();
        binding.vTopbar.setTitle("消息");
        binding.vTopbar.setTitleColorBlack();

        // Loads the first page; initData dereferences adapter, so it has to run after init created
        // it.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_msglist;
    }

    private void initData(){
        // isLoading is set when the request is subscribed and cleared when it ends, on success or
        // error, so a failed page can be retried by scrolling again.
        if(adapter.isLoading || !adapter.hasMore){
            return;
        }
        HttpUtil.getInstance().getMsgList(start,Constant.Page_Size,this)
                .doOnSubscribe(() -> {
                    adapter.isLoading = true;
                })
                .doAfterTerminate(() -> adapter.isLoading = false)
                .subscribe(new HttpResultSubscriber<MsgListRet>() {
                    @Override
                    public void doSuccess(MsgListRet ret) {
                        if(ret.records != null){
                            // With a page size of 10, start goes 1, 11, 21 over the first three
                            // pages.
                            start += Constant.Page_Size;
                            datas.addAll(ret.records);
                            // A short page marks the end: hasMore stops further requests and a
                            // MsgInfo(-1) entry is appended after the last message; a null records
                            // list ends the list the same way.
                            if(ret.records.size()<Constant.Page_Size){
                                adapter.hasMore = false;
                                datas.add(new MsgInfo(-1));
                            }
                        }else{
                            adapter.hasMore = false;
                            datas.add(new MsgInfo(-1));
                        }
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    class MsgListAdapter extends MyAdapter<MsgInfo>{

        public static final int TYPE_ITEM = 0;

        public MsgListAdapter(Context context, ArrayList<MsgInfo> data, LayoutInflater layoutInflater) {
            super(context, data, layoutInflater);
        }

        @Override
        public int doGetItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder doOnCreateViewHolder(ViewGroup parent, int viewType) {
            MyHolder holder=new MyHolder(layoutInflater.inflate(R.layout.item_msglist,parent,false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows come from the datas list shared with the activity, including any MsgInfo(-1)
            // entry.
            MsgInfo data=datas.get(position);

            if(holder instanceof MyHolder){
                MyHolder myHolder=(MyHolder)holder;

                myHolder.lItem.setOnClickListener(v -> {
                    Intent intent=new Intent(context,MsgInfoAct.class);
                    // The extra key matches the one MsgInfoAct reads.
                    intent.putExtra(MsgInfo.class.getSimpleName(),data);
                    context.startActivity(intent);
                });

                myHolder.vTitle.setText(data.title);
                myHolder.vTime.setText(data.createdTime);
                // Type 0 gets the yellow icon, 1 the red one, and any other value the blue one.
                if(data.type == 0){
                    myHolder.vIcon.setImageResource(R.mipmap.message_yellow);
                }else if(data.type == 1){
                    myHolder.vIcon.setImageResource(R.mipmap.message_red);
                }else {
                    myHolder.vIcon.setImageResource(R.mipmap.message_blue);
                }

            }
        }

        class MyHolder extends RecyclerView.ViewHolder{

            public LinearLayout lItem;
            public ImageView vIcon;
            public TextView vTitle;
            public TextView vTime;

            public MyHolder(View itemView) {
                super(itemView);
                lItem = (LinearLayout) itemView.findViewById(R.id.l_item);
                vIcon = (ImageView) itemView.findViewById(R.id.v_icon);
                vTitle = (TextView) itemView.findViewById(R.id.v_title);
                vTime = (TextView) itemView.findViewById(R.id.v_time);
            }
        }
    }
}
