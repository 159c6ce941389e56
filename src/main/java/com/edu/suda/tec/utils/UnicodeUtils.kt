package com.edu.suda.tec.utils

/**
 * Unicode 与 Ascii 相互转换
 */
object UnicodeUtils {

    /**
     * Ascii 转 Unicode
     */
    fun decode(src: String): String {
        val result = StringBuilder()
        for (cur in src) {
            var hex = Integer.toHexString(cur.toInt())
            if (hex.length < 4) {
                // 不足四位的在前面补 0
                hex = hex.padStart(4, '0')
            }
            result.append("\\u").append(hex)
        }
        return result.toString()
    }

    /**
     * Unicode 转 Ascii
     */
    fun encode(unicode: String): String {

        val result = StringBuilder()

        val parts = unicode.split(Regex("\\\\u"))

        // 第一个字符串为空
        for (i in 1 until parts.size) {
            result.append(parts[i].toInt(16).toChar())
        }

        return result.toString()
    }
}
