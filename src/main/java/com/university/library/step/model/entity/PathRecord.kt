/*
 * Holds one exercise run's route and statistics in memory and turns some of them into display
 * text. Route points collect in pathLinePoints through addPoint, and calculateDistanceByPathPoints
 * sums the gaps between them, returning the total without storing it in distance. The show methods
 * read distance, cadence and distribution and build text in which the number is drawn at 20dp and
 * its unit at 16dp.
 */
package com.university.library.step.model.entity

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import java.io.Serializable
import java.text.DecimalFormat

data class PathRecord(
    var id: Int? = 0,
    var startPoint: LatLng? = null, //路径起始点
    var endPoint: LatLng? = null,   //路径结束点
    var pathLinePoints: ArrayList<LatLng>? = null, //路径点集合
    var distance: Double? = 0.0,    //运动距离
    var duration: Long ? = 0,       //运动时长
    var startTime: Long? = 0,       //开始时间
    var endTime: Long? = 0,         //结束时间
    var calorie: Double? = 0.0,     //运动热量
    var speed: String? = null,      //速度
    var cadence: String ? = null,   //步频
    var distribution: Double? = 0.0,//距离分布
    var createTime:Long? =null
): Serializable
{
    /**
     * 添加点集合
     */
    fun addPoint(point: LatLng){
        // Does nothing while pathLinePoints is null, so a list must be assigned before points can
        // collect.
        pathLinePoints?.add(point)
    }


    /**
     * 计算点集合的距离
     */
    fun calculateDistanceByPathPoints(): Double {
        // Local total that shadows the distance property, which stays unchanged.
        var distance = 0.0
        val points = pathLinePoints
        // No points gives 0.0; a single point also gives 0.0 because the loop below runs zero
        // times.
        if (points == null || points.isEmpty()) {
            return distance
        }
        // Adds each consecutive pair's straight-line distance in metres: for points A, B, C it
        // sums A–B and B–C.
        for (i in 0 until points.size - 1) {
            distance += AMapUtils.calculateLineDistance(points[i], points[i + 1]).toDouble()
        }
        return distance
    }

    /**
     * 方法：格式化
     */
    fun showDistance(): SpannableStringBuilder {
        val result = SpannableStringBuilder("")
        try {
            if (distance == null) {
                result.append("--")
                result.setSpan(AbsoluteSizeSpan(20, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // 计算数值
                if (distance!! < 1000.0) {
                    // Below 1000 the value stays in metres: 523.46 becomes "523.5 m", len is 5, so
                    // "523.5" is large and " m" small.
                    val info = String.format("%.1f", distance) + " m"
                    val len = String.format("%.1f", distance).length
                    //追加字符串
                    result.append(info)
                    //使用指定的字体大小和样式
                    result.setSpan(AbsoluteSizeSpan(20, true), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    result.setSpan(AbsoluteSizeSpan(16, true), len, info.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    // From 1000 upward it is shown in kilometres: 2500.0 becomes "2.5 km".
                    val info = String.format("%.1f", distance!! / 1000) + " km"
                    val len = String.format("%.1f", distance!! / 1000).length
                    //追加字符串
                    result.append(info)
                    //使用指定的字体大小和样式
                    result.setSpan(AbsoluteSizeSpan(20, true), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    result.setSpan(AbsoluteSizeSpan(16, true), len, info.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } catch (ex: Exception) {
            // Here "--" is appended without a size span.
            ex.printStackTrace()
            result.append("--")
        }
        return result
    }

    // Uses the same layout as showDistance: cadence "120" gives "120步/分钟" with 3 large characters;
    // null or blank gives a large "--".
    fun showCadence(): SpannableStringBuilder {
        val result = SpannableStringBuilder("")
        if (cadence.isNullOrBlank()) {
            result.append("--")
            result.setSpan(AbsoluteSizeSpan(20, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // 计算数值
            val info = "$cadence" + "步/分钟"
            val len = "$cadence".length
            //追加字符串
            result.append(info)
            //使用指定的字体大小和样式
            result.setSpan(AbsoluteSizeSpan(20, true), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.setSpan(AbsoluteSizeSpan(16, true), len, info.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    // Always two decimals: 3.14159 gives "3.14", and null gives "0.00".
    fun showDistribution(): String {
        val decimalFormat = DecimalFormat("0.00");
        return decimalFormat.format(distribution ?: 0.0);
    }
}
