/*
 * Holds a plain title and description for a skip excitation message.
 */
package com.minovex.bussiness.preview.skip

import app.storage.AchModel

data class SkipCommonExcitationText(var title: String = "",
                                    var desc : CharSequence = "") : AchModel, SkipText
