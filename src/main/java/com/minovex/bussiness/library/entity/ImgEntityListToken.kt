/*
 * Captures List<ImgEntity> at runtime so Gson can decode the PAINT detail array.
 */
package com.minovex.bussiness.library.entity

import com.google.gson.reflect.TypeToken

class ImgEntityListToken: TypeToken<List<ImgEntity>>()
