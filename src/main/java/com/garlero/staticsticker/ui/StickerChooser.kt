package com.garlero.staticsticker.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import com.garlero.engine.scene.ElementColorModel
import com.ixnerex.commonandroid.compose.localNavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

const val SELECT_STICKER_ROUTE = "SelectSticker"
const val SELECT_STICKER_LIST_ROUTE = "SelectSticker/{categoryId}"

fun selectStickerListRoute(categoryId: Int) = "SelectSticker/$categoryId"

/** Activity-wide: holds the caller's callback while the sticker destinations are shown. */
@HiltViewModel
class SelectStickerVM @Inject constructor() : ViewModel() {
    private var onSelected: ((stickerId: Int, colorModel: ElementColorModel?) -> Unit)? = null

    fun await(callback: (stickerId: Int, colorModel: ElementColorModel?) -> Unit) {
        onSelected = callback
    }

    /** Hands the picked sticker and its tint (null: untinted) to the waiting caller, once. */
    fun deliver(stickerId: Int, colorModel: ElementColorModel?) {
        onSelected?.invoke(stickerId, colorModel)
        onSelected = null
    }
}

/** Opens the sticker categories; the picked sticker's id and tint come back to [selectSticker]'s callback. */
class StickerChooser(private val navController: NavController, private val vm: SelectStickerVM) {
    fun selectSticker(onSelected: (stickerId: Int, colorModel: ElementColorModel?) -> Unit) {
        vm.await(onSelected)
        navController.navigate(SELECT_STICKER_ROUTE)
    }
}

@Composable
fun rememberStickerChooser(): StickerChooser {
    val navController = localNavController.current
    val vm = hiltViewModel<SelectStickerVM>(LocalActivity.current as ComponentActivity)
    return remember(navController, vm) { StickerChooser(navController, vm) }
}
