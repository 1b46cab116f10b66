/*
 * Loads paged news and news search results for a NewsView. Both calls run the request on the io
 * scheduler, deliver on the main thread, and pair showLoading with hideLoading using the caller's
 * LoadingTypeEnum before passing the NewsResponseModel on. Neither call uses the activity.
 */
package com.obvinor.mapp.moiproject.pattern.presenter

import android.annotation.SuppressLint
import android.app.Activity
import com.obvinor.mapp.moiproject.api.ApplicationProvider
import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.pattern.model.NewsResponseModel
import com.obvinor.mapp.moiproject.pattern.view.NewsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class NewsPresenter(val activity: Activity, val view: NewsView) {

    /**
     * currentPage is forwarded as given, null included, to the service's getNews. The returned
     * Disposable is not kept, as the CheckResult suppression allows.
     */
    @SuppressLint("CheckResult")
    fun getNewsApi (loadingTypeEnum: LoadingTypeEnum, currentPage: Int?){
        view.showLoading(loadingTypeEnum)
        ApplicationProvider.createApiService().getNews(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<NewsResponseModel>() {
                    override fun onSuccess(newsResponseModel: NewsResponseModel) {
                        view.hideLoading(loadingTypeEnum)
                        view.onNewsSuccess(newsResponseModel)
                    }

                    // A failure clears the indicator and tells the view, so it can ask for the
                    // page again. The user sees no message.
                    override fun onError(e: Throwable) {
                        view.hideLoading(loadingTypeEnum)
                        view.onFailure(e)
                    }

                })
    }

    /**
     * Search takes a non-null page plus the search text and a search type string, all sent
     * unchanged to getSearchNews. Results go to onSearchNewsSuccess, not to the paged callback.
     */
    @SuppressLint("CheckResult")
    fun getSearchNewsApi(loadingTypeEnum: LoadingTypeEnum, page:Int,keySearch:String,searchType: String){
        view.showLoading(loadingTypeEnum)
        ApplicationProvider.createApiService().getSearchNews(page,keySearch,searchType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<NewsResponseModel>(){
                override fun onSuccess(newsResponseModel: NewsResponseModel) {
                    view.hideLoading(loadingTypeEnum)
                    view.onSearchNewsSuccess(newsResponseModel)
                }

                // Unlike getNewsApi, a failed search calls no view method besides hideLoading, so
                // onFailure is not triggered.
                override fun onError(e: Throwable) {
                    view.hideLoading(loadingTypeEnum)
                }
            })

    }
}
