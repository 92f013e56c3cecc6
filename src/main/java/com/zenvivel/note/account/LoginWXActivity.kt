/*
 * Login screen: it logs a page-view event, greets the user with the app name, and starts login
 * through AccountViewModel.openWeChat only when the agreement checkbox is ticked. When the box is
 * unticked it shows a custom tip toast instead. The agreement sentence carries two clickable spans
 * that open the privacy policy and user agreement screens. The instance registered in initViews
 * can be reached through the companion's getCurrent, so code outside the class can call
 * onLoginSuccess, which logs a success event with the same form tag and closes the screen.
 */
package com.zenvivel.note.account

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.zenvivel.privacy.AgreementActivity
import com.zenvivel.privacy.PrivacyPolicyActivity
import com.zenvivel.toutiaolibrary.R
import com.zenvivel.note.activity.BaseToolbarActivity
import com.zenvivel.note.utils.CommonUtils
import util.AppIconUtil

class LoginWXActivity : BaseToolbarActivity() {

    /**
     * Holds the instance that last ran initViews until it is destroyed. getCurrent returns null
     * otherwise.
     */
    companion object LoginWXHolder {

        /**
         * This slot is shared by all instances, and a newer screen's initViews overwrites it. That
         * is why onDestroy clears it only when it still points at the instance being destroyed.
         */
        private var current : LoginWXActivity? = null

        fun getCurrent() : LoginWXActivity? {
            return current
        }

    }

    private lateinit var agreeText: TextView
    private lateinit var appNameText: TextView
    private lateinit var loginWxLayout: TextView
    private lateinit var agreeCheckBox: CheckBox
    private lateinit var closeView: TextView
    private var accountViewModel = AccountViewModel.instance
    /**
     * Source tag read on first use from the launching intent's "form" extra, null when the extra
     * is absent. Both recordEvent calls here pass it, so the show and success events carry the
     * same tag.
     */
    private val form by lazy {
        intent.getStringExtra("form")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_wx
    }

    override fun getThemeResId(): Int {
        return com.zenvivel.toutiaolibrary.R.color.white
    }

    override fun onPrepare() {

    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getToolbarId(): Int {
        return R.id.toolbar;
    }

    override fun initViews() {
        // Logged on every initViews run with the caller's tag, for example "my_page" when opened
        // from MineActivity.
        CommonUtils.recordEvent(this, "login_page_show_p", form)
        // From here getCurrent returns this screen; onDestroy sets it back to null.
        current = this
        agreeText = findViewById(R.id.agreed_text)
        appNameText = findViewById(R.id.app_name)
        loginWxLayout = findViewById(R.id.login_wx)
        agreeCheckBox = findViewById(R.id.agree_checkbox)
        closeView = findViewById(R.id.close)
        closeView.setOnClickListener{
            onCloseClick(it);
        };
        val sb = StringBuilder()
        sb.append("Hello~").append("\n").append("欢迎来到" + AppIconUtil.getAppName(this))

        appNameText.text = sb.toString()

        setupAgreementText()

        loginWxLayout.setOnClickListener{
            onLoginClick(it)
        }

    }

    /**
     * Builds the agreement sentence and turns its two bracketed titles into links, taking the
     * offsets from indexOf on the same builder, so each title must be present. The four-character
     * prefix puts the privacy title at 4 to 10, and after the two-character joiner the agreement
     * title sits at 12 to 18.
     */
    private fun setupAgreementText() {
        val sb = StringBuilder()
        sb.append("我已阅读")
            .append("《隐私政策》").append("以及")
            .append("《用户协议》")


        val spannableString = SpannableString(sb.toString())
        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@LoginWXActivity, PrivacyPolicyActivity::class.java))
            }

            // Paints the link in the accent colour without the default underline; both spans use
            // this look.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#E9A94F")
                ds.isUnderlineText = false
            }
        }

        val agreeClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@LoginWXActivity, AgreementActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#E9A94F")
                ds.isUnderlineText = false
            }

        }
        val privacyStart = sb.indexOf("《隐私政策》")
        val agreementStart = sb.indexOf("《用户协议》")
        spannableString.setSpan(privacyClickableSpan, privacyStart, privacyStart + "《隐私政策》".length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(agreeClickableSpan, agreementStart, agreementStart + "《用户协议》".length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreeText.text = spannableString
        // LinkMovementMethod routes taps on the TextView to the ClickableSpans, and without it the
        // titles would not react. The transparent highlight hides the tap background.
        agreeText.movementMethod = LinkMovementMethod.getInstance()
        agreeText.highlightColor = Color.TRANSPARENT
    }

    override fun onNavigateBack() {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (current == this) current = null
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * A ticked box hands off to the view model. Otherwise the tip layout is inflated with no
     * parent, since a toast view has none, and shown briefly at the bottom, raised 350 pixels.
     */
    private fun onLoginClick(view: View) {
        if (agreeCheckBox.isChecked) {
            accountViewModel.openWeChat(this)

        } else {
            val agreeTipsLayout  = layoutInflater.inflate(R.layout.toast_agree_tips, null)
            val toast = Toast(this)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = agreeTipsLayout
            toast.setGravity(Gravity.BOTTOM, 0, 350)
            toast.show()
        }
    }

    fun onLoginSuccess() {
        CommonUtils.recordEvent(this, "login_success_p", form)
        finish()
    }

}
