/*
 * A callback that receives an item of type T with its position.
 */
package com.obvinor.mapp.moiproject.listener

interface OnItemClickListener<T> {
    fun itemClick(position:Int, item: T)
}
