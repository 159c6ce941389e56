/*
 * Declares the Room operations the repository calls: insert, filter by the upload flag, fetch the
 * newest row and delete old rows.
 */
package com.library.location.service.model.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface LocationRecordDao {
    /**
     * 向数据库中插入一条新的位置记录数据
     *
     * @param locationRecord 要插入的位置记录实体对象
     */
    @Insert
    fun insert(locationRecord: LocationRecord)

    /**
     * 从数据库中查询所有未上传的位置记录数据
     *
     * @param isUploaded 上传状态
     * @return 符合条件的位置记录列表
     */
    @Query("SELECT * FROM LocationRecord WHERE isUploaded = :isUploaded")
    fun queryLocationRecordsByUploadStatus(isUploaded: Boolean): List<LocationRecord>

    /**
     * 获取最新的位置记录
     *
     * @return 如果存在最新的记录，则返回 LocationRecord 对象，否则返回 null
     */
    @Query("SELECT * FROM LocationRecord ORDER BY id DESC LIMIT 1")
    fun queryLatestLocationRecord(): LocationRecord?

    /**
     * 清空一天前的数据
     *
     */
    @Query("DELETE FROM LocationRecord WHERE timestamp < strftime('%s', 'now', '-1 day') * 1000")
    fun clearData()
}
