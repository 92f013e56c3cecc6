/*
 * Wraps a mutable list of SMData entries with Int status and timestamp fields.
 */
package com.zenvivel.switchmodel.bean

data class SMResponseData(
    var data: MutableList<SMData>,
    var statusCode: Int,
    var timeStamp: Int
)
