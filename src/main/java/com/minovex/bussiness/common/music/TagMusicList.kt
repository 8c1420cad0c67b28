/*
 * Wraps a tag music list payload in a data field so it can be handled as an AchModel.
 */
package com.minovex.bussiness.common.music

import app.storage.AchModel

data class TagMusicList(
        val data: TagMusicListData
) : AchModel
