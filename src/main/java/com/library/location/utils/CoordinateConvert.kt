package com.library.location.utils

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标转换：GCJ-02（火星坐标）与 WGS-84
 */
object CoordinateConvert {

    /**
     * Krasovsky 椭球长半轴
     */
    private const val A = 6378245.0

    /**
     * Krasovsky 椭球第一偏心率平方
     */
    private const val EE = 0.00669342162296594323

    /**
     * 逆算的精度（度）
     */
    private const val THRESHOLD = 1e-9

    private const val MAX_ITERATIONS = 30

    /**
     * GCJ-02 转 WGS-84（迭代求正算的精确逆）
     * @return [纬度, 经度]
     */
    fun gcj2WGSExactly(gcjLat: Double, gcjLng: Double): DoubleArray {
        if (outOfChina(gcjLat, gcjLng)) {
            return doubleArrayOf(gcjLat, gcjLng)
        }
        var wgsLat = gcjLat
        var wgsLng = gcjLng
        // 不动点迭代：wgs = wgs - (wgs2gcj(wgs) - gcj)，偏移量随位置变化很慢，收敛很快
        for (i in 0 until MAX_ITERATIONS) {
            val gcj = wgs2GCJ(wgsLat, wgsLng)
            val dLat = gcj[0] - gcjLat
            val dLng = gcj[1] - gcjLng
            wgsLat -= dLat
            wgsLng -= dLng
            if (abs(dLat) < THRESHOLD && abs(dLng) < THRESHOLD) {
                break
            }
        }
        return doubleArrayOf(wgsLat, wgsLng)
    }

    /**
     * WGS-84 转 GCJ-02（正算），中国境外不偏移
     */
    private fun wgs2GCJ(wgsLat: Double, wgsLng: Double): DoubleArray {
        if (outOfChina(wgsLat, wgsLng)) {
            return doubleArrayOf(wgsLat, wgsLng)
        }
        var dLat = transformLat(wgsLng - 105.0, wgsLat - 35.0)
        var dLng = transformLng(wgsLng - 105.0, wgsLat - 35.0)
        val radLat = wgsLat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        dLng = (dLng * 180.0) / (A / sqrtMagic * cos(radLat) * PI)
        return doubleArrayOf(wgsLat + dLat, wgsLng + dLng)
    }

    private fun outOfChina(lat: Double, lng: Double): Boolean {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271
    }

    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320.0 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }
}
