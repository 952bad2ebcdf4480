/*
 * Sets no layout of its own and, one second after creation, runs a SplashNavigator through a
 * Handler bound to the main thread's looper.
 */
package com.alvinor.mypoem.activity

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import navigation.SplashNavigator

class SplashActivity: FragmentActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler().postDelayed(SplashNavigator(this), 1000L)
    }

    companion object {
        const val SPLASH_FLAG: Int = 0
    }
}
