package com.edu.suda.tec.utils

/**
 * Unicode 与 Ascii 相互转换
 */
object UnicodeUtils {

    /**
     * Ascii 转 Unicode
     */
    fun decode(src: String): String {
        val t = StringBuilder()
        for (cur in src) {
            var s = Integer.toHexString(cur.toInt())
            if (s.length < 4) {
                // 不足四位的在前面补 0
                s = s.padStart(4, '0')
            }
            t.append("\\u").append(s)
        }
        return t.toString()
    }

    /**
     * Unicode 转 Ascii
     */
    fun encode(unicode: String): String {

        val t = StringBuilder()

        val str = unicode.split(Regex("\\\\u"))

        // 第一个字符串为空
        for (i in 1 until str.size) {
            t.append(str[i].toInt(16).toChar())
        }

        return t.toString()
    }
}
