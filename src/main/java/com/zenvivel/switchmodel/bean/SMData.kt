/*
 * Mutable data holder for one entry: a Boolean, three Strings and an Int.
 */
package com.zenvivel.switchmodel.bean

data class SMData(
    var adIsOpen: Boolean,
    var uadActionKey: String,
    var uadActionDescription: String,
    var uadIntervalSeconds: Int,
    var uadSdkSort: String
)
