/*
 * Builds the profile tab from a rounded white card, a menu list from SettingEntity.createMyList,
 * and the avatar, name and number of the user returned by TokenManager.getLoginUser. When no user
 * is stored, the profile views keep their layout defaults. MyAdapter binds each entry's icon and
 * title and routes taps by entry id: 0 goes to the message route, 1 to FeedbackActivity and 2 to
 * SettingActivity.
 */
package com.edu.suda.tec.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.base.BaseFragment
import com.blankj.common.ext.dp
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.FeedbackActivity
import com.edu.suda.tec.activity.SettingActivity
import com.edu.suda.tec.model.SettingEntity
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.utils.ShapeUtils
import com.therouter.TheRouter

class MyFragment : BaseFragment() {
    override fun bindLayout(): Int = R.layout.fragment_my
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Both branches set the same white drawable with a 10dp corner value converted to pixels;
        // setBackground exists only from API 16, so older versions use the deprecated setter.
        view!!.findViewById<FrameLayout>(R.id.mFrameLayout)?.let { frameLayout ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                frameLayout.background = ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f))
            } else {
                frameLayout.setBackgroundDrawable(ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f)))
            }

        }

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView)?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = MyAdapter(mActivity)
        }

        TokenManager.getLoginUser()?.let { loginUser ->
            view!!.findViewById<ImageView>(R.id.mImageAvatar)?.let { imageView ->
                Glide.with(this).load(loginUser.image).apply(RequestOptions.bitmapTransform(RoundedCorners(40.dp))).into(imageView)
            }
            view!!.findViewById<TextView>(R.id.mTextName)?.let {
                it.text = loginUser.realname
            }
            view!!.findViewById<TextView>(R.id.mTextJobNumber)?.let {
                it.text = loginUser.name
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        LogUtils.i("kaka", "initData====")
    }

    override fun doBusiness() {
    }

    override fun onDebouncingClick(view: View) {
    }

    /**
     * Declared inner so that its holders can reach the fragment's mActivity for navigation.
     */
    inner class MyAdapter(context: Context) : RecyclerView.Adapter<MyAdapter.ViewHolder>() {
        /**
         * The entry list is fixed when the adapter is built and is not changed here afterwards.
         */
        private val mSettingList: List<SettingEntity> = SettingEntity.createMyList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_my, parent, false)
            return ViewHolder(layoutView)
        }

        override fun getItemCount(): Int {
            return mSettingList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            mSettingList[position].let { entity->
                holder.bindData(entity)
            }
        }
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val mImageIcon: ImageView? = itemView.findViewById(R.id.mImageIcon)
            private val mTextTitle: TextView? = itemView.findViewById(R.id.mTextTitle)
            private val mViewLine: View? = itemView.findViewById(R.id.mViewLine)
            fun bindData(entity: SettingEntity) {
                mImageIcon?.setImageResource(entity.icon)
                mTextTitle?.text = entity.name
                // Only entry id 2 hides its divider. The else branch is still needed because
                // holders are recycled across positions and could keep a hidden line.
                if (entity.id == 2) {
                    mViewLine?.visibility = View.GONE
                } else {
                    mViewLine?.visibility = View.VISIBLE
                }

                // Each bind sets a new listener, so a recycled holder always acts on its current
                // entry; ids outside 0 to 2 do nothing when tapped.
                itemView.setOnClickListener {
                     when(entity.id){
                         0-> TheRouter.build("/app/message").navigation()
                         1-> FeedbackActivity.newInstance(mActivity)
                         2-> SettingActivity.newInstance(mActivity)
                     }
                }
            }
        }
    }

}
