/*
 * A RecyclerView that enters a loading state when scrolling stops with the last adapter item
 * visible. A flag makes repeat triggers during loading do nothing. The check relies on a
 * LinearLayoutManager captured in setLayoutManager and an adapter captured in setCommonAdapter.
 */
package com.minovex.bussiness.common.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.DefaultAdapter;

/**
 * 只能接收DefaultAdapter类型的Adapter
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LinearLayoutManager linearLayoutManager;
    private Adapter commonAdapter;
    private boolean loading = false;
    public interface LoadMoreListener {

    }
    public LoadMoreRecyclerView(Context context, AttributeSet set){
        super(context, set);

        // 滚动到倒数第一个就触发加载更多
        addOnScrollListener(new OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The check fires when the final item is on screen: with 10 items, a last
                    // visible position of 9 triggers it. The adapter is read here, so it must be
                    // set through setCommonAdapter.
                    if(linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() >= commonAdapter.getItemCount() - 1 ){
                            startLoading();
                    }
                }
            }
        });
    }

    private void startLoading(){
        // The flag makes a second idle event at the bottom do nothing while a load is already
        // under way.
        if(!loading){
            loading = true;

        }
    }

    public void setLoadMoreListener(LoadMoreListener l){

    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only a LinearLayoutManager is stored, because the trigger needs
        // findLastVisibleItemPosition.
        if (layout instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) layout;
        }
    }

    public void setCommonAdapter(DefaultAdapter commonAdapter) {
        super.setAdapter(commonAdapter);
        this.commonAdapter = commonAdapter;
    }
}
