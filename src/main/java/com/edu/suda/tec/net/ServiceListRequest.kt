/*
 * ApiBaseRequest subclass that only adds a nullable noArg, null by default; it is not a data
 * class.
 */
package com.edu.suda.tec.net

class ServiceListRequest(var noArg: String? = null) : ApiBaseRequest()
