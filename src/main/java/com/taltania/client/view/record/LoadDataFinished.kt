/*
 * Stops the refresh layout's refreshing state, then calls loadPageData to show data.
 */
package com.taltania.client.view.record

private suspend fun RecordDetailActivity.loadDataFinished() {
    data.refreshLayout.finishRefreshing()
    loadPageData()
}
