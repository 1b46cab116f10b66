package com.obvinor.mapp.moiproject.api

import com.obvinor.mapp.moiproject.Config_Url
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the ApplicationApi on Config_Url.BASE_URL: Gson for the bodies, RxJava 2 Singles for the
 * calls.
 */
object ApplicationProvider {

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(Config_Url.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun createApiService(): ApplicationApi {
        return retrofit.create(ApplicationApi::class.java)
    }
}
