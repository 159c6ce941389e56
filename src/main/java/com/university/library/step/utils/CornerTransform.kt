/*
 * Crops a bitmap to the requested size and then rounds a chosen set of its corners with one radius
 * in pixels, as a Glide BitmapTransformation. The four corner flags start as all true and can be
 * changed through setNeedCorner. The radius and the flags together form one key string, which
 * feeds the disk cache key, equals and hashCode. Two instances with the same radius and corners
 * are therefore treated as the same transformation by Glide's caches. Changing the flags after an
 * instance has been used changes its key too.
 */
package com.university.library.step.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide transformation that crops the image to the target size and rounds only the corners chosen
 * with setNeedCorner (all four until then) with the given radius in pixels.
 */
class CornerTransform(context: Context, private val radius: Int) : BitmapTransformation() {

    /**
     * Per-corner switches, each corner rounded only while its flag is true.
     */
    private var mLeftTop = true
    private var mRightTop = true
    private var mLeftBottom = true
    private var mRightBottom = true

    /**
     * Arguments run left-top, right-top, left-bottom, right-bottom.
     */
    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        mLeftTop = leftTop
        mRightTop = rightTop
        mLeftBottom = leftBottom
        mRightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val r = radius.toFloat()
        // Glide takes the radii clockwise from top-left (top-left, top-right, bottom-right,
        // bottom-left), so the bottom-right flag is passed before the bottom-left one, unlike the
        // order of setNeedCorner.
        val result = TransformationUtils.roundedCorners(
            pool, cropped,
            if (mLeftTop) r else 0f,
            if (mRightTop) r else 0f,
            if (mRightBottom) r else 0f,
            if (mLeftBottom) r else 0f
        )
        // centerCrop returns the input itself when it already fits; only a separate intermediate
        // bitmap is handed back to the pool, since the input belongs to Glide.
        if (cropped !== toTransform) {
            pool.put(cropped)
        }
        return result
    }

    /**
     * E.g. radius 8 with only the top corners rounded gives the ID followed by
     * "-8-true-true-false-false".
     */
    private fun cacheKey(): String = "$ID-$radius-$mLeftTop-$mRightTop-$mLeftBottom-$mRightBottom"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Key.CHARSET is Glide's UTF-8 charset for key bytes.
        messageDigest.update(cacheKey().toByteArray(Key.CHARSET))
    }

    /**
     * Equality and hashCode both come from the same key, so they agree with the disk cache key.
     */
    override fun equals(other: Any?): Boolean = other is CornerTransform && other.cacheKey() == cacheKey()

    override fun hashCode(): Int = cacheKey().hashCode()

    companion object {
        private const val ID = "com.university.library.step.utils.CornerTransform"
    }
}
