package ads

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.zenvivel.switchmodel.bean.SMData
import com.zenvivel.switchmodel.bean.SMResponseData
import com.zenvivel.switchmodel.util.SwitchConfigStore

/**
 * The app's ad switches. They come from the switch config kept in [SwitchConfigStore] under
 * [CONFIG_KEY] (an [SMResponseData] as JSON, one [SMData] per ad place, keyed by uadActionKey);
 * with no config stored, every ad is off.
 */
class AdManager private constructor() {

    private val config = Config()

    /** The config is read where it is used, so a newly stored one counts at once. */
    fun init(context: Context, packageName: String, versionName: String, channel: String) {
        Log.i(TAG, "init $packageName $versionName $channel")
    }

    /** Ads are on when the stored config opens at least one ad place. */
    fun isAdEnabled(context: Context): Boolean = config.entries(context).any { it.adIsOpen }

    fun getConfig(): Config = config

    class Config {

        /** Seconds between two ads of the place [key]; 0 when that place is off or not configured. */
        fun getInterval(context: Context, key: String): Int =
            entry(context, key)?.takeIf { it.adIsOpen }?.uadIntervalSeconds ?: 0

        fun isOpen(context: Context, key: String): Boolean = entry(context, key)?.adIsOpen == true

        private fun entry(context: Context, key: String): SMData? = entries(context).firstOrNull { it.uadActionKey == key }

        internal fun entries(context: Context): List<SMData> {
            val json = SwitchConfigStore.getString(context, CONFIG_KEY, "")
            if (json.isEmpty()) return emptyList()
            return try {
                Gson().fromJson(json, SMResponseData::class.java)?.data ?: emptyList()
            } catch (e: Exception) {
                Log.e(TAG, "bad switch config", e)
                emptyList()
            }
        }
    }

    companion object {
        private const val TAG = "AdManager"

        /** The [SwitchConfigStore] key that holds the switch config. */
        const val CONFIG_KEY = "switch_config"

        private val manager by lazy { AdManager() }

        @JvmStatic
        fun getInstance(): AdManager = manager
    }
}
