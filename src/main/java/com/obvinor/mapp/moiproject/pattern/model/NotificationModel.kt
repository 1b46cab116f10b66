/*
 * Holds one notification record as a flat set of nullable, mutable properties, each defaulting to
 * null so any subset can be filled in; Serializable allows instances to pass through Java object
 * serialization.
 */
package com.obvinor.mapp.moiproject.pattern.model

import java.io.Serializable

/**
 * Being a data class, equals, hashCode, copy and toString cover every property listed here.
 */
data class NotificationModel(

    var info_id: Int?=null,
    var re_id: Int?=null,
    var doc_id: Int?=null,
    var officer_id: String?=null,
    var photopath: String?=null,
    var filepath: String?=null,
    var videolink: String?=null,
    var re_description: String?=null,
    var re_title: String?=null,
    var re_datetime: String? =null,
    var re_phone: String?=null,
    var path: String?=null,
    var title: String?=null,
    var doc_type: String?=null,
    var post_date: String?=null,
    var published_date:String?=null,
    var original_number: String?=null,
    var notification:String?=null,
    var headline: String?=null,
    var banner: String?=null,
    var summary: String?=null,
    var source: String?=null,
    var officer_accept: String?=null,
    var accept: String?=null,
    var deleted:String?=null

) : Serializable
