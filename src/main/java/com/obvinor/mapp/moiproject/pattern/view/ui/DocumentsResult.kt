/*
 * Holds one batch of document items and whether it came from a refresh.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui

import com.obvinor.mapp.moiproject.pattern.model.DocResponseModel

data class DocumentsResult(
        val value: Collection<DocResponseModel.DATADoc.DataDocNews>, val isRefresh: Boolean = false
)
