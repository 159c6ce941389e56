/*
 * Converts numbers to pixel Ints, using the system display density for dp and the scaled density
 * for sp.
 */
package com.blankj.common.ext

import android.content.res.Resources

/**
 * dp and sp truncate the value before scaling, while the Float variants scale first: at density 2,
 * 1.5.dp is 2 but 1.5.dpFloat is 3.
 */
public val Number.dp:Int get() {
    val scale = Resources.getSystem().displayMetrics.density
    return ( this.toInt() * scale ).toInt()
}

public val Number.sp:Int get() {
    val scale = Resources.getSystem().displayMetrics.scaledDensity
    return ( this.toInt() * scale ).toInt()
}

public val Number.dpFloat:Int get() {
    val scale = Resources.getSystem().displayMetrics.density
    return ( this.toFloat() * scale ).toInt()
}

public val Number.spFloat:Int get() {
    val scale = Resources.getSystem().displayMetrics.scaledDensity
    return ( this.toFloat() * scale ).toInt()
}

@JvmName("getDpOf")
public fun Number.getDp(): Int = dp

@JvmName("dpOf")
public fun getDp(value: Number): Int = value.dp
