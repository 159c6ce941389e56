package com.edu.suda.tec.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.library.location.repository.LocationRepository
import com.library.location.service.model.entity.LocationRecord

class LocationViewModel : ViewModel() {

    private val mRepository: LocationRepository = LocationRepository()

    var mLocationRecordLiveData = SafeMutableLiveData<List<LocationRecord>>()

    /**
     * 查询定位记录（university_data_db 允许主线程查询）
     */
    fun queryLocationRecord() {
        mLocationRecordLiveData.value = mRepository.queryUnUploadLocationRecord()
    }

    /**
     * 清除定位记录
     */
    fun clearLocationRecord() {
        mRepository.clearData()
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LocationViewModel() as T
        }

        fun getViewModel(owner: ViewModelStoreOwner): LocationViewModel {
            return ViewModelProvider(
                owner,
                ViewModelFactory()
            ).get(LocationViewModel::class.java)
        }
    }
}
