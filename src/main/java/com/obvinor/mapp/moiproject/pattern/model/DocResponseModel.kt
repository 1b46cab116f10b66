/*
 * Serializable model for a paged document response: status and message, plus one page object
 * holding pagination fields and a list of document entries. Every property is nullable and
 * defaults to null, so an object can be built from any subset of fields.
 */
package com.obvinor.mapp.moiproject.pattern.model

import java.io.Serializable

class DocResponseModel(
    val status: String? = null,
    val message: String? = null,
    val data: DATADoc?=null
) : Serializable {
     /**
      * One result page; last_page is the only var and can be changed after construction.
      */
     data class DATADoc(
        val current_page: Int? = null,
         val data: ArrayList<DataDocNews>? = null,
         val first_page_url: String? = null,
         val from: Int? = null,
         var last_page: Int? = null,
         val last_page_url: String? = null,
         val next_page_url: String? = null,
         val path: String? = null,
         val per_page: Int? = null,
         val prev_page_url: String? = null,
         val to: Int? = null,
         val total: Int? = null
    ) : Serializable {
          /**
           * One document entry; every field, including ids and flags, is a String, so callers must
           * parse any numbers.
           */
          data class DataDocNews(
              val doc_id: String? = null,
              val officer_id: String? = null,
              val title: String? = null,
              val post_date: String? = null,
              val published_date: String? = null,
              val original_number: String? = null,
              val notification: String? = null,
              val headline: String? = null,
              val banner: String? = null,
              val summary: String? = null,
              val source: String? = null,
              val doc_type: String? = null,
              val videolink: String? = null,
              val filepath: String? = null,
              val photopath: String? = null,
              val officer_accept: String? = null,
              val accept: String? = null,
              val deleted: String? = null
         ) : Serializable
    }
}
