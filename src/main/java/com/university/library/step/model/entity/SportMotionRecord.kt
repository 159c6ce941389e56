/*
 * Defines the Room row for one exercise record in the SportMotion table, keyed by a generated id.
 * The table is indexed on user_guid plus create_time, the columns the DAO filters and sorts by.
 * Route points are kept as plain strings, and two helpers split distance into a display number and
 * a unit.
 */
package com.university.library.step.model.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 类功能：运动记录实体类
 */
@Entity(tableName = "SportMotion", indices = [Index(value = ["user_guid","create_time"])])
class SportMotionRecord: Serializable {
    /**
     * Generated on insert: a record left at the default 0 gets a new row id, so REPLACE never
     * overwrites an earlier run.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    /**
     * A null value never matches the DAO's equality filter on this column.
     */
    @ColumnInfo(name = "user_guid")
    var userGuid : String? =null//用户标识

    @ColumnInfo(name = "start_point")
    var startPoint : String? = null//路径起始点

    @ColumnInfo(name = "end_point")
    var endPoint : String? = null //路径结束点

    @ColumnInfo(name = "path_line_point")
    var pathLinePoints : String? = null //路径点集合

    @ColumnInfo(name = "distance")
    var distance : Double? = 0.0//运动距离

    @ColumnInfo(name = "duration")
    var duration : Long? = 0//运动时长

    @ColumnInfo(name = "start_time")
    var startTime : Long? = 0//开始时间

    @ColumnInfo(name = "end_time")
    var endTime : Long? = 0//结束时间

    @ColumnInfo(name = "calorie")
    var calorie : Double? = 0.0//运动热量
    @ColumnInfo(name = "speed")
    var speed : String? = null//运动速度

    @ColumnInfo(name = "cadence")
    var cadence : String? = null//步调-->频
    @ColumnInfo(name = "distribution")
    var distribution : Double? = 0.0//距离分布
    /**
     * Sort key for every DAO query; stays null unless set before insert.
     */
    @ColumnInfo(name = "create_time")
    var createTime:Long? =null //创建时间--需要建立索引


    /**
     * Pairs with getDistanceValue: under 1000 gives "米", and anything else, null included, gives
     * "公里".
     */
    fun getDistanceUnit(): String{
        return if(distance != null && distance!! < 1000.0){
            "米"
        }else{
            "公里"
        }
    }


    /**
     * 850.0 gives "850.0" and 1500.0 gives "1.5"; exactly 1000.0 already switches to kilometres
     * and gives "1.0".
     */
    fun getDistanceValue(): String{
        return  if(distance == null ){
            "--"
        }else if (distance!! < 1000.0) {
            String.format("%.1f", distance)
        } else {
            String.format("%.1f",distance!! / 1000)
        }
    }

}
