/*
 * Pairs loaded news entries with a refresh flag, false unless set.
 */
package com.obvinor.mapp.moiproject.pattern.model

data class UnderNewsResult(
        val value: Collection<UnderNewsModel.LoadMore.News>,
        val isRefresh:Boolean = false)
