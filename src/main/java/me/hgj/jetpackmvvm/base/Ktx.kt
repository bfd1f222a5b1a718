package me.hgj.jetpackmvvm.base

import android.app.Application
import android.content.Context

lateinit var appContext: Application

/**
 * The application, set by the Application class when the app starts.
 */
fun getAppContext(): Context = appContext
