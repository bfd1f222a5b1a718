/*
 * Supplies the load-more footer for a BaseLoadMoreView adapter hook, where every state maps to a
 * blank placeholder view, so the footer shows nothing for loading, complete, end or failure.
 */
package com.taltania.client.view.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Every state returns an empty view, so this class shows nothing of its own for any load-more state.
 */
public class CustomLoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        // Four blank children at indices 0 to 3 back the loading, complete, end and fail getters
        // below. Each getter reads its index from holder.itemView, so the count and order here
        // must match them.
        for (int i = 0; i < 4; i++) {
            root.addView(new View(parent.getContext()));
        }
        return root;
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return ((ViewGroup) holder.itemView).getChildAt(0);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return ((ViewGroup) holder.itemView).getChildAt(1);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return ((ViewGroup) holder.itemView).getChildAt(2); // 返回空View表示不显示任何View
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return ((ViewGroup) holder.itemView).getChildAt(3);
    }

}
