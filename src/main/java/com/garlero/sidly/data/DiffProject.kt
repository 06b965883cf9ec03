package com.garlero.sidly.data

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.compilation.AudioConfig
import java.util.Date

/**
 * audioConfig and codecConfig are var and can be reassigned in place; the other fields change only
 * through copy.
 */
data class DiffProject(
    val id: String,
    val img1Path: String?,
    val img2Path: String?,
    val modifyDate: Date?,
    val resultFileName: String?,
    val config: SceneConfigEntity = SceneConfigEntity(),
    val songId: String?,
    val name: String,
    var audioConfig: AudioConfig = AudioConfig(),
    var codecConfig: CodecConfig = CodecConfig()
)
