/*
 * Shows the membership-success layout under a white toolbar with back navigation enabled.
 * initViews tints the toolbar's navigation icon black so it stays visible on the white bar, and
 * going back simply finishes the activity.
 */
package com.zenvivel.note.account

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.zenvivel.note.activity.BaseToolbarActivity
import com.zenvivel.toutiaolibrary.R

class VipSuccessActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int = com.zenvivel.toutiaolibrary.R.layout.activity_vip_success

    override fun initData() {
    }

    override fun getToolbarId(): Int = com.zenvivel.toutiaolibrary.R.id.toolbar

    override fun isBackNavigationEnabled(): Boolean = true

    override fun getToolbarColor(): Int = R.color.white

    override fun initViews() {
        findViewById<Toolbar>(com.zenvivel.toutiaolibrary.R.id.toolbar)
            .navigationIcon?.setTint(ContextCompat.getColor(this, R.color.black))
    }

    override fun onNavigateBack() {
        finish()
    }
}
