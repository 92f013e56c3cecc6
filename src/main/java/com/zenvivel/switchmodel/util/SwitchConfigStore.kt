/*
 * Stores string values by key in one Preferences DataStore and exposes them through getString and
 * putString, which block the caller by wrapping suspending DataStore calls in runBlocking.
 */
package com.zenvivel.switchmodel.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object SwitchConfigStore {

    /**
     * Created once at object level, because DataStore forbids two active instances for the same
     * file name.
     */
    private val dataStoreDelegate = preferencesDataStore(
        name = "switchmodel_dataStore_config"
    )

    private val Context.dataStore: DataStore<Preferences> by dataStoreDelegate

    fun getString(context: Context, key: String, defaultValue: String): String {
        var resultValue: String = defaultValue
        // Blocks the caller until the first snapshot of the preferences has been read
        runBlocking {
            context.dataStore.data.first {
                it[stringPreferencesKey(key)]?.let { value ->
                    resultValue = value
                }
                // Accepting the first snapshot even when the key is absent makes a missing key
                // return defaultValue.
                true
            }
        }
        return resultValue
    }

    @Throws(InterruptedException::class)
    fun putString(context: Context, key: String, value: String) {
        runBlocking {
            saveValue(context, key, value)
        }
    }


    private suspend fun saveValue(context: Context, key: String, value: String) {
        // edit suspends until the change has been written to disk.
        context.dataStore.edit {
            it[stringPreferencesKey(key)] = value
        }
    }
}
