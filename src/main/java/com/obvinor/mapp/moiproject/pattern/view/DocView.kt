/*
 * Callbacks a document screen implements so its caller can show or hide a given loading kind and
 * deliver document lists, search results, type names, per-type document lists or error models.
 */
package com.obvinor.mapp.moiproject.pattern.view

import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.pattern.model.DocResponseModel
import com.obvinor.mapp.moiproject.pattern.model.DocTypeModel
import com.obvinor.mapp.moiproject.pattern.model.ErrorModel

interface DocView {
    fun showLoading(loadingTypeEnum: LoadingTypeEnum)
    fun hideLoading(loadingTypeEnum: LoadingTypeEnum)
    fun onDocSuccess(docResponseModel: DocResponseModel)
    fun onErrror(errorModel: ErrorModel)
    fun onSearchDoc(docResponseModel: DocResponseModel)
    fun onTypeName(docTypeModel: DocTypeModel)
    fun onDocType(docResponseModel: DocResponseModel)
}
