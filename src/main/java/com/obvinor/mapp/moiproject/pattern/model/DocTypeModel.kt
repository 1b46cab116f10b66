/*
 * Models a nullable status, message and list of TypeDoc entries, all Serializable.
 */
package com.obvinor.mapp.moiproject.pattern.model

import java.io.Serializable
import java.util.ArrayList

data class DocTypeModel(
    val status: String? = null,
    val message: String? = null,
    val data: ArrayList<TypeDoc>? = null

) : Serializable {

    /**
     * Only type_name and type_id can be reassigned after construction.
     */
    data class TypeDoc(

        var type_name: String? = null,
        val pathname: String? = null,
        var type_id: Int? = null
    ) : Serializable


}
