/*
 * The remembered sign-ins, kept as a JSON list in the app's private SharedPreferences
 * ("saved_accounts"). Saving an account that is already there (same name, ignoring case, on the
 * same grid) replaces it, so a changed password is remembered and the list holds no duplicates.
 * The newest save comes first.
 */
package com.torsanix.auth

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class SavedAccountRepository(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val serializer = ListSerializer(SavedAccount.serializer())

    suspend fun getSavedAccounts(): List<SavedAccount> = withContext(Dispatchers.IO) { read() }

    suspend fun saveAccount(firstName: String, lastName: String, gridId: String, password: String) =
        withContext(Dispatchers.IO) {
            val account = SavedAccount(firstName, lastName, gridId, password)
            write(listOf(account) + read().filterNot { it.sameAccountAs(account) })
        }

    suspend fun deleteAccount(account: SavedAccount) = withContext(Dispatchers.IO) {
        write(read().filterNot { it.sameAccountAs(account) })
    }

    private fun SavedAccount.sameAccountAs(other: SavedAccount) =
        gridId == other.gridId && displayName.equals(other.displayName, ignoreCase = true)

    private fun read(): List<SavedAccount> =
        prefs.getString(KEY_ACCOUNTS, null)?.let { Json.decodeFromString(serializer, it) } ?: emptyList()

    private fun write(accounts: List<SavedAccount>) {
        prefs.edit().putString(KEY_ACCOUNTS, Json.encodeToString(serializer, accounts)).commit()
    }

    private companion object {
        const val PREFS = "saved_accounts"
        const val KEY_ACCOUNTS = "accounts"
    }
}
