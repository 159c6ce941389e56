/*
 * Adds saving and restoring of the layout manager's state; save returns null and restore does
 * nothing while no layout manager is set. The setAdapter override only passes the call to
 * RecyclerView.
 */
package com.edu.suda.tec.widget.recyclerview

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class RecyclerViewWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    fun onSaveInstance(): Parcelable? {
        return this.layoutManager?.onSaveInstanceState()
    }

    fun onRestoreSaveInstance(parcelable: Parcelable) {
        this.layoutManager?.onRestoreInstanceState(parcelable)
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
    }

}
