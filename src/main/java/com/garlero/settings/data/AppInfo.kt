/*
 * Holds a fixed, ordered catalogue of app entries, each pairing a display title with an Android
 * package name and a drawable from the shared resources module.
 */
package com.garlero.settings.data

import com.garlero.resources.R

/**
 * The list is read-only and built once, when this file's top-level declarations are first
 * accessed. Entry order is list order, and several entries share the same drawable, so an icon
 * alone does not identify an app.
 */
val allApps = listOf(
    AppInfo(
        "Sidly Before After",
        "com.garlero.sidly",
        R.drawable.ic_sidly,
    ),
    AppInfo(
        "Fontly: fonts art for ig story",
        "com.ixnerex.fontly",
        R.drawable.ic_fontly
    ),
    AppInfo(
        "Templates: Video Templates Maker",
        "com.garlero.reely",
        R.drawable.reely_icon
    ),
    AppInfo(
        "Boomerang Video Maker & Loops",
        "com.garlero.boomerang",
        R.drawable.ic_boomerang,
    ),
    AppInfo(
        "Watermark Add Logo to Video",
        "com.garlero.watermark",
        R.drawable.watermark_icon,
    ),
    AppInfo(
        "Rolly: AI Chatbot Assistant",
        "com.garlero.rolly",
        R.drawable.ic_rolly,
    ),
    AppInfo(
        "Gif Maker",
        "com.garlero.gifmaker",
        R.drawable.ic_gifmaker,
    ),
    AppInfo(
        "Oddy: photo compare",
        "com.garlero.sidebyside",
        R.drawable.ic_oddy,
    ),
    AppInfo(
        "Pixi Collage Maker",
        "com.garlero.collagemaker",
        R.drawable.ic_pixi,
    ),
    AppInfo(
        "Wine ID",
        "com.garlero.wineidentifier",
        R.drawable.ic_pixi,
    ),
    AppInfo(
        "Whiskey ID",
        "com.garlero.whiskeysearcher",
        R.drawable.ic_pixi,
    ),
    AppInfo(
        "To Math AI",
        "com.garlero.tomath",
        R.drawable.ic_pixi,
    ),
)
