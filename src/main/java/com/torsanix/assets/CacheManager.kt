/*
 * The on-disk asset cache: one folder per CacheableAssetType (textures, meshes, sounds,
 * animations) under the chosen cache location, the rest of that location counted as "general".
 * It measures the folders, clears them and lists the locations the device offers (internal, and
 * external when mounted); the chosen location is read from the default SharedPreferences
 * (cache_location), while its size limits are fixed values.
 */
package com.torsanix.assets

import android.content.Context
import android.os.StatFs
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class CacheManager(private val context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /** The folder of the chosen location (preference cache_location: "internal" or "external"). */
    fun cacheRoot(): File {
        val external = if (prefs.getString(KEY_LOCATION, INTERNAL) == EXTERNAL) context.externalCacheDir else null
        return external ?: context.cacheDir
    }

    /** Where the cache of one asset type lives; the asset managers keep their files there. */
    fun directoryFor(type: CacheableAssetType): File = File(cacheRoot(), type.name.lowercase()).also { it.mkdirs() }

    fun getCacheLocation(): String = cacheRoot().absolutePath

    fun getAvailableCacheLocations(): List<CacheLocationInfo> {
        val locations = mutableListOf(location(INTERNAL, "Internal storage", context.cacheDir))
        context.externalCacheDir?.let { locations += location(EXTERNAL, "External storage", it) }
        return locations
    }

    private fun location(id: String, name: String, dir: File): CacheLocationInfo {
        val stat = runCatching { StatFs(dir.absolutePath) }.getOrNull()
        return CacheLocationInfo(
            id, name, dir.absolutePath,
            stat?.availableBytes ?: 0L, stat?.totalBytes ?: 0L, dir.exists() && stat != null,
        )
    }

    suspend fun getCacheStats(): CacheStatistics = withContext(Dispatchers.IO) {
        val root = cacheRoot()
        val typed = CacheableAssetType.values().associateWith { measure(File(root, it.name.lowercase())) }
        val typedDirs = CacheableAssetType.values().map { File(root, it.name.lowercase()) }.toSet()
        val general = (root.listFiles() ?: emptyArray()).filter { it !in typedDirs }
            .map { measure(it) }.fold(0L to 0) { a, b -> (a.first + b.first) to (a.second + b.second) }
        val all = typed.values + general
        val total = all.sumOf { it.first }
        val max = getDiskCacheSizeMB() * 1024L * 1024L
        val available = root.usableSpace
        CacheStatistics(
            totalSizeBytes = total, totalFileCount = all.sumOf { it.second },
            texturesSizeBytes = typed.getValue(CacheableAssetType.TEXTURES).first,
            texturesCount = typed.getValue(CacheableAssetType.TEXTURES).second,
            meshesSizeBytes = typed.getValue(CacheableAssetType.MESHES).first,
            meshesCount = typed.getValue(CacheableAssetType.MESHES).second,
            soundsSizeBytes = typed.getValue(CacheableAssetType.SOUNDS).first,
            soundsCount = typed.getValue(CacheableAssetType.SOUNDS).second,
            animationsSizeBytes = typed.getValue(CacheableAssetType.ANIMATIONS).first,
            animationsCount = typed.getValue(CacheableAssetType.ANIMATIONS).second,
            generalSizeBytes = general.first, generalCount = general.second,
            maxSizeBytes = max,
            usagePercent = if (max > 0) (total * 100 / max).toInt() else 0,
            availableSpaceBytes = available,
            isLowSpace = available < LOW_SPACE_BYTES,
        )
    }

    /** Deletes every file under the cache location. */
    suspend fun clearAllCache(): ClearResult = withContext(Dispatchers.IO) {
        var bytes = 0L
        var files = 0
        var errors = 0
        cacheRoot().walkBottomUp().filter { it.isFile }.forEach { f ->
            val size = f.length()
            if (f.delete()) {
                bytes += size
                files++
            } else {
                errors++
            }
        }
        ClearResult(bytes, files, errors, errors == 0)
    }

    fun formatSize(bytes: Long): String = when {
        bytes >= GB -> "%.2f GB".format(bytes / GB.toDouble())
        bytes >= MB -> "%.1f MB".format(bytes / MB.toDouble())
        bytes >= 1024 -> "%.1f KB".format(bytes / 1024.0)
        else -> "$bytes B"
    }

    // The size limits, in MB: fixed values.
    fun getDiskCacheSizeMB(): Int = 2048
    fun getMemoryCacheSizeMB(): Int = 256
    fun getTextureMemoryMB(): Int = 512
    fun getTextureCacheSizeMB(): Int = 1024
    fun getMeshCacheSizeMB(): Int = 512
    fun getSoundCacheSizeMB(): Int = 256
    fun getAnimationCacheSizeMB(): Int = 128

    private fun measure(f: File): Pair<Long, Int> {
        val files = f.walkTopDown().filter { it.isFile }.toList()
        return files.sumOf { it.length() } to files.size
    }

    companion object {
        const val KEY_LOCATION = "cache_location"
        const val INTERNAL = "internal"
        const val EXTERNAL = "external"
        private const val MB = 1024L * 1024
        private const val GB = MB * 1024
        private const val LOW_SPACE_BYTES = 500L * MB
    }
}
