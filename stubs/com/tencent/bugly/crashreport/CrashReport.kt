// Stand-in for the Bugly crash-report SDK, whose service can't be reached here: it only
// records that crash reporting was started, and for which app id.
package com.tencent.bugly.crashreport

import android.content.Context
import android.util.Log

object CrashReport {
    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean) {
        // Only logs here; the real Bugly initCrashReport sets up crash capture and reporting for
        // the app id.
        Log.i("CrashReport", "crash reporting started for $appId in ${context.packageName}, debug $isDebug")
    }
}
