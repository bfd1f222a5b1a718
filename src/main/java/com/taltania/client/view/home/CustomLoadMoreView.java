package com.taltania.client.view.home;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Every state returns null, so this class supplies no view of its own for any load-more state.
 */
public class CustomLoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return null;
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return null;
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return null; // 返回null表示不显示任何View
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return null;
    }

}
