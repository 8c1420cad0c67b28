package com.minovex.bussiness.color.color_panel.normal

import androidx.recyclerview.widget.DefaultItemAnimator

/** Item animator of the normal panel while the guide shows (the default add, move and fade). */
class PanelItemAnimator : DefaultItemAnimator()
