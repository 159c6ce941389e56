/*
 * Wraps the Room DAO for location records, so callers can insert a fix, list rows not yet
 * uploaded, read the newest row and prune old rows without reaching the database directly.
 */
package com.library.location.repository

import com.blankj.utilcode.util.Utils
import com.library.location.service.model.entity.LocationDatabase
import com.library.location.service.model.entity.LocationRecord

class LocationRepository {

    /**
     * The database is opened on first use with the application context, so creating a repository
     * does no database work.
     */
    private val mLocationDao by lazy {
        LocationDatabase.getInstance(Utils.getApp()).getLocationDao()
    }

    fun insertLocationRecord(locationRecord: LocationRecord) {
        mLocationDao.insert(locationRecord)
    }

    fun queryUnUploadLocationRecord(): List<LocationRecord> {
        return mLocationDao.queryLocationRecordsByUploadStatus(false)
    }

    fun queryLatestLocationRecord(): LocationRecord? {
        return mLocationDao.queryLatestLocationRecord()
    }

    fun clearData() {
        mLocationDao.clearData()
    }
}
