/*
 * Holds an optional list of PositionInfo entries with an optional LocationInfo.
 */
package com.edu.suda.tec.model

import androidx.annotation.Keep

@Keep
data class PositionEntity(
    var position: List<PositionInfo>? = null,
    var location: LocationInfo? = null
)
