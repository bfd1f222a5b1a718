package com.taltania.client.view.home

// 延时等待
private suspend fun pauseBeforeDestroy() {
    // 暂停500毫秒
    Thread.sleep(500)
}
