/*
 * Defines one stored location fix. Room maps it to a table named LocationRecord, the name the
 * DAO's queries use.
 */
package com.library.location.service.model.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class LocationRecord {
    /**
     * Left at 0 so that Room assigns the next row id on insert; the in-memory object's id is not
     * updated and stays 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "latitude")
    var latitude: Double = 0.0

    @ColumnInfo(name = "longitude")
    var longitude: Double = 0.0

    /**
     * Milliseconds since the epoch, taken from the fix time; clearData compares against this unit.
     */
    @ColumnInfo(name = "timestamp")
    var timestamp: Long = 0

    @ColumnInfo(name = "address")
    var address: String = ""

    @ColumnInfo(name = "location_type")
    var locationType: Int = -1

    /**
     * 0 高德地图
     */
    @ColumnInfo(name = "from")
    var from: Int = -1

    @ColumnInfo(name = "isUploaded")
    public var isUploaded: Boolean = false

    override fun toString(): String {
        return "latitude=$latitude,longitude=$longitude,timestamp=$timestamp,address=$address,from=$from,"
    }
}
