/*
 * Shows the tutorial layout under a toolbar and tints the toolbar's back icon black in initViews;
 * toolbar back navigation closes the screen.
 */
package com.zenvivel.note.account

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.zenvivel.toutiaolibrary.R
import com.zenvivel.note.activity.BaseToolbarActivity

class TutorialActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_tutorial
    }

    override fun getThemeResId(): Int {
        // app color resource
        return 2131034950
    }

    override fun onPrepare() {

    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // This is null when the toolbar has no navigation icon, and in that case no tint is
        // applied.
        val navigationIcon: Drawable? = toolbar.navigationIcon
        navigationIcon?.setTint(ContextCompat.getColor(this, com.zenvivel.toutiaolibrary.R.color.black))
    }

    override fun onNavigateBack() {
        finish()
    }

}
