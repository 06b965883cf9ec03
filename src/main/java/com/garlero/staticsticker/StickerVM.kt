/*
 * Joins the repository's category flow with a search query, a sort order, per-category usage
 * counts and a tint counter into one UI list held as a StateFlow. Counts, tints and the sort order
 * are kept in a private SharedPreferences file, and each write there also changes a
 * MutableStateFlow so the list is rebuilt. Starring goes to the repository, and a category's
 * stickers are copied into StickerEntity values with no tint.
 */
package com.garlero.staticsticker

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.engine.model.GradientColor
import com.garlero.staticsticker.core.entity.StickerCategory
import com.garlero.staticsticker.core.entity.StickerEntity
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.components.SortOrder
import com.ixnerex.templateui.TemplateItemType
import com.ixnerex.templateui.TemplateItemUIData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Sticker categories for the picker: search by title, sort (POPULAR: most used first, NEW: newest
 * first), star; one category's stickers; and the tint the user chose per category (stored).
 */
@HiltViewModel
class StickerVM @Inject constructor(
    @ApplicationContext context: Context,
    private val repo: StickerContentRepo,
    okHttpClient: OkHttpClient,
) : ViewModel() {
    private val prefs = context.getSharedPreferences("static_stickers", Context.MODE_PRIVATE)
    /**
     * Seeds the counts from every stored key with the used_ prefix, each an Int written by
     * trackStickerCategoryUsed, e.g. used_7 to 3.
     */
    private val usage = MutableStateFlow(prefs.all.filterKeys { it.startsWith(USED) }.mapValues { it.value as Int })
    private val tints = MutableStateFlow(0)  // bumped on every stored tint, so the cards follow it
    private val query = MutableStateFlow("")
    /**
     * Restores the order by its stored ordinal, so the saved number depends on SortOrder's entry
     * order; POPULAR when nothing is stored.
     */
    private val _sortOrderType = MutableStateFlow(SortOrder.entries[prefs.getInt(SORT, SortOrder.POPULAR.ordinal)])
    val sortOrderType: StateFlow<SortOrder> = _sortOrderType

    /**
     * Re-runs when any of the five sources changes; the tint counter's value is ignored, but its
     * change makes toUiData read the tints again. A blank query keeps every category. Under
     * POPULAR a category used 3 times comes before one never used, and ties go by position.
     */
    private val shownCategories = combine(repo.getStickerCategories(), query, _sortOrderType, usage, tints) { list, q, order, used, _ ->
        list.filter { it.title.contains(q.trim(), ignoreCase = true) }
            .sortedWith(
                if (order == SortOrder.NEW) compareByDescending<StickerCategory> { it.createdAt }.thenBy { it.position }
                else compareByDescending<StickerCategory> { used[USED + it.id] ?: 0 }.thenBy { it.position }
            )
            .map { it.toUiData() }
    }

    /**
     * Keeps the upstream collected for 5 seconds after the last subscriber leaves, and holds an
     * empty list until the first result.
     */
    val stickerCategoriesUiData: StateFlow<List<TemplateItemUIData>> =
        shownCategories.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Built from the list that is already searched and sorted, so both apply to favourites too.
     */
    val favouriteStickerCategoriesUiData: Flow<List<TemplateItemUIData>> =
        stickerCategoriesUiData.map { list -> list.filter { it.starred } }

    fun search(text: String) {
        query.value = text
    }

    fun setNewSortOrder(order: SortOrder) {
        prefs.edit().putInt(SORT, order.ordinal).apply()
        _sortOrderType.value = order
    }

    /**
     * The shown star changes only when the repository's category flow emits again.
     */
    fun changeStarredState(categoryId: Int, starred: Boolean) {
        viewModelScope.launch { repo.setStarred(categoryId, starred) }
    }

    fun getStickerCategoryById(categoryId: Int): Flow<StickerCategory?> = repo.getStickerCategory(categoryId)

    fun getStickersForCategory(categoryId: Int): Flow<List<StickerEntity>> =
        repo.getStickersForCategory(categoryId).map { list ->
            list.map { StickerEntity(it.id, it.categoryId, it.imageUrl, it.thumbnailImageUrl, it.position) }
        }

    fun setTintForCategory(categoryId: Int, color: GradientColor) {
        // A null second colour is written as a null string, which SharedPreferences treats as
        // removing tint_to_<id>, so tintOf reads it back as null.
        prefs.edit().putInt(TINT + categoryId, color.color).putString(TINT_TO + categoryId, color.toColor?.toString()).apply()
        tints.value++
    }

    suspend fun getTintForCategory(categoryId: Int): GradientColor = tintOf(categoryId)

    fun trackStickerUsed(stickerId: Int) {
        EventTracker.trackEvent("sticker_used_$stickerId")
    }

    fun trackStickerCategoryUsed(categoryId: Int) {
        EventTracker.trackEvent("sticker_category_used_$categoryId")
        // Reads, adds one, stores, then publishes a new map: used_7 at 2 becomes 3, and the
        // changed map re-sorts the list.
        val key = USED + categoryId
        val count = prefs.getInt(key, 0) + 1
        prefs.edit().putInt(key, count).apply()
        usage.value = usage.value + (key to count)
    }

    /**
     * Whether tint_<id> is stored decides the result; the 0 default is never used because absence
     * returns noColor first.
     */
    private fun tintOf(categoryId: Int) =
        if (!prefs.contains(TINT + categoryId)) GradientColor.noColor
        else GradientColor(prefs.getInt(TINT + categoryId, 0), prefs.getString(TINT_TO + categoryId, null)?.toInt())

    /**
     * isNew treats createdAt as milliseconds: a category created 13 days ago counts as new, one
     * created 15 days ago does not.
     */
    private fun StickerCategory.toUiData() = TemplateItemUIData(
        id = id,
        title = title,
        type = TemplateItemType.STICKER,
        bgUrl = imageUrl,
        centerImgUrl = thumbnailImageUrl,
        centerImgTintColor = tintOf(id),
        starred = isFavourite,
        isNew = System.currentTimeMillis() - createdAt < TimeUnit.DAYS.toMillis(14),
    )

    private companion object {
        const val USED = "used_"
        const val TINT = "tint_"
        const val TINT_TO = "tint_to_"
        const val SORT = "sort_order"
    }
}
