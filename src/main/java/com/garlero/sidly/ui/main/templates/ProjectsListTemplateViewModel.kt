/*
 * Supplies the template picker with four fixed lists of project templates, each entry pairing a
 * BasicProjectTemplate with two drawable ids. Fonts come from GetFontsUseCase: each resource it
 * emits is turned into LabelFont objects backed by files from FilesManager, wrapped in a
 * SceneModification and held in a StateFlow that starts collecting as soon as the ViewModel is
 * built. Every template except template_1 takes its modification from one shared
 * SceneModification, whose font lookup goes to the StateFlow's current value, so templates built
 * before the fonts load can still get them later. Initialisation order matters: fonts, modifyFlow
 * and modify must be assigned before the lists, which are built in the constructor.
 */
package com.garlero.sidly.ui.main.templates

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.engine.model.GradientColor
import com.garlero.sidly.R
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.domain.usecase.GetFontsUseCase
import com.garlero.sidly.ui.create.template.BasicProjectTemplate
import com.garlero.sidly.ui.create.template.LabelFont
import com.garlero.sidly.ui.create.template.ProjectTemplate
import com.garlero.sidly.ui.create.template.SceneModification
import com.garlero.sidly.ui.create.template.toLabelFont
import com.garlero.sidly.ui.home.directions
import com.garlero.sidly.ui.home.ratios
import com.ixnerex.fontly.data.FilesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.systems.jmind.metamorph.domain.invoke

/**
 * Hilt builds this ViewModel and injects the app, FilesManager and GetFontsUseCase. The app is
 * passed to AndroidViewModel and is the context of every template. fileManager is used only inside
 * the fonts flow, so neither is declared as a property.
 */
@HiltViewModel
class ProjectsListTemplateViewModel @Inject constructor(
    app: SidlyApp,
    fileManager: FilesManager,
    private val getFonts: GetFontsUseCase
) :
    AndroidViewModel(app) {

    /**
     * Starts null until a caller assigns one of the templates below; anyone reading it must handle
     * the null case. Kept in the ViewModel, it survives configuration changes along with the
     * lists.
     */
    var selectedTemplate: ProjectTemplate? = null
    /**
     * Computed once, on first access while templatesLines is built, and then shared by every
     * template. If no ratio has the title "9:16", the first ratio is used instead. An empty ratios
     * list throws IndexOutOfBoundsException, and since this runs in the constructor, building the
     * ViewModel fails.
     */
    private val templateDefRatio by lazy { ratios.firstOrNull { it.title == "9:16" } ?: ratios[0] }

    /**
     * The opt-in is needed for flatMapLatest. The upstream emits a single ignored value, so the
     * switch to getFonts happens once per collection, and the only collector in this class is
     * modifyFlow.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val fonts: Flow<List<LabelFont>> = flow { emit(true) }.flatMapLatest {
        // getFonts is called through the imported invoke extension with Unit as its argument.
        // Every resource it emits is mapped to a fresh list, so a later emission replaces the
        // earlier fonts instead of adding to them.
        getFonts(Unit).map { fontResource ->
            fontResource.doSuccess {
                // Null entries are dropped, and each (downloaded) font gets its file from
                // fileManager. A null success payload, or a null result from doSuccess, gives an
                // empty list rather than null.
                it?.filterNotNull()
                    ?.map { it.toLabelFont(fileManager.getFileForFontId(it.id)) }
                    ?: emptyList()
            } ?: emptyList()
        }
    }
    /**
     * SharingStarted.Eagerly starts collecting fonts in viewModelScope during construction and
     * stops when the ViewModel is cleared. Until the first list arrives, the value is the initial
     * modification, whose provider returns an empty list. For example, a template built right away
     * gets zero fonts if it reads them before loading finishes, and the loaded list if it reads
     * them afterwards.
     */
    private var modifyFlow: StateFlow<SceneModification> =
        fonts.map { list -> SceneModification { list } }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            SceneModification { emptyList() }
        )

    // Reads the fonts of the latest value whenever a template's labels are built.
    private val modify = SceneModification { modifyFlow.value.fontProvider() }

    /**
     * The four constants match the four lists below by name, in the same order: LINES, PIXELS,
     * WAVES and GRIDS. Nothing in this class maps a constant to its list, so code that picks a
     * list by group has to keep that pairing itself.
     */
    enum class TemplatesGroup {
        LINES,
        PIXELS,
        WAVES,
        GRIDS
    }

    /**
     * Properties initialise top to bottom, so modify must stay declared above these lists. Moved
     * below them, it would still be null when the templates read it. Each template keeps the
     * modification captured here, which reads the latest fonts when it runs.
     */
    val templatesLines = arrayListOf(
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name ="template_1",
                context = app,
                backGradient = GradientColor.colors[0],
                aspectRatio = templateDefRatio,
                initCharSize = 6f,
                scaleNextChar = 4f
            ),


            defImageResId1 = R.drawable.img_template_line_1_1,
            defImageResId2 = R.drawable.img_template_line_1_2,
        ),
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_2",
                context = app,
                backGradient = GradientColor.colors[17],
                aspectRatio = templateDefRatio,
                initCharSize = 8f,
                scaleNextChar = 8f,
                modification = modify.t2Modification
            ),


            defImageResId1 = R.drawable.img_template_line_2_1,
            defImageResId2 = R.drawable.img_template_line_2_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_3",
                context = app,
                backGradient = GradientColor.colors[6],
                aspectRatio = templateDefRatio,
                dir = directions[4],
                initCharSize = 10f,
                scaleNextChar = 10f,
                modification = modify.t3Modification

            ),


            defImageResId1 = R.drawable.img_template_line_3_1,
            defImageResId2 = R.drawable.img_template_line_3_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_4",
                context = app,
                backGradient = GradientColor.colors[17],
                aspectRatio = templateDefRatio,
                dir = directions[8],
                initCharSize = 8f,
                scaleNextChar = 5f,
                modification = modify.t4Modification
            ),


            defImageResId1 = R.drawable.img_template_line_4_1,
            defImageResId2 = R.drawable.img_template_line_4_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_5",
                context = app,
                backGradient = GradientColor.colors[2],
                aspectRatio = templateDefRatio,
                dir = directions[10],
                initCharSize = 8.5f,
                scaleNextChar = 8.5f,
                modification = modify.t5Modification

            ),


            defImageResId1 = R.drawable.img_template_line_5_1,
            defImageResId2 = R.drawable.img_template_line_5_2,
        ),
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_6",
                context = app,
                backGradient = GradientColor.colors[19],
                aspectRatio = templateDefRatio,
                dir = directions[2],
                initCharSize = 8f,
                scaleNextChar = 6f,
                modification = modify.t6Modification

            ),


            defImageResId1 = R.drawable.img_template_line_6_1,
            defImageResId2 = R.drawable.img_template_line_6_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_7",
                context = app,
                backGradient = GradientColor.colors[10],
                aspectRatio = templateDefRatio,
                dir = directions[9],
                initCharSize = 8f,
                scaleNextChar = 8f,
                modification = modify.t7Modification
            ),


            defImageResId1 = R.drawable.img_template_line_7_1,
            defImageResId2 = R.drawable.img_template_line_7_2,
        )
    )
    /**
     * Unlike the line templates, these pass no backGradient or initCharSize, so
     * BasicProjectTemplate's defaults apply to both. The template names are not consecutive (9,
     * 16, 19, 20, 22), while the drawables are numbered by position (pixel_1 to pixel_5). Each dir
     * is a fixed index into directions, so reordering or shortening that list changes these
     * templates, and an index past its end throws while the ViewModel is built.
     */
    val templatesPixels = arrayListOf(
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_9",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[13],
                scaleNextChar = 5.6f,
                modification = modify.t9Modification
            ),


            defImageResId1 = R.drawable.img_template_pixel_1_1,
            defImageResId2 = R.drawable.img_template_pixel_1_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_16",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[19],
                scaleNextChar = 6.8f,
                modification = modify.t16Modification

            ),


            defImageResId1 = R.drawable.img_template_pixel_2_1,
            defImageResId2 = R.drawable.img_template_pixel_2_2,
        ),
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_19",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[22],
                scaleNextChar = 9f,
                modification = modify.t19Modification
            ),


            defImageResId1 = R.drawable.img_template_pixel_3_1,
            defImageResId2 = R.drawable.img_template_pixel_3_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_20",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[23],
                scaleNextChar = 8.2f,
                modification = modify.t20Modification

            ),


            defImageResId1 = R.drawable.img_template_pixel_4_1,
            defImageResId2 = R.drawable.img_template_pixel_4_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_22",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[25],
                scaleNextChar = 10f,
                modification = modify.t22Modification
            ),


            defImageResId1 = R.drawable.img_template_pixel_5_1,
            defImageResId2 = R.drawable.img_template_pixel_5_2,
        )
    )

    /**
     * Five wave templates (names 11, 12, 13, 17, 18) using directions 14, 15, 16, 20 and 21. As
     * with the pixel list, they take the default background and initial character size.
     * template_17 has the smallest scaleNextChar in the class (3.6).
     */
    val templatesWaves = arrayListOf(
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_11",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[14],
                scaleNextChar = 8f,
                modification = modify.t11Modification
            ),


            defImageResId1 = R.drawable.img_template_waves_1_1,
            defImageResId2 = R.drawable.img_template_waves_1_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_12",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[15],
                scaleNextChar = 6.4f,
                modification = modify.t12Modification

            ),


            defImageResId1 = R.drawable.img_template_waves_2_1,
            defImageResId2 = R.drawable.img_template_waves_2_2,
        ),
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_13",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[16],
                scaleNextChar = 6.2f,
                modification = modify.t13Modification
            ),


            defImageResId1 = R.drawable.img_template_waves_3_1,
            defImageResId2 = R.drawable.img_template_waves_3_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_17",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[20],
                scaleNextChar = 3.6f,
                modification = modify.t17Modification

            ),


            defImageResId1 = R.drawable.img_template_waves_4_1,
            defImageResId2 = R.drawable.img_template_waves_4_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_18",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[21],
                scaleNextChar = 6f,
                modification = modify.t18Modification
            ),


            defImageResId1 = R.drawable.img_template_waves_5_1,
            defImageResId2 = R.drawable.img_template_waves_5_2,
        )
    )

    /**
     * Four grid templates, built last, so they are the final part of construction to read
     * templateDefRatio, directions and modify. template_8 and template_14 share a scaleNextChar of
     * 7.2 but use different directions (12 and 17) and modifications.
     */
    val templatesGrids = arrayListOf(
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_8",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[12],
                scaleNextChar = 7.2f,
                modification = modify.t8Modification
            ),


            defImageResId1 = R.drawable.img_template_grid_1_1,
            defImageResId2 = R.drawable.img_template_grid_1_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_14",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[17],
                scaleNextChar = 7.2f,
                modification = modify.t14Modification

            ),


            defImageResId1 = R.drawable.img_template_grid_2_1,
            defImageResId2 = R.drawable.img_template_grid_2_2,
        ),
        TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_15",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[18],
                scaleNextChar = 8f,
                modification = modify.t15Modification
            ),


            defImageResId1 = R.drawable.img_template_grid_3_1,
            defImageResId2 = R.drawable.img_template_grid_3_2,
        ), TemplateWithDefImgData(
            BasicProjectTemplate(
                name = "template_21",
                context = app,
                aspectRatio = templateDefRatio,
                dir = directions[24],
                scaleNextChar = 5.1f,
                modification = modify.t21Modification

            ),


            defImageResId1 = R.drawable.img_template_grid_4_1,
            defImageResId2 = R.drawable.img_template_grid_4_2,
        )
    )


    /**
     * A list entry: the template plus two drawable resource ids, named
     * img_template_<group>_<position>_1 and _2 in the lists above. Because it is a data class,
     * equality and hashCode include the template, so two entries are equal only when their
     * templates are equal by ProjectTemplate's own equals.
     */
    data class TemplateWithDefImgData(
        val template: ProjectTemplate,
        val defImageResId1: Int,
        val defImageResId2: Int
    )
}
