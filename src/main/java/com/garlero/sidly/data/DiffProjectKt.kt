/*
 * Provides copy-based changers for a DiffProject that return a new instance and leave the receiver
 * unchanged.
 */
@file:JvmName("DiffProjectKt")

package com.garlero.sidly.data

fun DiffProject.changeImg1(img: String) = copy(img1Path = img)


fun DiffProject.changeImg2(img: String) = copy(img2Path = img)

fun DiffProject.changeResultFileName(fileName: String) = copy(resultFileName = fileName)

fun DiffProject.changeSong(newSong: String?) = copy(songId = newSong)
