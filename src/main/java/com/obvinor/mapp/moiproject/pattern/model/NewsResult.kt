/*
 * Wraps a collection of news items with an isRefresh flag, false unless given.
 */
package com.obvinor.mapp.moiproject.pattern.model

data class NewsResult(
        val value: Collection<NewsResponseModel.DATA.DataNews>,
        val isRefresh: Boolean = false)
