/*
 * Collects the test settings through chained setters, each returning the builder itself. build
 * passes them to ABTestConfig in the order local file, production id, white list, online, show
 * debug. Settings that are never set stay null, empty or false.
 */
package app.abtest

/**
 * 描述：AB测试配置构建器 方便调用者配置AB测试
 */
class AbTestConfigBuilder {
    /**
     * ABTestManager2.init needs this set, because its library setup dereferences the path.
     */
    private var localConfigFile:String?=null
    private var showDebug:Boolean=false
    private var online:Boolean=false
    private var productionId:String=""
    private var whiteList:List<String>? =null

    fun build():app.abtest.ABTestConfig{
        return app.abtest.ABTestConfig(localConfigFile,productionId,whiteList,online,showDebug)
    }

    /**
     * Business production id
     */
    fun productionId(productionId:String):AbTestConfigBuilder {
        this.productionId=productionId
        return this
    }

    /**
     * 传入本地配置文件
     */
    fun localConfigFile(localConfigFile:String):AbTestConfigBuilder{
        this.localConfigFile=localConfigFile
        return this
    }

    fun online(isOnLine:Boolean):AbTestConfigBuilder {
        this.online=isOnLine
        return this
    }

    fun showDebug(show:Boolean):AbTestConfigBuilder {
        this.showDebug=show
        return this
    }

    fun whiteList(whiteList:List<String>):AbTestConfigBuilder{
        this.whiteList=whiteList
        return this
    }

}
