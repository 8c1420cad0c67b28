/*
 * Holds a list of untyped tag music entries and their total count as an AchModel.
 */
package com.minovex.bussiness.common.music

import app.storage.AchModel

data class TagMusicListData (
        val content : List<Any>,
        val total : Int
) : AchModel
