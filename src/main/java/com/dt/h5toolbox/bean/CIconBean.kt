package com.dt.h5toolbox.bean

/**
 * A desktop icon the portal page offers to create: its name, icon image URL, the page URL it
 * opens and the page's own id for it.
 */
data class CIconBean(var name: String, var icon: String, var url: String, var id: String)
