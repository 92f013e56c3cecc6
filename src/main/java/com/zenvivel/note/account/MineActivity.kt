/*
 * Profile screen that switches between showing the logged-in name and a login prompt, and routes
 * taps to login, account management, membership, backup, password, feedback, recycle bin, about
 * and tutorial screens. initViews subscribes to the view model's ticket LiveData, and each
 * delivered ticket re-runs refreshLoginState, which reloads the avatar and nickname and toggles
 * the two labels. onResume applies the logged-out state directly and asks the view model to query
 * user info on every resume. Login entry points pass a "form" extra so LoginWXActivity can tag its
 * events with where the user came from.
 */
package com.zenvivel.note.account

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zenvivel.note.MyApplication
import com.zenvivel.toutiaolibrary.R
import com.zenvivel.note.activity.BackUPActivity
import com.zenvivel.note.activity.BaseToolbarActivity
import com.zenvivel.note.activity.RecycleActivity
import com.zenvivel.note.bean.ThirdUserTicket
import com.zenvivel.note.utils.CommonUtils
import com.zenvivel.note.utils.DialogUtils
import com.zenvivel.note.utils.DimensionUtils
import com.zenvivel.note.utils.GlobalConfig
import com.zenvivel.umlibrary.UMPostUtils
import com.pelverix.body.AboutActivity
import mail.MailSender

class MineActivity : BaseToolbarActivity() {

    /**
     * Assigned from AccountViewModel.instance in initViews; it must be set before onResume reads
     * it.
     */
    lateinit var accountViewModel: AccountViewModel
    private lateinit var avatarView: AppCompatImageView;
    private lateinit var memberBannerView: View;
    private lateinit var nameText : TextView;
    private lateinit var noLoginText : TextView;
    private lateinit var membershipText : TextView;
    private lateinit var membershipTimeText   : TextView;
    private lateinit var viewNowText : TextView;
    private lateinit var backupItem : TextView;
    private lateinit var passwordItem : TextView;
    private lateinit var feedbackItem : TextView;
    private lateinit var recycleBinItem : TextView;
    private lateinit var aboutItem : TextView;
    private lateinit var tutorialItem : TextView;




    override fun getLayoutId(): Int {
        return  R.layout.activity_mine
    }

    override fun onPrepare() {

    }

    override fun getToolbarId(): Int {
        return R.id.toolbar;
    }

    override fun initViews() {

        accountViewModel = AccountViewModel.instance

        observeTicket()//数据变动时刷新

        // Must run before the listeners below, since they are attached to these lateinit views.
        bindViews()

        avatarView.setOnClickListener {
            onAvatarClick(it)
        }

        nameText.setOnClickListener {
            onNameClick(it)
        }

        noLoginText.setOnClickListener {
            onNoLoginClick(it)
            
        }
        viewNowText.setOnClickListener {
            onViewNowClick(it)
        }


        backupItem.setOnClickListener {
            onBackupClick(it)
        }

        passwordItem.setOnClickListener {
            onPasswordClick(it)
        }

        feedbackItem.setOnClickListener {
            onFeedbackClick(it)
        }

        recycleBinItem.setOnClickListener {
            onRecycleBinClick(it)
        }

        aboutItem.setOnClickListener {
            onAboutClick(it)
        }

        tutorialItem.setOnClickListener {
            onTutorialClick(it)
        }


    }

    override fun onResume() {
        super.onResume()

        // The logged-out state is applied here directly, while the logged-in display is updated
        // only through the ticket observer.
        if (!accountViewModel.isLoggedIn()) {
            refreshLoginState()
        }
        accountViewModel.queryUserInfo(this)
    }

    /**
     * 简单获取控件
     */
    private fun bindViews() {
        this.avatarView       = findViewById(R.id.mine_avatar)
        this.nameText         = findViewById(R.id.mine_name)
        this.noLoginText      = findViewById(R.id.mine_no_login)
        this.membershipText   = findViewById(R.id.membership)
        this.membershipTimeText = findViewById(R.id.membership_time)
        this.viewNowText      = findViewById(R.id.check_now)
        this.memberBannerView = findViewById(R.id.member_banner)

        this.backupItem       = findViewById(R.id.backup)
        this.passwordItem     = findViewById(R.id.password)
        this.feedbackItem     = findViewById(R.id.feedback)
        this.recycleBinItem   = findViewById(R.id.recycle_bin)
        this.aboutItem        = findViewById(R.id.about)
        this.tutorialItem     = findViewById(R.id.tutorial)
    }

    /**
     * 观察ticket
     */
    private fun observeTicket() {
        // The emitted ticket is ignored; login state is re-read from the view model.
        val functionObserver = Observer<ThirdUserTicket> {
            this.refreshLoginState()
        }
        accountViewModel.ticketLiveData.observe(this, functionObserver)
    }

    private fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }



    /**
     * Logged-in users go to account management and others to login, both tagged my_page;
     * onNameClick routes the same way.
     */
    private fun onAvatarClick(view: View) {
        //跳转登陆页面
        val intent: Intent = if (accountViewModel.isLoggedIn()) {
            //已经登录
            Intent(applicationContext, AccountManageActivity::class.java)
        } else {
            //跳转登陆
            Intent(applicationContext, LoginWXActivity::class.java)
        }
        intent.putExtra("form", "my_page")
        startActivity(intent)
    }

    private fun onNameClick(view: View) {
        //跳转登陆页面
        val intent: Intent = if (accountViewModel.isLoggedIn()) {
            //已经登录
            Intent(applicationContext, AccountManageActivity::class.java)
        } else {
            //跳转登陆
            Intent(applicationContext, LoginWXActivity::class.java)
        }
        intent.putExtra("form", "my_page")
        startActivity(intent)
    }

    /**
     * refreshLoginState shows this label only when logged out, so it opens login without checking.
     */
    private fun onNoLoginClick(view: View) {
        //跳转登陆页面
        val intent: Intent =  Intent(applicationContext, LoginWXActivity::class.java)
        intent.putExtra("form", "my_page")
        startActivity(intent)
    }

    /**
     * When logged in, this records a payment show event and opens the VIP page through
     * MyApplication. Otherwise it opens login tagged check_immediately, so the login events carry
     * this source.
     */
    private fun onViewNowClick(view: View) {
        //跳转到会员页
        if (AccountViewModel.instance.isLoggedIn()) {
            CommonUtils.recordEvent(this, "payment_show_p", "check_immediately")
            (application as MyApplication).startVipPage(this)
        } else {
            val intent = Intent(applicationContext, LoginWXActivity::class.java)
            intent.putExtra("form", "check_immediately")
            startActivity(intent)
        }

    }


    private fun onBackupClick(view: View) {
        startActivity(Intent(applicationContext, BackUPActivity::class.java))
    }

    /**
     * The title is empty when no password is stored and the literal title otherwise;
     * PasswordDialogCallback handles the dialog buttons.
     */
    private fun onPasswordClick(view: View) {
        DialogUtils.showSetPasswordDialog(this, if ((TextUtils.isEmpty(GlobalConfig.getPassword(this)))) "" else "修改密码", PasswordDialogCallback())
    }

    /**
     * Opens mail through MailSender with a fixed recipient and subject.
     */
    private fun onFeedbackClick(view: View) {
        MailSender.sendMail(applicationContext, "feedback@mail.example","意见反馈")
    }

    private fun onRecycleBinClick(view: View) {
        UMPostUtils.onEvent(applicationContext, "trash_bin_click")
        startActivity(Intent(applicationContext, RecycleActivity::class.java))
    }

    /**
     * Passes the fixed registration literal as the icpnum extra.
     */
    private fun onAboutClick(view: View) {
        val intent = Intent(this, AboutActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("icpnum", "京ICP备18003326号-40A")
        startActivity(intent)
    }

    private fun onTutorialClick(view: View) {
        startActivity(Intent(this, TutorialActivity::class.java))
    }

    override fun onNavigateBack() {
        finish()
    }


    /**
     * 更新UI显示
     */
    private fun refreshLoginState() {
        refreshProfile()
        val isLoggedIn = accountViewModel.isLoggedIn()
        if (isLoggedIn) {
            showView(nameText)
            hideView(noLoginText);

        } else {
            hideView(nameText)
            showView(noLoginText)
        }
    }

    /**
     * 加载头像和name
     */
    private fun refreshProfile() {
        val headImgUrl = if (accountViewModel.isLoggedIn()) accountViewModel.headImgUrl else R.drawable.ic_avator_default;
            val requestOptions = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(DimensionUtils.dp2px(this, 96f)))
            Glide.with(this).load(headImgUrl).placeholder(R.drawable.ic_avator_default).apply(requestOptions).into(avatarView)

        nameText.text = accountViewModel.getNickName()
    }
}
