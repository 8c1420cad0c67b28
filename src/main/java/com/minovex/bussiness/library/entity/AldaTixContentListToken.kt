package com.minovex.bussiness.library.entity

import com.google.gson.reflect.TypeToken
import com.minovex.bussiness.aldatix.bean.AldaTixContent

/**
 * This subclass keeps the List<AldaTixContent> element type at runtime despite erasure.
 */
class AldaTixContentListToken: TypeToken<List<AldaTixContent>>()
