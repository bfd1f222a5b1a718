// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore:twinklingrefreshlayout,
// not served): the two callbacks the app overrides.
package com.lcodecore.tkrefreshlayout

abstract class RefreshListenerAdapter {

    open fun onRefresh(refreshLayout: TwinklingRefreshLayout) {}

    open fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {}
}
