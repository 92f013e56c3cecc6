/*
 * Shows one banner image per entry of a JSON array in a ViewPager and routes banner clicks by URL
 * prefix. The constructor builds one ImageView per entry up front, and instantiateItem and
 * destroyItem add and remove those same views by position. instantiateItem loads the "banner"
 * image with Glide when the entry allows it, records the entry's "open_url" in statisticInfos for
 * getPackageNameByPosition, and installs a click listener that calls openUrl. openUrl logs a click
 * event and then hands the URL to ChannelMgr, WebViewMgr or the registered
 * OnBannerClickDownloadListener.
 */
package com.dt.idobox.body;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvivel.umlibrary.UMPostUtils;
import com.dt.idobox.R;
import com.dt.idobox.analysis.AnalysisDataProvider;
import com.dt.idobox.mgr.ChannelMgr;
import com.dt.idobox.mgr.WebViewMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"UseSparseArrays"})
public class BnrAdapter extends PagerAdapter implements AnalysisDataProvider {
    private Context context;

    private JSONArray mBnrArray;

    // Zero means unset; the getters below lazily fall back to R.drawable.banner_default.
    private int defaultImgResId = 0;
    private int errorImgResId = 0;

    public int getDefaultImgResId() {
        if (defaultImgResId == 0)
            defaultImgResId = R.drawable.banner_default;
        return defaultImgResId;
    }

    public int getErrorImgResId() {
        if (errorImgResId == 0)
            errorImgResId = R.drawable.banner_default;
        return errorImgResId;
    }

    // Indexed by page position and filled once in the constructor, so a page reuses the same
    // ImageView each time it is instantiated.
    private ArrayList<View> mListView = new ArrayList<>();

    // Maps a position to its "open_url". An entry appears only after that page has been
    // instantiated with a non-empty URL, so lookups return null otherwise.
    private Map<Integer, String> statisticInfos;

    private RequestOptions mRequestOptions;

    private OnBannerClickDownloadListener mOnBannerClickDownloadListener;
    private WebViewMgr mWebViewMgr;

    public BnrAdapter(JSONArray bannerJsonArr, Context mContext) {
        this.mBnrArray = bannerJsonArr;
        context = mContext;
        // Glide keeps the memory cache, caches all variants on disk and center-crops each loaded
        // banner.
        mRequestOptions = new RequestOptions().skipMemoryCache(false).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

        // bannerJsonArr must be non-null here, because length() is called on it directly.
        for (int i = 0; i < bannerJsonArr.length(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mListView.add(imageView);
        }

        statisticInfos = new HashMap<>();
        mWebViewMgr = new WebViewMgr();
    }

    @Override
    public void destroyItem(ViewGroup container, final int position,
                            Object object) {
        // Removes the cached view for the position, which stays in mListView so it can be added
        // again later.
        container.removeView(mListView.get(position));
    }

    @Override
    public int getCount() {
        // A null array yields zero pages.
        return null != mBnrArray ? mBnrArray.length() : 0;
    }

    @Override
    public int getDataCount() {
        return getCount();
    }

    @Override
    public String getPackageNameByPosition(int position) {
        return statisticInfos.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mListView.get(position);
        try {
            if (mBnrArray != null && mBnrArray.length() > 0) {
                // The image loads only when "is_open" is 1 and isShowImage accepts "app_packge".
                // For example, {"is_open":1} with no "app_packge" loads. A missing "is_open" reads
                // as 0, so nothing is loaded and the view keeps its current content.
                if (mBnrArray.getJSONObject(position).optInt("is_open") == 1
                        && isShowImage(mBnrArray.getJSONObject(position).optJSONObject("app_packge"))) {
                    Glide.with(context)
                            .load(mBnrArray.getJSONObject(position).optString("banner"))
                            .apply(mRequestOptions)
                            .into((ImageView) view);
                }


                if (!TextUtils.isEmpty(mBnrArray.getJSONObject(position).optString("open_url"))) {
                    statisticInfos.put(position, mBnrArray.getJSONObject(position).optString("open_url"));
                }

                // The URL is read from mBnrArray when the click happens, so an array swapped in
                // through setBannerObj changes the target.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            openUrl(mBnrArray.getJSONObject(position).optString("open_url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // JSON errors are only printed, and the view is still added and returned, so the pager
            // always gets a page.
            e.printStackTrace();
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager destroys and recreates every page on notifyDataSetChanged, which makes the
        // pages reload from the current mBnrArray.
        return POSITION_NONE;
    }

    // A null object (the entry's "app_packge") shows the banner. A non-null one needs the name
    // "All" or this app's package.
    public boolean isShowImage(JSONObject obj) {
        if (obj == null)
            return true;

        return obj.optString("name").equals("All")
                || obj.optString("name").equals(context.getPackageName());
    }

    // The pages show the new data only after notifyDataSetChanged is called.
    public void setBannerObj(JSONArray bannerJsonArr) {
        this.mBnrArray = bannerJsonArr;
    }

    public void openUrl(String url) {

        if ( TextUtils.isEmpty(url)) {
            return;
        }
        // 对渠道包进行统计。包名_ibox_scroll_banner_click_地址
        UMPostUtils.INSTANCE.onEvent(context, context.getPackageName() + "_ibox_scroll_banner_click_" + url);
        if (url.indexOf("market") == 0) {
            ChannelMgr.appRate(context, url.replaceAll("market://", ""));
        } else if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
            mWebViewMgr.startWebViewActivity(context, url, "box_banner");
        } else if (url.indexOf("download://") == 0) {
            String packgeName = url.replaceAll("download://", "");
            if (null != mOnBannerClickDownloadListener) {
                mOnBannerClickDownloadListener.onBannerClickDownload(packgeName, 0);
                UMPostUtils.INSTANCE.onEvent(context, packgeName + "_" + context.getPackageName() + "_ibox_scroll_banner_download_onclick");
            }
        }
    }

    public void setOnBannerClickListener(
            OnBannerClickDownloadListener listener) {
        this.mOnBannerClickDownloadListener = listener;
    }

    public void setErrorImgResId(int resId) {
        errorImgResId = resId;
    }

    public interface OnBannerClickDownloadListener {
        void onBannerClickDownload(String packgeName, int pluginId);
    }
}
