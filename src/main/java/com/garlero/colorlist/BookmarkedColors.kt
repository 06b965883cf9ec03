package com.garlero.colorlist

import com.garlero.colorlist.db.BookmarkedColor
import com.garlero.engine.model.GradientColor

/** The bookmark as the colour list draws it. */
fun BookmarkedColor.getGradientColor() = GradientColor(color, toColor)
