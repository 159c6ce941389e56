/*
 * Shows a detail screen with a back button and a map. The map view receives the activity's create,
 * resume, pause, save and destroy calls, which the AMap SDK requires. initMap turns off the zoom
 * buttons, rotation and the location button, keeps scroll and zoom gestures, and registers the
 * activity for map load, click, camera and marker events. Every one of those callbacks is
 * currently empty.
 */
package com.university.library.step

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.blankj.base.BaseActivity

class StepRecordDetailActivity : BaseActivity(), AMap.OnMapLoadedListener,
    AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener {

    private var mTextureMapView: TextureMapView? = null
    private var aMap: AMap? = null

    override fun onDebouncingClick(view: View) {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun bindLayout(): Int = R.layout.activity_step_record_detail

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.back_button).setOnClickListener {
            finish()
        }
        mTextureMapView = findViewById<TextureMapView>(R.id.mTextureMapView)
        // The map view must get onCreate with the saved state before its map is read, so initMap
        // runs only after this call.
        mTextureMapView?.onCreate(savedInstanceState)
        initMap()
    }

    private fun initMap(){
        aMap = mTextureMapView?.map
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isRotateGesturesEnabled = false
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.uiSettings?.isScrollGesturesEnabled = true
        aMap?.uiSettings?.isZoomGesturesEnabled = true
        aMap?.setOnMapLoadedListener(this)
        aMap?.setOnMarkerClickListener(this)
        aMap?.setOnCameraChangeListener(this)
        aMap?.setOnMapClickListener(this)
        // A negative bottom margin moves the map logo below its default position.
        aMap?.uiSettings?.setLogoBottomMargin(-50)
    }

    override fun doBusiness() {
    }

    override fun onResume() {
        super.onResume()
        mTextureMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mTextureMapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view writes its own state into the same bundle and gets it back through onCreate
        // in initView.
        mTextureMapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The map view is torn down before super.onDestroy, while the activity is still alive.
        mTextureMapView?.onDestroy()
        super.onDestroy()
    }

    /**
     * 地图加载完成回调
     */
    override fun onMapLoaded() {
    }

    /**
     * 地图点击回调
     */
    override fun onMapClick(latLng: LatLng?) {
    }

    /**
     * 镜头移动回调
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    /**
     * 镜头移动完成回调
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
    }

    /**
     * Marker点击回调
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        // Returning false leaves the click unconsumed, so the SDK's default marker handling still
        // runs.
        return false
    }

    companion object {
        fun launch(context: Context) {
            // The screen is opened with no extras.
            context.startActivity(Intent(context, StepRecordDetailActivity::class.java))
        }
    }

}
