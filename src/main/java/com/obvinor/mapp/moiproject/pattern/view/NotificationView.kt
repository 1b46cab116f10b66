/*
 * Callbacks with a loading toggle that takes no kind, a thrown failure, and three detail results
 * sharing one model type.
 */
package com.obvinor.mapp.moiproject.pattern.view

import com.obvinor.mapp.moiproject.pattern.model.details.NewsDetailsModel

interface NotificationView {
    fun showLoading()
    fun hideLoading()
    fun onFailure(throwable: Throwable)
    fun onNewsDetailsSuccess(notificationModel: NewsDetailsModel)

    fun onUnderNewsDetailsSuccess(notificationModel: NewsDetailsModel)
    fun onDocDetailsSuccess(notificationModel: NewsDetailsModel)

}
