/*
 * Turns a url string and a useJPG flag into the model Glide loads, working out both derived values
 * once at construction: isLocal classifies the string as a file path, and model is then the raw
 * string for local paths or a GlideUrl of the trimmed, https-upgraded url, with an image/jpeg
 * Accept header when useJPG applies. BusinessGlideUrlLoader reads these two values to pick its
 * file or network loader.
 */
package app.glide

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

/**
 * 业务层类：管理 URL 和 GlideUrl 的缓存
 * 职责：URL 管理、GlideUrl 缓存、URL 规范化、本地路径检测
 */
class BusinessGlideUrl(
    private val url: String?,
    private val useJPG: Boolean
) {
    // 图片本地地址检测（私有）
    val isLocal: Boolean = run {
        fun isLocalPath(path: String?): Boolean {
            if (path.isNullOrEmpty()) return false

            // 明确的URL协议，绝对不是本地路径
            if (path.startsWith("http://") ||
                path.startsWith("https://") ||
                path.startsWith("ftp://") ||
                path.startsWith("file://") ||
                path.startsWith("content://") ||
                path.startsWith("android.resource://")) {
                return false
            }

            // 如果有://但后面跟着域名格式（包含.），也是URL
            if (path.contains("://") && path.contains(".")) {
                return false
            }

            // 本地文件路径
            return path.startsWith("/") || path.contains("/") || path.contains("\\")
        }

        isLocalPath(url)
    }

    // 3. 缓存 GlideUrl 对象
    val model: Any? = when {
        // A null or empty url passes through unchanged, and the loader then builds no load data
        // for it.
        url.isNullOrEmpty() -> url
        // isLocal must stay declared above model, because property initializers run in order and
        // an unset isLocal would still read false here.
        isLocal -> {
            // 本地文件路径，直接返回URL字符串给FileModelLoader
            url
        }
        else -> {
            // 网络URL：根据是否使用JPG决定是否添加Accept头
            if (useJPG && url.startsWith("http")) {
                // The header check uses the untrimmed url, so a url with leading spaces gets no
                // Accept header, even though normalizeUrl still trims and upgrades it.
                val headers = LazyHeaders.Builder()
                    .addHeader("Accept", "image/jpeg")
                    .build()
                GlideUrl(normalizeUrl(url), headers)
            } else {
                GlideUrl(normalizeUrl(url))
            }
        }
    }

    // 辅助方法：URL 规范化（私有）
    private fun normalizeUrl(url: String?): String? {
        if (url == null) return null
        val trimmed = url.trim()
        return when {
            // 如果已经是 https，直接返回
            trimmed.startsWith("https://") -> trimmed
            // 如果是 http，升级为 https
            trimmed.startsWith("http://") ->
                trimmed.replaceFirst("http://", "https://")
            // 其他情况直接返回（非 http 协议）
            else -> trimmed
        }
    }

    // 重写 equals 和 hashCode
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false

        // Equal to another BusinessGlideUrl when the url text and useJPG match.
        if (other !is BusinessGlideUrl) return false

        return url == other.url && useJPG == other.useJPG
    }

    override fun hashCode(): Int {
        // Matches equals. For example, a null url with useJPG true gives 0 * 31 + 1231 = 1231,
        // since Boolean hashes are 1231 for true and 1237 for false.
        return (url?.hashCode() ?: 0) * 31 + useJPG.hashCode()
    }

    override fun toString(): String {
        return "BusinessGlideUrl(url='$url', isJpg=$useJPG)"
    }
}
