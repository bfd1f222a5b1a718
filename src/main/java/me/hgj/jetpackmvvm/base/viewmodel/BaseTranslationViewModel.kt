package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * ViewModel基类，请求扩展 request 挂在它上面
 */
open class BaseTranslationViewModel : ViewModel()
