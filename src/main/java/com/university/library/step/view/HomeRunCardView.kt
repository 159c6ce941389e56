/*
 * Card view that inflates its run-card layout into itself. Any tap on the card goes to
 * mRunCardViewClickListener, and the tap does nothing while that listener is null.
 */
package com.university.library.step.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.university.library.step.R

class HomeRunCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    var mRunCardViewClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_run_card, this)
        setOnClickListener {
            mRunCardViewClickListener?.invoke()
        }
    }

}
