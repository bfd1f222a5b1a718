package com.taltania.client.view.home

// 延时等待
private suspend fun pauseBeforeEndTranslation() {
    // 暂停300毫秒
    Thread.sleep(300)
}
