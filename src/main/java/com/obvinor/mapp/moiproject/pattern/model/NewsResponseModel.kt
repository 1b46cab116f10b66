/*
 * Models a paged news response as nested, mutable holders: an outer status and message wrap one
 * page object, which holds paging counters, page links and a list of news items. Every class
 * implements Serializable, and every property is nullable and defaults to null, so all three
 * classes can also be built with no arguments.
 */
package com.obvinor.mapp.moiproject.pattern.model

import java.io.Serializable

class NewsResponseModel(
    var status: String? = null,
    var message: String? = null,
    var data: DATA? = null
) : Serializable {
    /**
     * One page of results: the inner data list holds the news items, while current_page, last_page
     * and the url fields place this page among the others.
     */
    data class DATA(
        var current_page: Int? = null,
        var data: ArrayList<DataNews>? = null,
        var first_page_url: String? = null,
        var from: Int? = null,
        var last_page: Int? = null,
        var last_page_url: String? = null,
        var next_page_url: String? = null,
        var path: String? = null,
        var per_page: Int? = null,
        var prev_page_url: String? = null,
        var to: Int? = null,
        var total: Int? = null
    ) : Serializable {
        data class DataNews(
            var title: String? = null,
            var post_date: String? = null,
            var summary: String? = null,
            var info_id: String? = null,
            var source: String? = null,
            var notification: String? = null,
            var accept: String? = null,
            var deleted: String? = null,
            var officer_id: String? = null,
            var photopath: String? = null,
            var original_number: String? = null,
            var published_date: String? = null,
            var headline: String? = null,
            var banner: String? = null,
            var videolink: String? = null,
            var filepath: String? = null,
            var officer_accept: String? = null
        ): Serializable
    }
}
