/*
 * Sorts experiment keys into scenes and dyes each key once, by loading its config through
 * ABTestManager2 with dyeing on and then tagging it in AbTestModule. Each public entry point posts
 * its work to a main-looper Handler, so the shared maps and sets are changed only on the main
 * thread through those paths. A scene is dyed at most once, because completedScenes records it.
 * Each key is dyed at most once, because dyeingKeys records it. A white-list update clears both
 * records for the listed keys, so they can be placed into a scene and dyed again.
 */
package app.abtest

import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import modules.AbTestModule
import logging.Logger2

/**
 * AB测试染色管理类.
 */
object ABTestDyeingManager {

    private const val LOG_TAG = "ABTestDyeingManager"

    private const val SCENE_APP_START = "app_start"
    private const val SCENE_DEFAULT = "default"

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Maps a scene name to its keys. A key whose AbTestModule scene is null or empty falls under
     * "default".
     */
    private val sceneKeyMap = linkedMapOf<String, HashSet<String>>()
    private val dyeingKeys = hashSetOf<String>()
    private val completedScenes = hashSetOf<String>()
    private var debug = false

    private fun getSceneKeys(dyeingScene: String): HashSet<String> {
        return sceneKeyMap.getOrPut(dyeingScene, { hashSetOf() })
    }

    private fun getScene(key: String): String {
        val dyeingTime2 = AbTestModule.getDyeingTime2(key)
        return if (dyeingTime2.isNullOrEmpty()) SCENE_DEFAULT else dyeingTime2
    }

    /**
     * Adds every experiment key whose scene matches. Keys already put into the set by
     * addKeyToScene stay there.
     */
    private fun initSceneKeys(dyeingScene: String) {
        if (sceneKeyMap[dyeingScene] != null && dyeingScene in completedScenes) {
            Logger2.info(LOG_TAG, "ignore initDyeingSceneKeys dyeingScene: $dyeingScene")
            return
        }

        Logger2.info(LOG_TAG, "fixKeyScene dyeingScene: $dyeingScene")

        val map = AbTestModule.getAllExperiments2()
        val sceneKeys = getSceneKeys(dyeingScene)
        for (key in map.keys) {
            if (getScene(key) == dyeingScene && key !in sceneKeys) {
                sceneKeys.add(key)
            }
        }
    }

    // 在默认、启动场景染色
    private fun dyeStartScenes() {
        dyeScene(SCENE_APP_START)
        dyeScene(SCENE_DEFAULT)
    }

    fun postDyeScene(scene: String) {
        mainHandler.post { dyeSceneOnMain(scene) }
    }

    private fun dyeSceneOnMain(scene: String) {
        dyeScene(scene)
    }

    private fun dyeScene(scene: String) {
        if (scene in completedScenes) {
            Logger2.info(LOG_TAG, "ignore dyeing scene: $scene")
            return
        }

        // The key set is built right before dyeing, so experiments known to AbTestModule at this
        // moment are the ones included.
        initSceneKeys(scene)

        Logger2.info(LOG_TAG, "start dyeing scene: $scene total: ${sceneKeyMap[scene]?.size}");

        sceneKeyMap[scene]?.forEach {
            dyeKey(it)
        }
        Logger2.info(LOG_TAG, "end dyeing scene: $scene")
        // The scene is marked only after all its keys are handled, so a later call for the same
        // scene returns early.
        completedScenes.add(scene)
    }

    private fun removeKeys(keys: Set<String>) {
        if (keys.isNotEmpty()) {
            for (set in sceneKeyMap.values) {
                set.removeAll(keys)
                // This logs once for each scene set, not once per call.
                Logger2.info(LOG_TAG, "remove scene group keys: $keys")
            }
        }
    }

    // 更新场景中key的状态，并重新染色
    private fun applyWhiteList(list: List<String>) {
        Logger2.info(LOG_TAG, "updateABTest")

        val removeRecords = ArrayMap<String, String>()
        // 重新记录场景key
        list.forEach {
            val scene = getScene(it)
            removeRecords[it] = scene
            Logger2.info(LOG_TAG, "remove record scene: $scene  key: $it")
        }

        // 更新场景与key信息
        if (removeRecords.isNotEmpty()) {
            // 从已记录的场景中删除要与上报的key相关的记录
            removeKeys(removeRecords.keys)

            // 并在相对应的场景重新记录过
            removeRecords.keys.forEach {
                // This posts a re-add to the main handler, so keys return to their scene set only
                // after the current task ends. A key in any other scene is dyed only when that
                // scene is dyed, which no longer happens if the scene is already in
                // completedScenes.
                fixKey(it, false)
            }

            // Forgetting the keys lets dyeKey process them again instead of skipping them.
            dyeingKeys.removeAll(removeRecords.keys)

            // 重新完成在默认、启动场景的重新染色
            removeRecords.forEach { entry ->
                if (entry.value == SCENE_APP_START || entry.value == SCENE_DEFAULT) {
                    dyeKey(entry.key)
                }
            }
        }
    }

    private fun dyeKey(key: String) {
        if(key in dyeingKeys) {
            Logger2.info(LOG_TAG, "ignore dyeing key: $key")
            return
        }

        val value = AbTestModule.getValue(key)
        if (value == null
                || value is String) {
            val value2 = ABTestManager2.loadConfig(key, dyeing = true)
            AbTestModule.dyeTag(key)
            Logger2.info(LOG_TAG, "key: $key  value: $value2  dyeing: true")
        } else {
            // A non-string value is not dyed, yet it is still added to dyeingKeys below, so it is
            // not retried.
            if (debug) {
                Logger2.warn(LOG_TAG, "key: $key  dyeing result not string")
            }
        }

        dyeingKeys.add(key)
    }

    private fun addKeyToScene(key: String) {
        Logger2.info(LOG_TAG, "getConfig fixKeyScene key: $key")

        val scene = getScene(key)
        val sceneKeys = getSceneKeys(scene)
        sceneKeys.add(key)
    }

    fun dyeOnStart() {
        mainHandler.post { dyeStartScenes() }
    }

    fun fixKey(key: String, ignoreFixScene: Boolean) {
        if (!ignoreFixScene) mainHandler.post { addKeyToScene(key) }
    }

    fun updateWhiteList(whiteList: List<String>?) {
        if (whiteList?.isNotEmpty() == true) {
            mainHandler.post { applyWhiteList(whiteList) }
        }
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }
}
