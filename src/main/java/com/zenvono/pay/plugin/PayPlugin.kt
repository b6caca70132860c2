/*
 * Declares what a payment plugin provides: a check for supported types, hooks for the application
 * and for activity init, pause and resume, listener and config setup, and starting a payment.
 */
package com.zenvono.pay.plugin

import android.app.Activity
import android.app.Application

import com.zenvono.pay.inter.ZenvoNoSDKListener

interface PayPlugin {
    fun isSupported(type: Int): Boolean
    fun initApplication(context: Application)
    fun onActivityInit(act :Activity)
    fun onActivityPause(act :Activity)
    fun onActivityResume(act :Activity)
    /**
     * Price is an Int, so callers pass a whole-number amount, alongside the order id and extend
     * strings.
     */
    fun startPay(act :Activity, productName: String, productDesc: String, price: Int,orderId:String,extend:String)
    fun initSdkListener(activity: Activity, listener: ZenvoNoSDKListener)
    fun initWithConfig(activity: Activity,config: PayConfig)
}
