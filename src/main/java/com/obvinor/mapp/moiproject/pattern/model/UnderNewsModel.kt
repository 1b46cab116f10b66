/*
 * Serializable nested data classes model a paged news response: status and message wrap an
 * optional page, which carries paging counters, neighbour-page URLs and an optional news list.
 */
package com.obvinor.mapp.moiproject.pattern.model

import java.io.Serializable

data class UnderNewsModel(
    var status: String,
    var message: String,
    var data: LoadMore? = null) : Serializable{

    /**
     * Counters default to 0, while the URLs and the list default to null, so omitted fields read
     * as zero or absent.
     */
    data class LoadMore(
        var total: Int?=0,
        var per_page: Int? = 0,
        var current_page: Int? = 0,
        var last_page: Int? =0,
        var next_page_url: String? = null,
        var prev_page_url: String? = null,
        var from: Int? =0,
        var to: Int? =0,
        var data: List<News>? = null) : Serializable{

        data class News(
            var re_id: Int?=0,
            var re_name: String? = null,
            var source: String? = null,
            var re_location: String? = null,
            var re_description: String? = null,
            var re_phone: String? = null,
            var re_title: String?=null,
            var re_datetime: String?=null,
            var deleted: String?=null,
            var accept: String?=null,
            var path: String?=null,
            var type: String?=null) : Serializable
    }
}
