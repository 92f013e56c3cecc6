/*
 * Account screen that shows the user's avatar and nickname and offers logout and account deletion.
 * initViews takes the shared AccountViewModel, finds the views, attaches click listeners and then
 * fills in the user info. Both actions first ask for confirmation in a MessageDialog and call the
 * view model only after the user confirms.
 */
package com.zenvivel.note.account

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zenvivel.note.R
import com.zenvivel.note.activity.BaseToolbarActivity
import com.zenvivel.note.dialog.MessageDialog
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.note.utils.DimensionUtils

class AccountManageActivity : BaseToolbarActivity() {

    private var toolbar: Toolbar? = null
    private var avatarView: ImageView? = null
    private var nameView: TextView? = null
    private var logoutCard: CardView? = null
    private var deleteAccountCard: CardView? = null
    /**
     * Assigned in initViews. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mAccountViewModel: AccountViewModel

    override fun getLayoutId() = R.layout.activity_account_manage

    override fun getThemeResId() = R.style.AppThemeCompat_NoActionBar

    override fun onPrepare() {
    }

    override fun isToolbarEnabled() = true

    override fun getToolbarId() = R.id.toolbar2

    override fun initViews() {
        // Must be set before bindUserInfo runs and before any click, because both read this view
        // model.
        mAccountViewModel = AccountViewModel.getInstance()
        toolbar = findViewById(R.id.toolbar2)
        avatarView = findViewById(R.id.iv_item_head_color)
        nameView = findViewById(R.id.tv_item_book_name)
        logoutCard = findViewById(R.id.card_logout)
        deleteAccountCard = findViewById(R.id.card_delete_account)
        logoutCard?.setOnClickListener { view ->
            onLogoutClick(view)
        }
        deleteAccountCard?.setOnClickListener { view ->
            onDeleteAccountClick(view)
        }
        bindUserInfo()
    }

    override fun onNavigateBack() {
        finish()
    }

    private fun onLogoutClick(view: View) {
        val dialog = MessageDialog()
        dialog.showDialog(
            supportFragmentManager,
            "确定要退出吗？"
        ) { isConfirm ->
            if(isConfirm) {
                // For logout the analytics event is sent before the view model call. For deletion
                // it is sent after.
                UMPostUtils.onEvent(this, "logout")
                mAccountViewModel.logout(this, true)
            }
        }
    }

    private fun onDeleteAccountClick(view: View) {
        val dialog = MessageDialog()
        dialog.showDialog(
            supportFragmentManager,
            "注销账号将删除您的全部记录信息，包括您已购买的会员权益，确认要注销吗？"
        ) { isConfirm ->
            if(isConfirm) {
                mAccountViewModel.unregister(this)
                UMPostUtils.onEvent(this, "deletions_successful")
            } else {
                // Only this dialog's cancel path dismisses the dialog directly.
                dialog.dismiss()
            }
        }
    }

    private fun bindUserInfo() {
        // Load avatar
        avatarView?.let { av ->
            Glide.with(this)
                .load(mAccountViewModel.headImgUrl)
                .placeholder(R.mipmap.wdzhunew)
                .apply(RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(DimensionUtils.dp2px(this, 96F)))
                )
                .into(av)
        }

        // Set name
        nameView?.run {
            // Set once, when the views are initialized, so later changes in the view model are not
            // shown on this screen.
            text = mAccountViewModel.nickName
        }
    }
}
