/*
 * Converts ImgEntityList to and from a JSON object with type, logic and a detail array, and type
 * picks the element class. Writing puts activityInfo for ZEN_LIFE or imgEntity for PAINT as the
 * array's only element. Reading parses the object into a tree, decodes detail as a list through
 * the token classes and keeps the first element, so a round trip carries at most one detail.
 */
package com.minovex.bussiness.library.entity

import database.JsonUtils
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.minovex.bussiness.aldatix.bean.AldaTixContent

class ImgEntityListAdapter : TypeAdapter<ImgEntityList>() {
    override fun write(out: JsonWriter, value: ImgEntityList) {
        out.beginObject()
        out.name("type")
        out.value(value.type)
        out.name("logic")
        JsonUtils.gson.toJson(value.logic, Logic::class.java, out)
        out.name("detail")
        when (value.type) {
            "ZEN_LIFE" -> {
                out.beginArray()
                // A null activityInfo writes [] rather than [null].
                value.activityInfo?.let {
                    JsonUtils.gson.toJson(it, AldaTixContent::class.java, out)
                }
                out.endArray()
            }
            "PAINT" -> {
                out.beginArray()
                value.imgEntity?.let {
                    JsonUtils.gson.toJson(it, ImgEntity::class.java, out)
                }
                out.endArray()
            }
            else -> {
                out.beginArray()
                out.endArray()
            }
        }
        out.endObject()
    }

    override fun read(reader: JsonReader): ImgEntityList {
        val jsonObject = JsonParser.parseReader(reader).asJsonObject
        // A missing type becomes an empty string, which matches neither branch below, so detail is
        // then ignored.
        val type = jsonObject.get("type")?.asString ?: ""
        val logicGson = jsonObject.get("logic")
        val imgEntityListLogic: Logic? = JsonUtils.fromJson(logicGson?.toString(), Logic::class.java)
        // "detail" is an array; only its first element is kept
        val detailGson = jsonObject.get("detail")?.toString()
        val imgEntityListBase = when (type) {
            "ZEN_LIFE" -> {
                detailGson?.let {
                    JsonUtils.fromJson<List<AldaTixContent>>(it, AldaTixContentListToken().type)
                }
            }
            "PAINT" -> {
                detailGson?.let {
                    JsonUtils.fromJson<List<ImgEntity>>(it, ImgEntityListToken().type)
                }
            }
            else -> null
        }
        // Throws if logic came back null; testPaint is never read or written here, so it is always
        // null after reading.
        val imgEntityList = ImgEntityList(imgEntityListLogic!!, type)
        when (type) {
            "ZEN_LIFE" -> {
                // The casts are unchecked; a null or empty list leaves activityInfo null, and a
                // list [a, b] keeps only a.
                if ((imgEntityListBase as? List<AldaTixContent>)?.isNotEmpty() == true) {
                    imgEntityList.activityInfo =
                        (imgEntityListBase as? List<AldaTixContent>)?.get(0)
                }
            }
            "PAINT" -> {
                if ((imgEntityListBase as? List<ImgEntity>)?.isNotEmpty() == true) {
                    imgEntityList.imgEntity = (imgEntityListBase as? List<ImgEntity>)?.get(0)
                }
            }
        }
        return imgEntityList
    }
}
