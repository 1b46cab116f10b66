/*
 * Loads paged under-news, searches it, and fetches a report image for an UnderNewsView. The two
 * list calls pair showLoading and hideLoading with the caller's LoadingTypeEnum and deliver an
 * UnderNewsModel; the image call shows no indicator and delivers a ReportImageResponseModel.
 * Requests run on the io scheduler and callbacks on the main thread, so view methods can touch the
 * UI directly. None of these calls uses the activity property.
 */
package com.obvinor.mapp.moiproject.pattern.presenter

import android.annotation.SuppressLint
import android.app.Activity
import com.obvinor.mapp.moiproject.api.ApplicationProvider
import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.pattern.model.ReportImageResponseModel
import com.obvinor.mapp.moiproject.pattern.model.UnderNewsModel
import com.obvinor.mapp.moiproject.pattern.view.UnderNewsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class UnderNewsPresenter(val activity: Activity,private val viewPresenter: UnderNewsView) {

    /**
     * page is nullable and is forwarded to getUnderNews unchanged. The Disposable returned by
     * subscribeWith is dropped, which the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    fun getUnderNewsApi(loadingTypeEnum: LoadingTypeEnum, page: Int?) {
        viewPresenter.showLoading(loadingTypeEnum)
        ApplicationProvider.createApiService().getUnderNews(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<UnderNewsModel>() {
                override fun onSuccess(underNewsModel: UnderNewsModel) {
                    viewPresenter.hideLoading(loadingTypeEnum)
                    viewPresenter.onGetUnderNewsSuccess(underNewsModel)
                }

                // On error the indicator is cleared and the view is told, so it can ask for the
                // page again; no message reaches the user.
                override fun onError(e: Throwable) {
                    viewPresenter.hideLoading(loadingTypeEnum)
                    viewPresenter.onFailure(e)
                }
            })
    }

    /**
     * Search needs a non-null page and sends keySearch and searchType as given. Results go to
     * onSearchNewsSuccess, not to the paged list callback.
     */
    @SuppressLint("CheckResult")
    fun getSearchApi(loadingTypeEnum: LoadingTypeEnum, page: Int,keySearch:String,searchType:String) {
        viewPresenter.showLoading(loadingTypeEnum)
        ApplicationProvider.createApiService().getSearchUnderNews(page,keySearch,searchType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<UnderNewsModel>() {
                override fun onSuccess(underNewsModel: UnderNewsModel) {
                    viewPresenter.hideLoading(loadingTypeEnum)
                    viewPresenter.onSearchNewsSuccess(underNewsModel)

                }

                // A failed search only clears the indicator; onFailure is used only by the paged
                // load.
                override fun onError(e: Throwable) {
                    viewPresenter.hideLoading(loadingTypeEnum)
                }
            })
    }

    /**
     * re_id here is a String, unlike the Int ids used by the other presenters. The image is
     * fetched without touching the loading indicator, and only a success reaches the view.
     */
    @SuppressLint("CheckResult")
    fun getImage(re_id: String){
        ApplicationProvider.createApiService().getImageReport(re_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ReportImageResponseModel>(){
                override fun onSuccess(reportImageResponseModel: ReportImageResponseModel) {
                    viewPresenter.onImageSuccess(reportImageResponseModel)
                }

                override fun onError(e: Throwable) {

                }
            })
    }

}
