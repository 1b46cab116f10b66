/*
 * Callbacks for a screen listing under-news items: loading toggles per kind, error models kept
 * apart from thrown failures, list and search results sharing one model, and a report image
 * response.
 */
package com.obvinor.mapp.moiproject.pattern.view

import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.pattern.model.ErrorModel
import com.obvinor.mapp.moiproject.pattern.model.ReportImageResponseModel
import com.obvinor.mapp.moiproject.pattern.model.UnderNewsModel

interface UnderNewsView {
    fun showLoading(loadingTypeEnum: LoadingTypeEnum)
    fun hideLoading(loadingTypeEnum: LoadingTypeEnum )
    fun onErrror(errorModel: ErrorModel)
    fun onFailure(throwable: Throwable)
    fun onGetUnderNewsSuccess(underNewsModel: UnderNewsModel)
    fun onSearchNewsSuccess(underNewsModel: UnderNewsModel)
    fun onImageSuccess(reportImageResponseModel: ReportImageResponseModel)
}
