/*
 * Stores a project as a Room entity keyed by its string id, with scene settings embedded as
 * columns and audio and codec settings kept as fields.
 */
package com.garlero.sidly.data

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.compilation.AudioConfig
import java.util.Date

@Entity
data class DiffProject(
    @PrimaryKey val id: String,
    val img1Path: String?,
    val img2Path: String?,
    val modifyDate: Date?,
    val resultFileName: String?,
    @Embedded val config: SceneConfigEntity = SceneConfigEntity(),
    val songId: String?,
    val name: String,
    var audioConfig: AudioConfig = AudioConfig(),
    var codecConfig: CodecConfig = CodecConfig()
)
