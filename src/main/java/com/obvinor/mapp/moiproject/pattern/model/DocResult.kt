/*
 * Wraps a collection of TypeDoc entries as one immutable result value.
 */
package com.obvinor.mapp.moiproject.pattern.model

data class DocResult (
    val value: Collection<DocTypeModel.TypeDoc>
)
