/*
 * Declares an empty class with no members or behavior.
 */
package com.edu.suda.tec.net.interceptor

class OriginInterceptor
