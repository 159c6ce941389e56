/*
 * Route path strings under /app, referenced by name instead of as repeated literals.
 */
package com.edu.suda.tec.utils

const val MESSAGE_ACTIVITY = "/app/message"
const val WEB_ACTIVITY = "/app/web"

const val ONE_PX_WEB_ACTIVITY = "/app/one_px_web"
