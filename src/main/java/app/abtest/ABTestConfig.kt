package app.abtest

/**
 *
 * @param localConfigFile AB测试本地配置文件
 * @param productionId AB测试的产品号
 * @param isLog Logcat
 * @param whiteList 白名单
 */
data class ABTestConfig(val localConfigFile: String?,
                        private val productionId: String,
                        val whiteList: List<String>?,
                        private val isOnLine: Boolean,
                        val isLog: Boolean)
