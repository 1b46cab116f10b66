package com.obvinor.mapp.moiproject.pattern.Utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    /**
     * True when the device has a connected network, false otherwise.
     */
    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
