/*
 * Models a response carrying status, message and a nullable list of image entries.
 */
package com.obvinor.mapp.moiproject.pattern.model

import java.io.Serializable

data class ReportImageResponseModel(
    var status: String? = null,
    var message:String?=null,
    var data:ArrayList<DataIamge>?=null) : Serializable{
    /**
     * Must be Serializable too, because serializing the outer list serializes each entry.
     */
    data class DataIamge(
        var re_id: String? = null,
        var path: String? = null,
        var upload_datetime:String?=null,
        var type: String? = null
    ) : Serializable
}
