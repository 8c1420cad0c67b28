/*
 * Serves experiment values from one process-wide object. init stores the application, config and
 * listener and marks the object initialized. It then picks the user group and, on an IO coroutine,
 * sets up the library, builds and loads a default provider and starts the remote initializer,
 * after which it calls back on the main dispatcher. Reads go through getValue, which returns the
 * debug value in debug mode, else a cached value, else the module value with the default provider
 * as fallback, and it stores each result in the shared cache. User-tag updates refresh the
 * white-listed keys with fresh reads.
 */
package app.abtest

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.fillmode.FillMode
import abtest2.ABTestDebugConfigurator
import com.drarania.abcenter.bridge.AbUserTagManager
import com.minovex.abtest.AbTestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import modules.AbTestModule
import remote.AbTestInitializer
import logging.AbSdkLogger
import logging.Logger2
import timing.ClockOffset
import library.AbLibrary
import app.image3.AppScopes

@SuppressLint("StaticFieldLeak")
object ABTestManager2 {
    private var groupId: String?=null
    /**
     * Maps each key to the last value read. A missing value is stored as an empty string, and
     * empty entries are not treated as hits, so those keys are read again on every call.
     */
    private val cache: HashMap<String,String>by lazy {
        createCache()
    }

    /**
     * Until init runs, non-debug, non-server reads return null.
     */
    var isInitialized=false
        private set

    /**
     * When true, getValue returns whatever debugHelper gives, which is null if initLocal was never
     * called, before any init check or cache lookup. Server reads are not affected.
     */
    var isDebugMode=false

    private var initListener:InitListener?=null
    private var app:Application?=null
    var debugHelper:ABTestDebugConfigurator?=null
        private set

    private var userGroup= FillMode.EXP

    private var defaultProvider:ABTestManager?=null
    private var config:app.abtest.ABTestConfig?=null


    private fun createCache():HashMap<String,String>{
        return HashMap()

    }

    /**
     * 获取云控的值
     */
    fun getBoolean(key:String,server:Boolean=false):Boolean{
        // Only the exact string "on" counts as true; null, an empty string or any other value such
        // as "true" gives false.
        return (if(server) getServerValue(key) else getValue(key)) == "on"
    }

    fun init(app: Application,config: app.abtest.ABTestConfig,initListener:InitListener){
        this.app = app
        this.config = config
        this.initListener = initListener
        // 设置日志
        ABTestDyeingManager.setDebug(config.isLog)
        // Set before initAbTestMode starts, so reads made during the asynchronous setup already
        // pass the init check.
        isInitialized = true
        // This callback runs on the main dispatcher after the IO work; the listener is told first,
        // then dyeing starts.
        initAbTestMode(config){
            initListener.onInitFinished()
            ABTestDyeingManager.dyeOnStart()
        }

        AbSdkLogger.setEnabled(config.isLog)
        AbUserTagManager.get().observeAbUserTagChange { ClockOffset.refresh() }
    }


    /**
     * 初始化AB实验模式
     * 此方法用于在应用启动时设置AB测试的运行模式，包括判断用户组别、配置日志记录、初始化AB测试实验库等步骤。
     *
     * @param config ABTestConfig 对象，包含了AB测试的配置信息，如是否记录日志、本地测试配置文件路径等。
     * @param end Lambda 表达式，当 AB 测试模式初始化完成后调用。
     */
    private fun initAbTestMode(config: app.abtest.ABTestConfig, end:()->Unit){
        // 根据 user_group 设置用户群组
        val group= AbTestModule.getString2("user_group")
        // Maps the module's "user_group" string to a FillMode; anything other than the BLANK or
        // FULL mode strings, including null, gives EXP.
        userGroup=when(group){
            FillMode.BLANK.mode->{
                FillMode.BLANK
            }

            FillMode.FULL.mode->{
                FillMode.FULL
            }

            else->{
                FillMode.EXP
            }
        }

        // 如果配置了记录日志，则记录AB测试配置
        if(config.isLog){
            Logger2.info("ABTestManager","AbTest sdk config: ${AbTestModule.getAllExperiments2()}")
        }
        // The order matters here: the library is set up before the default provider loads, and end
        // is posted to Main only after AbTestInitializer.init, so onInitFinished comes after
        // loading.
        AppScopes.globalScope.launch(Dispatchers.IO){
            // 设置AB测试环境
            setupLibrary(app!!,config)

            defaultProvider=app?.let { ABTestManager(it,config.localConfigFile,config.isLog) }

            // 加载测试实验内容
            defaultProvider?.load()
            AbTestInitializer.init(initListener)
            AppScopes.globalScope.launch(Dispatchers.Main){
                end.invoke()
            }

        }

    }

    private fun setupLibrary(context: Context,config: app.abtest.ABTestConfig){
        // Needs the config to carry a local config file; a null path throws here, inside the IO
        // coroutine.
        val localFile=config.localConfigFile!!
        AbLibrary.init(context,localFile)
    }


    /**
     * Loads the configurator that getValue uses when isDebugMode is true; it does not depend on
     * init.
     */
    fun initLocal(app:Application,localConfigFile:String){
        debugHelper= ABTestDebugConfigurator(app,localConfigFile)
        debugHelper?.load()
    }

    fun onUpdate(updateType: AbTestManager.UpdateType?,params: Map<String?,Any?>?){
        // Updates that arrive before init, when there is no config yet, are ignored, and only
        // USER_TAG updates act.
        val config= this.config ?: return
        when(updateType){
            AbTestManager.UpdateType.USER_TAG -> {
                // Fresh reads refill the cache for the white-listed keys, then the same keys are
                // handed to dyeing.
                preloadWhiteList(config.whiteList)
                ABTestDyeingManager.updateWhiteList(config.whiteList)
            }
            else -> {}
        }
    }

    private fun preloadWhiteList(whiteList:List<String>?){
        whiteList?.forEach {
            val value=getValue(it,false, ignoreCache = true, ignoreFixScene = false)
            cache[it]=value?:""

        }
        // Called once after the whole list, even when the list is null.
        initListener?.onConfigUpdated()
    }

    fun setScene(scene:String){
        ABTestDyeingManager.postDyeScene(scene)
    }

    /** The user opened the Daily tab: the experiments whose dyeing scene is "daily" are dyed. */
    fun logEnterDaily() = setScene("daily")

    fun setGroupInfo(context: Context, groupId: String, country: String) {
        this.groupId=groupId
        AbTestModule.setGroupIdAndCountry2(context, groupId, country)
    }

    fun preloadKey(key:String){
        // Works like one white-list entry: a fresh read overwrites the cache, then only this key
        // is added to the dyeing white list.
        val value=getValue(key,false, ignoreCache = true, ignoreFixScene = false)
        cache[key]=value?:""
        ABTestDyeingManager.updateWhiteList(listOf(key))
    }

    fun getUserId():String{
        return AbTestModule.getAllTag2() ?: ""
    }

    fun getValue(key:String,server:Boolean=false):String?{
        return getValue(key,server, ignoreCache = false, ignoreFixScene = false)
    }

    /**
     * 获取云控的值
     */
    fun getValue(key:String, server: Boolean = false, ignoreCache: Boolean = false, ignoreFixScene: Boolean = false):String?{

        Logger2.info("ABTestManager","start getConfig: ${key}" )


        // Server reads skip debug mode, the cache, dyeing and the default provider.
        if(server){
            return getServerValue(key)
        }
        // Errors from the debug helper are swallowed so the normal path runs.
        try {
            if(isDebugMode){
                val debug=debugHelper?.getValue(key)
                Logger2.debug("ABTestManager","=======命中debug功能=======" + " key=$key" + "  value=$debug")
                return debug
            }
        }catch (e:Throwable){
            // 调试配置读取失败时继续走正常流程
        }

        if(!isInitialized){
            Logger2.info("ABTestManager","abtest not init")
            return null
        }


        // 判断是否有缓存
        val cacheValue=cache[key]
        // A hit needs a non-empty cached value and ignoreCache false; for example, cache["k"] = ""
        // leads to a fresh module read.
        if(!cacheValue.isNullOrEmpty()&&!ignoreCache){
            Logger2.info("ABTestManager","getConfig: $key", cacheValue)
            return cacheValue
        }

        // 染色，记录染色的key
        ABTestDyeingManager.fixKey(key, ignoreFixScene)

        // Starts from the cached value, so if the module read throws with logging off, that value
        // goes on to the default-provider check.
        var value:String? = cacheValue

        try {
            value = AbTestModule.getString2(key)
        }catch (e:Exception){
            Logger2.info("ABTestManager","getConfig: $key error: ${e.message}")
            // With logging on, the module exception reaches the caller; otherwise it is only
            // logged.
            if(config?.isLog==true){
                throw e
            }
        }

        // A null or empty module value falls back to the default provider; for example, a module
        // value of "" and a default of "3" returns "3" and caches it.
        if(value.isNullOrEmpty()){
            value=defaultProvider?.getString(key)
            Logger2.info("ABTestManager","getConfig: $key from default", value)

        }else {
            Logger2.info("ABTestManager","getConfig: $key ", value)

        }

        cache[key]=value?:""

        // Once initialized and not in debug mode, the result is a string, never null; a missing
        // value comes back as "".
        return value?:""
    }

    fun getString(key: String): String? = getValue(key)

    fun getConfig(key: String): String? = getValue(key)

    fun getStringOrEmpty(key: String): String = getValue(key) ?: ""

    /** True when the key has a non-empty value, whatever the value is. */
    fun hasKey(key: String): Boolean = !getValue(key).isNullOrEmpty()

    fun isFlagOn(key: String): Boolean = getBoolean(key)

    /**
     * Null, empty or non-numeric values give 0.
     */
    fun getLong(key: String): Long = getValue(key)?.toLongOrNull() ?: 0L

    /** A fresh read; a dyeing read does not dye the scene again. */
    fun loadConfig(key: String, dyeing: Boolean): String? =
        getValue(key, false, ignoreCache = true, ignoreFixScene = dyeing)

    /** The values read so far, by key. */
    fun getAbTestParams(): Map<String, String> = HashMap(cache)

    fun getGroupId(): String? = groupId

    fun setGroupId(groupId: String) {
        this.groupId = groupId
    }

    /** The picture group of the user ("image_group"), sent as the image_group header. A fresh read can skip the cache and the dyeing. */
    fun getImageGroupNum(ignoreCache: Boolean = false, ignoreFixScene: Boolean = false): String? =
        getValue("image_group", false, ignoreCache, ignoreFixScene)

    /** The library's picture group ("image_group_for_lib"), sent as the image_group_for_lib header. */
    fun getImageGroupForLib(ignoreCache: Boolean = false, ignoreFixScene: Boolean = false): String? =
        getValue("image_group_for_lib", false, ignoreCache, ignoreFixScene)

    /** The library's picture plan ("pic_plan_for_lib"), the header value of users with no plan of their own. */
    fun getPicPlanForLib(): String? = getValue("pic_plan_for_lib")

    fun getCountry(context: Context):String{
        return AbTestModule.getCountry3(context)
    }

    fun getDefaultValue(key: String): String? {
        return defaultProvider?.getString(key)
    }

    fun getFloat(key:String,server: Boolean=false):Float{
        // For example, when getValue returns "", toFloat throws and the catch reads the default
        // provider, so a default of "1.5" gives 1.5f. Server reads that fail give 0f without
        // trying the default.
        return try {
            val value=if(server){
                getServerValue(key)?.toFloat()
            }else{
                getValue(key)?.toFloat()
            }
            return value?:defaultProvider?.getString(key)?.toFloat()?:0f
        }catch (e:Exception){
            e.printStackTrace()
            if(server){
                0f
            }else {
                try {
                    defaultProvider?.getString(key)?.toFloat() ?: 0f
                }catch (e1:Exception){
                    0f
                }
            }
        }
    }

    /**
     * Reads the group id from the module only while the field is null; setGroupInfo and setGroupId
     * fill the same field.
     */
    fun getGroupId(context: Context):String? {
        if(groupId == null){
            groupId = AbTestModule.getGroupId2(context)
        }
        return groupId
    }

    fun getInt(key:String,server: Boolean=false):Int{
        // Follows the same path as getFloat: an empty or non-numeric value throws, and non-server
        // reads then try the default provider, else 0.
        return try {
            val value=if(server){
                getServerValue(key)?.toInt()
            }else{
                getValue(key)?.toInt()
            }
            return value?:defaultProvider?.getString(key)?.toInt()?:0
        }catch (e:Exception){
            e.printStackTrace()
            if(server){
                0
            }else{
                try {
                    defaultProvider?.getString(key)?.toInt() ?: 0
                }catch (e1:Exception){
                    0
                }
            }
        }
    }

    private fun getServerValue(key: String): String? {
        return AbTestInitializer.getValue(key)
    }





    /**
     * onInitFinished is called on the main dispatcher after the asynchronous setup, and
     * onConfigUpdated after each white-list refresh.
     */
    interface InitListener {
        fun onInitFinished()
        fun onConfigUpdated()
    }

}
