/*
 * Serializable group of OftenIconEntity items under a type; both values must be given when it is
 * constructed.
 */
package com.edu.suda.tec.net

import com.edu.suda.tec.model.OftenIconEntity

import java.io.Serializable

data class ServiceCategory(var type: String, var list: List<OftenIconEntity>):Serializable
