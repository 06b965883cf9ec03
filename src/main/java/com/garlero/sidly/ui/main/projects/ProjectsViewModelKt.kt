/*
 * Maps both DAO project shapes to the same ProjectEntity, so the list code handles either. The
 * JvmName fixes the Java class name these functions compile into.
 */
@file:JvmName("ProjectsViewModelKt")

package com.garlero.sidly.ui.main.projects

import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.data.DiffProjectSimple

fun DiffProjectSimple.toProjectEntity() =
    ProjectEntity(
        id = id,
        img1 = img1Path,
        img2 = img2Path,
        resultFileName = resultFileName,
        data = modifyDate,
        name = name
    )

/**
 * Copies the same six fields as the DiffProjectSimple mapper, with modifyDate going into data.
 */
fun DiffProject.toProjectEntity() =
    ProjectEntity(
        id = id,
        img1 = img1Path,
        img2 = img2Path,
        resultFileName = resultFileName,
        data = modifyDate,
        name = name
    )
