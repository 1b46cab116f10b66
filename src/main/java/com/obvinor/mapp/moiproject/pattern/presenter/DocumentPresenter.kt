/*
 * Fetches document data for a DocView: a paged list, the names of document types, a list filtered
 * by type, and a search. Every request is built by ApplicationProvider.createApiService(), runs on
 * the RxJava io scheduler and is observed on the Android main thread, so each view callback runs
 * on the UI thread. The three list calls wrap the request in showLoading and hideLoading with the
 * same LoadingTypeEnum, so the view knows which indicator to clear. The activity is used only by
 * the type-filtered call, to show a dialog and finish the screen when it fails.
 */
package com.obvinor.mapp.moiproject.pattern.presenter

import android.annotation.SuppressLint
import android.app.Activity
import com.obvinor.mapp.moiproject.api.ApplicationProvider
import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.pattern.Utils.MessageUtils
import com.obvinor.mapp.moiproject.pattern.model.DocResponseModel
import com.obvinor.mapp.moiproject.pattern.model.DocTypeModel
import com.obvinor.mapp.moiproject.pattern.model.ErrorModel
import com.obvinor.mapp.moiproject.pattern.view.DocView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class DocumentPresenter(val activity: Activity, private val view: DocView) {

    /**
     * Loads one page of documents, passing currentPage through unchanged, null included. The
     * Disposable returned by subscribeWith is not kept, which is the result the CheckResult
     * suppression refers to.
     */
    @SuppressLint("CheckResult")
    fun getDocApi(loadingTypeEnum: LoadingTypeEnum, currentPage: Int?) {
        view.showLoading(loadingTypeEnum)
        ApplicationProvider.createApiService().getDocs(currentPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<DocResponseModel>() {
                override fun onSuccess(docResponseModel: DocResponseModel) {
                    view.hideLoading(loadingTypeEnum)
                    view.onDocSuccess(docResponseModel)
                }

                // Any failure, HTTP or network, gives the view a default-constructed ErrorModel;
                // the throwable itself is not passed on.
                override fun onError(e: Throwable) {
                    view.hideLoading(loadingTypeEnum)
                    view.onErrror(ErrorModel())
                }
            })
    }

    /**
     * Fetches the type names without any loading indicator, and only a success reaches the view,
     * through onTypeName.
     */
    @SuppressLint("CheckResult")
    fun getTypeApi() {
        ApplicationProvider.createApiService().getDocTypeName()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<DocTypeModel>() {
                override fun onSuccess(docTypeModel: DocTypeModel) {
                    view.onTypeName(docTypeModel)
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * doc_type picks the type and currentPage the page, and both are forwarded unchanged to the
     * service's getDocTypeApi.
     */
    @SuppressLint("CheckResult")
    fun getDocTypeApi(loadingTypeEnum: LoadingTypeEnum, doc_type: Int, currentPage: Int?) {
        view.showLoading(loadingTypeEnum)
        ApplicationProvider.createApiService().
            getDocTypeApi(doc_type,currentPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<DocResponseModel>() {
                override fun onSuccess(docResponseModel: DocResponseModel) {
                    view.hideLoading(loadingTypeEnum)
                    view.onDocType(docResponseModel)
                }

                // Unlike the other calls here, a failure of the filtered list ends the screen
                // instead of going to the view's error callback, and no content callback fires.
                override fun onError(e: Throwable) {
                    (e as? HttpException)?.response()?.errorBody()?.string()
                    // The dialog text is the printed stack trace's result, closing the screen on dismiss
                    MessageUtils.instance.showDialogMessage(activity, "", "${e.printStackTrace()}", "Ok", null) {
                        activity.finish()
                    }
                    // Runs right after the dialog is requested; only the lambda above waits for
                    // the dialog.
                    view.hideLoading(loadingTypeEnum)
                }
            })
    }

    /**
     * page, keySearch and searchType are sent unchanged to the service's getSearchDoc.
     */
    @SuppressLint("CheckResult")
    fun getSearchDoc(loadingTypeEnum: LoadingTypeEnum, page:Int,keySearch:String,searchType:String){
        view.showLoading(loadingTypeEnum)
        ApplicationProvider.createApiService().getSearchDoc(page,keySearch,searchType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<DocResponseModel>(){
                override fun onSuccess(docResponseModel: DocResponseModel) {
                    // The indicator is hidden before the empty check, so it clears even when the
                    // result is dropped.
                    view.hideLoading(loadingTypeEnum)

                    // Only a non-null, empty inner list stops here; a null data or a null inner
                    // list still reaches onSearchDoc. For example, data.data = [] returns with the
                    // view not told of the result, while data = null forwards the whole response.
                    val data = docResponseModel.data
                    if (data != null){
                        val data1 = data.data
                        if (data1 != null){
                            if (data1.isEmpty()){
                                return
                            }
                        }
                    }

                    view.onSearchDoc(docResponseModel)

                }

                // A failed search only clears the indicator; the view gets no error callback.
                override fun onError(e: Throwable) {
                    view.hideLoading(loadingTypeEnum)
                }
            })

    }
}
