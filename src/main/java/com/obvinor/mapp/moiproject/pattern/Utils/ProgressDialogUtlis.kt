/*
 * An AlertDialog that shows a progress layout, with setProgressLoading switching between show and
 * dismiss.
 */
package com.obvinor.mapp.moiproject.pattern.Utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.obvinor.mapp.moiproject.R

class ProgressDialogUtlis(private val mContext: Context, private val isCancelable: Boolean) :
    AlertDialog(mContext) {

    override fun show() {
        super.show()
        setCancelable(isCancelable)
        // The layout is set after super.show(), so each show re-applies it.
        setContentView(R.layout.item_progress)
    }

    fun setProgressLoading(loading: Boolean) {

        if (loading) {
            this.show()
        } else {
            this.dismiss()
        }
    }

}
