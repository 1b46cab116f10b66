/*
 * Lists the loading indicator styles, each with a fixed integer code.
 */
package com.obvinor.mapp.moiproject.enum_

enum class LoadingTypeEnum(val value:Int) {
    DIALOG(1),
    SWIPE_REFRESH(2),
    PROGRESS(3);
}
