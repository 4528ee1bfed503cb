/*
 * Sets up the process-wide Application. MultiDex is installed while the base context is being
 * attached, and onCreate publishes the application context and initializes RPVerify before any
 * activity runs.
 */
package dradafen.zcgjandroid

import android.content.Context
import android.util.Log

import androidx.multidex.MultiDex

import com.alibaba.security.realidentity.RPVerify

import io.flutter.app.FlutterApplication

class Application : FlutterApplication() {

    companion object {
        /**
         * Stays null until onCreate runs, so getInstance returns null before then.
         */
        private var mContext: Context? = null
        fun getInstance(): Context? = mContext
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = applicationContext
        RPVerify.init(this)
        Log.e("YM","---------实名认证初始化")
    }

}
