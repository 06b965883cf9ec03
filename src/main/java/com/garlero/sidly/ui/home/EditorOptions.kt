/*
 * Holds the fixed option lists the editor offers: export resolutions, frame rates, aspect ratios
 * and transition directions. The aspect ratios are narrowed by CodecConfig against each entry's
 * pixel size the first time they are read, and defRatio is picked from that result. The direction
 * list is split into groups by the extension filters at the end.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.engine.model.Resolution
import com.garlero.sidly.R
import com.garlero.sidly.model.AnimDirection
import com.garlero.sidly.model.DirectionModel
import com.garlero.sidly.model.isGrid
import com.garlero.sidly.model.isLine
import com.garlero.sidly.model.isPixel
import com.garlero.sidly.model.isWave
import com.ixnerex.commonandroid.ui.AspectRationModel

/**
 * Resolution choices, each wrapping a CodecResolution, in a fixed order from ULTRA_HD down to
 * SD_LOW.
 */
internal val resList = arrayListOf(
    AnimationResolutionModel(CodecResolution.ULTRA_HD),
    AnimationResolutionModel(CodecResolution.HD),
    AnimationResolutionModel(CodecResolution.SD),
    AnimationResolutionModel(CodecResolution.SD_LOW),
)

/**
 * Frame-rate choices in descending order: 60, 50, then 30.
 */
internal val fpsList = arrayListOf(
    AnimationFpsModel(60),
    AnimationFpsModel(50),
    AnimationFpsModel(30),
)

/**
 * Each entry pairs a label and icon with the pixel size that CodecConfig tests. Sizes follow the
 * label's proportion, e.g. 1024x1280 reduces to 4:5 and 1024x512 to 2:1, though the widths differ
 * between entries.
 */
private val ratiosPrivate = arrayListOf(
    AspectRationModel("4:5", R.drawable.aspect_4_5, Resolution(1024, 1280)),
    AspectRationModel("1:1", R.drawable.aspect_1_1, Resolution(1080, 1080)),

    AspectRationModel("4:3", R.drawable.aspect_4_3, Resolution(1024, 768)),
    AspectRationModel("9:16", R.drawable.aspect_9_16, Resolution(1080, 1920)),

    AspectRationModel("16:9", R.drawable.aspect_16_9, Resolution(1920, 1080)),
    AspectRationModel("2:1", R.drawable.aspect_2_1, Resolution(1024, 512))
)

// Ratios the codec supports; all of them if the filter leaves none
val ratios: List<AspectRationModel> by lazy {
    CodecConfig.filterList(ratiosPrivate) { it.resolution }.let {
        // The fallback guarantees ratios is never empty, which defRatio relies on when it reads
        // ratios[0].
        if (it.isNotEmpty()) it else ratiosPrivate
    }
}
/**
 * Initialising this reads ratios and so forces its lazy filtering. With more than one ratio it
 * takes the second entry, which is "1:1" at 1080x1080 when the filter removes nothing; with a
 * single ratio it takes that one.
 */
val defRatio: AspectRationModel = if (ratios.size > 1) ratios[1] else ratios[0]


/**
 * Each entry pairs an icon with an AnimDirection, and every entry passes the same two flags, false
 * and true. The list is mutable and public, so changes made elsewhere show up in every group
 * filter below.
 */
val directions = arrayListOf<DirectionModel>(
    DirectionModel(R.drawable.ic_anim_dir_leftright, AnimDirection.GL_LEFT_TO_RIGHT, false, true),
    DirectionModel(R.drawable.ic_anim_dir_rightleft, AnimDirection.GL_RIGHT_TO_LEFT, false, true),
    DirectionModel(R.drawable.ic_anim_dir_topbottom, AnimDirection.GL_TOP_TO_BOTTOM, false, true),
    DirectionModel(R.drawable.ic_anim_dir_bottomtop, AnimDirection.GL_BOTTOM_TO_TOP, false, true),
    DirectionModel(R.drawable.ic_anim_dir_lbrt, AnimDirection.GL_BOTTOMLEFT_TO_TOPRIGHT, false, true),
    DirectionModel(R.drawable.ic_anim_dir_rtlb, AnimDirection.GL_TOPRIGHT_TO_BOTTOMLEFT, false, true),
    DirectionModel(R.drawable.ic_anim_dir_ltrb, AnimDirection.GL_TOPLEFT_TO_BOTTOMRIGHT, false, true),
    DirectionModel(R.drawable.ic_anim_dir_rblt, AnimDirection.GL_BOTTOMRIGHT_TO_TOPLEFT, false, true),

    DirectionModel(R.drawable.ic_anim_dir_two_vert, AnimDirection.GL_TWO_LINES_VERTICAL, false, true),
    DirectionModel(R.drawable.ic_anim_dir_two_hor, AnimDirection.GL_TWO_LINES_HORIZONTAL, false, true),

    DirectionModel(R.drawable.ic_anim_dir_clock, AnimDirection.GL_CIRCLE, false, true),
    DirectionModel(R.drawable.ic_anim_dir_triangle, AnimDirection.GL_TRIANGLES, false, true),
    DirectionModel(R.drawable.ic_anim_dir_slice, AnimDirection.GL_WINDOWSLICE, false, true),
    DirectionModel(R.drawable.ic_anim_dir_dots, AnimDirection.GL_POLKA_DOT, false, true),
    DirectionModel(R.drawable.ic_anim_dir_warp, AnimDirection.GL_DIRECTIONAL_WARP, false, true),
    DirectionModel(R.drawable.ic_anim_dir_morph, AnimDirection.GL_MORPH, false, true),
    DirectionModel(R.drawable.ic_anim_dir_cross, AnimDirection.GL_CROSSZOOM, false, true),
    DirectionModel(R.drawable.ic_anim_dir_hatch, AnimDirection.GL_CROSS_HATCH, false, true),
    DirectionModel(R.drawable.ic_anim_dir_blinds, AnimDirection.GL_WINDOWBLINDS, false, true),
    DirectionModel(R.drawable.ic_anim_dir_hexagon, AnimDirection.GL_HEXAGONALIZED, false, true),
    DirectionModel(R.drawable.ic_anim_dir_wipe, AnimDirection.GL_DIRECTIONALWIPE, false, true),
    DirectionModel(R.drawable.ic_anim_dir_fly, AnimDirection.GL_FLYEYE, false, true),
    DirectionModel(R.drawable.ic_anim_dir_pixel, AnimDirection.GL_PIXELIZE, false, true),
    DirectionModel(R.drawable.ic_anim_dir_square, AnimDirection.GL_RANDOM_SQUARES, false, true),
    DirectionModel(R.drawable.ic_anim_dir_wind, AnimDirection.GL_WIND, false, true),
    DirectionModel(R.drawable.ic_anim_dir_wire, AnimDirection.GL_WIRE, false, true),
)

/**
 * Each group filter returns a new list in the original order. Because the four filters run
 * independently, an entry may land in several groups or in none, depending on its direction's
 * flags.
 */
fun List<DirectionModel>.lines(): List<DirectionModel> = filter { it.direction.isLine() }
fun List<DirectionModel>.pixels(): List<DirectionModel> = filter { it.direction.isPixel() }
fun List<DirectionModel>.waves(): List<DirectionModel> = filter { it.direction.isWave() }
fun List<DirectionModel>.grids(): List<DirectionModel> = filter { it.direction.isGrid() }
