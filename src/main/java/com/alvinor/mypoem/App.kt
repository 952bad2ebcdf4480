/*
 * Application subclass that stores itself in the companion's app field during onCreate and starts
 * Bugly crash reporting. getInstance throws UninitializedPropertyAccessException if called before
 * onCreate has run.
 */
package com.alvinor.mypoem

import android.app.Application

import com.tencent.bugly.crashreport.CrashReport

class App : Application() {


    companion object {
        lateinit var app: App

        @JvmStatic
        fun getInstance(): App {
            return app
        }

        @JvmField
        var initialized: Boolean = false

    }

    override fun onCreate() {
        super.onCreate()
        app = this

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)

    }

}
