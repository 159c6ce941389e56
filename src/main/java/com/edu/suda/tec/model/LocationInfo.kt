/*
 * Holds a longitude and latitude as strings, both empty by default.
 */
package com.edu.suda.tec.model

 data class LocationInfo(
    var longitude: String = "",
    var latitude: String = ""

)
