/*
 * Shared dark palette with a purple accent.
 */
package com.ixnerex.commonandroid.ui

import androidx.compose.ui.graphics.Color

val black1 = Color(0xFF1C1C1E)
val dark2 = Color(0xFF2C2C2E)
val dark3 = Color(0xFF3A3A3C)
/**
 * Without the rename, dark3 and Dark3 would both compile to the JVM getter getDark3.
 */
@get:JvmName("getUpperDark3")
val Dark3 = dark3
val dark5 = Color(0xFF636366)
val gray1 = Color(0xFF8E8E93)
@get:JvmName("getUpperGray1")
val Gray1 = gray1
val Purple = Color(0xFF7B61FF)
