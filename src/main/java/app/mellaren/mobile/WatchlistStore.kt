/*
 * Keeps the watchlist in private shared preferences; edits use apply, which updates memory at once
 * and disk later, and getAll and count include only keys whose value is true.
 */
package app.mellaren.mobile

import android.content.Context
import android.content.SharedPreferences

// Each preference key is a mint address; a true value marks it as saved.
class WatchlistStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("watchlist", Context.MODE_PRIVATE)

    fun isSaved(mintAddress: String) = prefs.getBoolean(mintAddress, false)

    fun toggle(mintAddress: String) {
        // A missing key and a false value both read false, so toggling either one sets it to true.
        val next = !isSaved(mintAddress)
        prefs.edit().putBoolean(mintAddress, next).apply()
    }

    fun remove(mintAddress: String) {
        prefs.edit().remove(mintAddress).apply()
    }

    fun getAll(): List<String> {
        return prefs.all.filterValues { it == true }.keys.toList()
    }

    fun count(): Int {
        val all = prefs.all
        if (all.isEmpty()) return 0
        var c = 0
        for (v in all.values) if (v == true) c++
        return c
    }
}
