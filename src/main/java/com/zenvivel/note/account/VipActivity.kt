/*
 * Shows the membership plans in a two-column grid, lets the user pick one and pay for it, and
 * reacts to the purchase result. Each onResume asks PayViewModel for prices, and the priceLiveData
 * observer fills PriceAdapter and refreshes selectedTitle. The pay button runs onPayClick, which
 * checks the network and that the list is not empty. It then calls startPayment, which checks for
 * WeChat and a login before submitting the order. The result arrives as a broadcast on
 * PURCHASE_ACTION and is handled by ReceiveMessageHandler. selectedIndex and selectedTitle are
 * shared by the adapter, its holders and event logging.
 */
package com.zenvivel.note.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.privacy.WebViewActivity
import com.zenvivel.toutiaolibrary.R
import com.zenvivel.note.activity.BaseToolbarActivity
import com.zenvivel.note.bean.PriceBean
import com.zenvivel.note.pay.PayViewModel
import com.zenvivel.note.utils.CommonUtils
import com.zenvivel.note.utils.DialogUtils
import com.orm.SugarApp
import network.NetworkChecker
import payment.PayBroadcastActions
import java.math.BigDecimal
import java.math.RoundingMode

class VipActivity : BaseToolbarActivity() {

    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    /**
     * Position of the highlighted plan. It starts at the first item and is not reset when prices
     * reload.
     */
    private var selectedIndex = 0
    private var paymentStarted = false
    private var accountViewModel = AccountViewModel()
    private var payViewModel = PayViewModel()
    /**
     * Read by getPeriodUnit for every recorded event. It is updated when prices load, when an item
     * is clicked and when payment starts.
     */
    private var selectedTitle = ""
    /**
     * The adapter is built on first access in initViews. priceAdapter delegates to this Lazy, so
     * both names refer to one instance.
     */
    private val priceAdapterLazy = lazy { PriceAdapter() }
    private val priceAdapter by priceAdapterLazy
    private val purchaseReceiver = ReceiveMessageHandler()
    /**
     * Set only after registration succeeds, so onDestroy skips unregistering when registration
     * threw.
     */
    private var receiverRegistered = false

    /**
     * Any title without "月" counts as "year"; the title is the selected plan's from the time the
     * prices load.
     */
    private fun getPeriodUnit() = if (selectedTitle.contains("月")) "month" else "year"

    private fun onPayClick(view: View) {
        // The click is recorded before any check, so it is logged even when payment is refused.
        CommonUtils.recordEvent(this, "payment_continue_click_p", getPeriodUnit())
        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, "请检查网络后重试", Toast.LENGTH_SHORT).show()
            return
        }
        // The list is empty until the first price response arrives, so tapping before then shows
        // the same network hint instead of indexing into an empty list.
        if (priceAdapter.items.isEmpty()) {
            Toast.makeText(this, "请检查网络后重试", Toast.LENGTH_SHORT).show()
            return
        }
        val selectedOption = priceAdapter.items[selectedIndex]
        startPayment(selectedOption)
    }

    private fun onAgreementClick(view: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString(
            "web_url",
            "https://docs.example/notes-membership-service-agreement"
        )
        bundle.putString("title", getString(R.string.cloud_service_subscription_agreement))
        intent.putExtra("BUNDLE", bundle)
        startActivity(intent)
    }

    private fun startPayment(selected: PriceBean.DataBean) {
        // The checks run in order: WeChat must be installed, then the user must be logged in. A
        // logged-out user is sent to LoginWXActivity, and no order is submitted.
        if (!WXApiManager.getInstance().isInstalled(SugarApp.getSugarContext())) {
            Toast.makeText(this, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }
        if (!accountViewModel.isLoggedIn()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show()
            val intent = Intent(this, LoginWXActivity::class.java)
            startActivity(intent)
            return
        }
        val fpId = selected.fpId
        // Set here so that later success or cancel events report the unit of the plan actually
        // being paid for.
        selectedTitle = selected.fpTitle!!
        // The customer id comes from the ticket held in TicketStore.
        val customerId = TicketStore.getTicket()?.data?.userDo?.customerId
        payViewModel.submitOrder(this, fpId!!, customerId!!, "")
        paymentStarted = true
    }

    private fun observeViewModels() {
        // Runs on every price response. Because onResume refetches, it can run many times, and
        // each run replaces the whole list.
        payViewModel.priceLiveData.observe(this) { priceBean ->
            priceAdapter.loading = false
            priceAdapter.updateItems(priceBean.data!!)
            // If the kept index is past the end of the new list, the title falls back to empty,
            // which getPeriodUnit reports as year.
            selectedTitle = priceAdapter.items.getOrNull(selectedIndex)?.fpTitle ?: ""
            priceAdapter.notifyDataSetChanged()
        }
        // Whenever ticketLiveData emits, a dialog is shown and the activity finishes once the
        // dialog is dismissed. onPurchaseSuccess calls queryUserInfo on this same view model.
        accountViewModel.ticketLiveData.observe(this) { bean ->
            Log.e("aaaaaa", "createObserver:mAccountViewModel ")
            DialogUtils.showDialogWithDismissListener(this@VipActivity, object : DialogUtils.OnDismissCallback {
                override fun onDismiss() {
                    finish()
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun initData() {}

    override fun getToolbarId(): Int = R.id.toolbar

    override fun initViews() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = priceAdapter

        findViewById<TextView>(R.id.pay_open).setOnClickListener(this::onPayClick)
        findViewById<TextView>(R.id.agreement_text).setOnClickListener(this::onAgreementClick)
        // The observers use this activity as their lifecycle owner, so LiveData stops delivering
        // to them once it is destroyed.
        observeViewModels()

        try {
            val filter = IntentFilter(PayBroadcastActions.PURCHASE_ACTION)
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(purchaseReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(purchaseReceiver, filter)
            }
            receiverRegistered = true
        } catch (e: Exception) {
            Log.d("aaaaaa", e.toString())
        }
        payViewModel.registerWx(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a receiver that was actually registered is unregistered, because unregistering an
        // unknown receiver throws.
        if (receiverRegistered) unregisterReceiver(purchaseReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Prices are fetched on every resume, so returning from login or WeChat reloads the list.
        payViewModel.fetchPrices("", this)
    }

    override fun onNavigateBack() {
        finish()
    }

    /**
     * Binds price plans to item_open cells. updateItems replaces items wholesale, and the caller
     * has to notify the adapter afterwards.
     */
    inner class PriceAdapter : RecyclerView.Adapter<ViewHolder>() {

        var items: ArrayList<PriceBean.DataBean> = arrayListOf()
        var loading: Boolean = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_open, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Every cell gets its background set on each bind, either highlighted or plain. This
            // matters because recycled views would otherwise keep a stale highlight.
            if (selectedIndex == position) {
                holder.container?.setBackgroundResource(R.drawable.shap_rs72cb_ss33_t13dp)
            } else {
                holder.container?.setBackgroundResource(R.drawable.shap_s_ee_t_13dp)
            }
            val item = items[position]
            holder.titleView?.text = item.fpTitle
            holder.priceView?.text = ("" + item.fpPrice)
            holder.dailyPriceView?.apply {
                val builder = StringBuilder()
                if (item.fpTitle.contains("年")) {
                    builder.append("仅需")
                    builder.append(
                        (BigDecimal(item.fpPrice).divide(BigDecimal(365), 2, RoundingMode.HALF_UP)
                            .toDouble()).toString()
                    )
                    builder.append("元/天")
                } else {
                    builder.append("仅需")
                    builder.append(
                        (BigDecimal(item.fpPrice).divide(BigDecimal(30), 2, RoundingMode.HALF_UP)
                            .toDouble()).toString()
                    )
                    builder.append("元/天")
                }
                this.text = builder.toString()
            }
            // The badge shows only on yearly plans. INVISIBLE keeps its space, so the cells stay
            // aligned.
            if (item.fpTitle.contains("年")) {
                holder.badgeView?.visibility = View.VISIBLE
            } else {
                holder.badgeView?.visibility = View.INVISIBLE
            }
        }

        fun updateItems(list: List<PriceBean.DataBean>) {
            // The given list is kept as is, not copied.
            items = list as ArrayList<PriceBean.DataBean>
        }

        override fun getItemCount(): Int = items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are nullable, so a layout missing one of these ids leaves that part unbound
         * through the ?. calls instead of failing.
         */
        val container: View? = itemView.findViewById(R.id.container)
        val titleView: TextView? = itemView.findViewById(R.id.title)
        val dailyPriceView: TextView? = itemView.findViewById(R.id.daily_price)
        val priceView: TextView? = itemView.findViewById(R.id.price)
        val badgeView: TextView? = itemView.findViewById(R.id.badge)

        init {
            itemView.setOnClickListener(this::onItemClick)
        }

        private fun onItemClick(itemView: View) {
            // The previous index is kept so both the old and the new cell can be rebound. Tapping
            // the plan that is already selected returns before any redraw or event.
            val lastSelectedIndex = selectedIndex
            selectedIndex = adapterPosition
            if (lastSelectedIndex == selectedIndex) return
            priceAdapter.notifyItemChanged(lastSelectedIndex)
            priceAdapter.notifyItemChanged(selectedIndex)
            val selection = priceAdapter.items[selectedIndex]
            selectedTitle = selection.fpTitle!!
            CommonUtils.recordEvent(this@VipActivity, "payment_sku_click_p", getPeriodUnit())
        }
    }

    inner class ReceiveMessageHandler : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            try {
                // The int extra defaults to 0, and a null intent yields null, so in either case
                // neither branch below matches.
                val key = intent?.getIntExtra("key", 0)
                when {
                    key == 123 -> {
                        // Success handling is posted to the main thread after a 500 ms delay.
                        Handler(Looper.getMainLooper()).postDelayed({
                            onPurchaseSuccess(this@VipActivity)
                        }, 500)
                    }

                    key == 124 -> {
                        // A cancel only records an event, and the page stays open.
                        CommonUtils.recordEvent(this@VipActivity, "payment_cancel_purchase_p", getPeriodUnit())
                    }
                }
            } catch (e: Exception) {
                // Any exception while handling the broadcast closes the page after the same 500 ms
                // delay.
                Log.e("VipActivity", "onReceive: ", e)
                Handler(Looper.getMainLooper()).postDelayed({
                    closeAfterFailure(this@VipActivity)
                }, 500)
            }

        }

        private fun onPurchaseSuccess(act: VipActivity) {
            CommonUtils.recordEvent(act, "payment_purchase_success_p", getPeriodUnit())
            act.isFinishing
            Log.e("aaaaaa", "requestUserInfo: ")
            // Requests user info through the same AccountViewModel whose ticketLiveData observer
            // shows the closing dialog.
            accountViewModel.queryUserInfo(act)
        }

        private fun closeAfterFailure(activity: VipActivity) {
            activity.finish()
        }
    }

}
