/*
 * Binds a banner carousel row from an AdapterPair whose value should be a BannerBean. On the first
 * bind with a non-empty list, it sets the indicator and a new HomeBannerAdapter. Later binds push
 * the list into the existing adapter only when the bean differs from the last one. The carousel
 * follows the lifecycle owner given at construction.
 */
package com.edu.suda.tec.adapter.viewholder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.HomeBannerAdapter
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.BannerBean
import com.edu.suda.tec.model.BannerEntity
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

open class HomeBannerViewHolder(
    itemView: View,
    lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(itemView) {

    private val mBannerView: Banner<BannerEntity, HomeBannerAdapter> = itemView.findViewById(R.id.mBanner)

    /**
     * Once true, it stays true for the life of this holder, so the adapter is only created once.
     */
    var mHasSetAdapter = false

    /**
     * The last bean bound, which is compared with equals to skip reloading the same data.
     */
    var mBannerBean: BannerBean? = null

    init {
        mBannerView.addBannerLifecycleObserver(lifecycleOwner)
    }


    fun bindData(pair: AdapterPair) {
        val context = itemView.context
        val bannerBean = (pair.value as? BannerBean)
        val bannerList = bannerBean?.bannerList

        if (bannerBean != null && !bannerList.isNullOrEmpty()) {
            if (!mHasSetAdapter) {
                LogUtils.d("banner", "首次初始化banner")
                mHasSetAdapter = true
                mBannerView.setIndicator(CircleIndicator(context))
                    .setAdapter(HomeBannerAdapter(context, bannerList))
            } else {
                if (bannerBean != mBannerBean) {
                    LogUtils.d("banner", "bannerBean不相同，重新设置所有的数据源 bannerBean = $bannerBean")
                    mBannerView.adapter?.setDatas(bannerList)
                }
            }
        }
        // This is stored even when the bean is null or empty, so a later non-empty bean always
        // counts as different and gets reloaded.
        mBannerBean = bannerBean
    }
}
