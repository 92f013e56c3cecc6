/*
 * Reports "load more" when a vertical list stops scrolling with its last item fully visible after
 * the content moved toward the end. onScrolled records whether the latest scroll delta was
 * positive, and onScrollStateChanged reads that flag once the list goes idle. Subclasses decide
 * what loading more means.
 */
package api.txInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerOnScrollListener : RecyclerView.OnScrollListener() {
    private var isSlidingUpward = false
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Any layout manager that is not a LinearLayoutManager or a subclass of it makes this cast
        // throw ClassCastException.
        val manager = recyclerView.layoutManager as LinearLayoutManager?
        // 当不滑动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的itemPosition
            val lastItemPosition = manager!!.findLastCompletelyVisibleItemPosition()
            // With 10 items, onLoadMore runs only when position 9 is fully visible and the last
            // scroll delta was positive.
            val itemCount = manager.itemCount
            // 判断是否滑动到了最后一个item，并且是向上滑动
            if (lastItemPosition == itemCount - 1 && isSlidingUpward) {
                //加载更多
                onLoadMore()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // 大于0表示正在向上滑动，小于等于0表示停止或向下滑动
        isSlidingUpward = dy > 0
    }

    abstract fun onLoadMore()
}
