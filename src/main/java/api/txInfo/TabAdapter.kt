/*
 * Shows a row of tab titles and tracks the selected one in a Boolean list that runs parallel to
 * the titles. The first tab starts selected. A click clears every flag, sets the clicked one,
 * rebinds all rows, and then tells the listener. Binding draws the selected title larger and in a
 * different color than the others.
 */
package api.txInfo

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotro.sdk.gdt.R

class TabAdapter constructor(context: Context, mData: Array<String>, listener: TabOnItemClickListener):RecyclerView.Adapter<TabAdapter.TabViewHolder>()  {
    private val context = context
    private val mData: Array<String> = mData
    private val listener:  TabOnItemClickListener = listener
    /**
     * One flag per title, using the same index as mData. After construction or any click, exactly
     * one flag is true.
     */
    private val isClicks: ArrayList<Boolean> = ArrayList()

    init {
        isClicks.clear()
        if (mData.size > 0) {
            var i = 0
            val size = mData.size
            while (i < size) {
                isClicks.add(false)
                i++
            }
        }
        // Needs at least one title. With an empty array the list stays empty, and this assignment
        // throws IndexOutOfBoundsException.
        isClicks[0] = true
    }
    override fun getItemCount(): Int {
        return mData.size
    }
    /**
     * 这里返回自定义的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        return TabViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tab_item, parent, false))
    }
    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.title.text = mData[position]
        holder.title.setOnClickListener {
            v: View ->
            if (isClicks.size > 0) {
                var i = 0
                val size = isClicks.size
                while (i < size) {
                    isClicks[i] = false
                    i++
                }
            }
            // The flag uses the holder's current layout position, while the listener below gets
            // the position captured when the row was bound.
            isClicks[holder.layoutPosition] = true
            // Rebinds every row so that the previously selected title is restyled as well.
            notifyDataSetChanged() //数据发生变化
            // click
            listener.onItemClick(v, position)
        }
        holder.itemView.tag = holder.title
        // The selected title is 18sp in one color, and all other titles are 15sp in another.
        if (isClicks[position]) {
            holder.title.setTextColor(Color.parseColor("#876742"))
            holder.title.setTextSize(18F)
        } else {
            holder.title.setTextColor(Color.parseColor("#9B7242"))
            holder.title.setTextSize(15F)
        }
    }

    interface TabOnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }
    /**
     * Holds the tab_title TextView, looked up once for each inflated row.
     */
    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        init {
            title = itemView.findViewById<View>(R.id.tab_title) as TextView
        }
    }

}
