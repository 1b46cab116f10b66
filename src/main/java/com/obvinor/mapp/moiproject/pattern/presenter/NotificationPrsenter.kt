/*
 * Loads a single detail record for a NotificationView from one of three endpoints: a news item, an
 * under-news item or a document. All three decode the reply as NewsDetailsModel and differ only in
 * the service method and the success callback they use. The loading indicator here takes no type,
 * so each reply calls the same hideLoading regardless of any other request still running. Requests
 * run on the io scheduler and replies arrive on the main thread.
 */
package com.obvinor.mapp.moiproject.pattern.presenter

import android.annotation.SuppressLint
import com.obvinor.mapp.moiproject.api.ApplicationProvider
import com.obvinor.mapp.moiproject.pattern.model.details.NewsDetailsModel
import com.obvinor.mapp.moiproject.pattern.view.NotificationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class NotificationPrsenter(private val viewPresenter: NotificationView) {

    /**
     * info_id is nullable and is sent as is; a reply goes to onNewsDetailsSuccess.
     */
    @SuppressLint("CheckResult")
    fun getInfoApi(info_id: Int?){
        viewPresenter.showLoading()
        ApplicationProvider.createApiService().getNewsDetails(info_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<NewsDetailsModel>(){
                override fun onSuccess(notificationModel: NewsDetailsModel) {
                    viewPresenter.hideLoading()
                    viewPresenter.onNewsDetailsSuccess(notificationModel)
                }

                // In all three lookups a failure only hides the indicator; the view gets no error
                // callback.
                override fun onError(e: Throwable) {
                    viewPresenter.hideLoading()
                }
            })

    }

    /**
     * Same flow as getInfoApi, but it asks getUnderNewsDetails for re_id and reports through
     * onUnderNewsDetailsSuccess.
     */
    @SuppressLint("CheckResult")
    fun getUnderNewsApi(re_id: Int?){
        viewPresenter.showLoading()
        ApplicationProvider.createApiService().getUnderNewsDetails(re_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<NewsDetailsModel>(){
                override fun onSuccess(notificationModel: NewsDetailsModel) {
                    viewPresenter.hideLoading()
                    viewPresenter.onUnderNewsDetailsSuccess(notificationModel)
                }

                override fun onError(e: Throwable) {
                    viewPresenter.hideLoading()
                }
            })
    }

    /**
     * Document details come back in the same NewsDetailsModel shape and are sent to
     * onDocDetailsSuccess.
     */
    @SuppressLint("CheckResult")
    fun getDocApi( doc_id: Int?){
        viewPresenter.showLoading()
        ApplicationProvider.createApiService().getDocDetails(doc_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<NewsDetailsModel>(){
                override fun onSuccess(notificationModel: NewsDetailsModel) {
                    viewPresenter.hideLoading()
                    viewPresenter.onDocDetailsSuccess(notificationModel)
                }

                override fun onError(e: Throwable) {
                    viewPresenter.hideLoading()
                }
            })

    }
}
