/*
 * Callbacks a news screen implements to toggle a given loading kind and receive news lists, search
 * results, error models or thrown failures.
 */
package com.obvinor.mapp.moiproject.pattern.view

import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.pattern.model.ErrorModel
import com.obvinor.mapp.moiproject.pattern.model.NewsResponseModel

interface NewsView {
    fun showLoading(loadingTypeEnum: LoadingTypeEnum)
    fun hideLoading(loadingTypeEnum: LoadingTypeEnum)
    fun onErrror(errorModel: ErrorModel)
    fun onFailure(throwable: Throwable)
    fun onNewsSuccess(newsResponseModel: NewsResponseModel)
    fun onSearchNewsSuccess(newsResponseModel: NewsResponseModel)
}
