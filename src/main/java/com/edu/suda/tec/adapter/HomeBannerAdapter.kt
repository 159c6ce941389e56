/*
 * Supplies the pages of a banner carousel: each page is a bare ImageView built in code, filled by
 * Glide with the entry's image and rounded corners, and a tap opens the entry's url in
 * WebActivity. The list goes to the BannerAdapter base class at construction, and the kept Context
 * is used to create views, load images and start the web screen.
 */
package com.edu.suda.tec.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.edu.suda.tec.activity.WebActivity
import com.edu.suda.tec.model.BannerEntity
import com.youth.banner.adapter.BannerAdapter

open class HomeBannerAdapter(private val context: Context, mData: List<BannerEntity>?) : BannerAdapter<BannerEntity, HomeBannerAdapter.BannerViewHolder>(mData) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView = ImageView(context)
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // CENTER_CROP fills the whole page and crops the overflow, so no empty bands appear around
        // the image.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerEntity?, position: Int, size: Int) {
        holder?.imageView?.let {
            Glide
                .with(context)
                .load(data?.image ?: "")
                .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                .into(it)
        }

        holder?.imageView?.setOnClickListener {
            data?.url?.let {
                WebActivity.newInstance(context, it)
            }
            data?.url?.length
        }
    }


    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
