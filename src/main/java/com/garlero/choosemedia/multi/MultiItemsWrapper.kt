/*
 * Keeps a fixed-length observable list of media slots where chosen items fill the front and free
 * slots carry emptyKey. Removing or toggling off a key appends an empty slot, so the length stays
 * count. selectedCount is derived from the list, and chooseItem uses it to find the next free
 * slot.
 */
package com.garlero.choosemedia.multi

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.garlero.choosemedia.ui.MediaResource

class MultiItemsWrapper(
    val count: Int,
    val strictCount: Boolean = false
) {
    val list = SnapshotStateList<MediaItemWrapper>()

    /**
     * Recomputes when the list changes; with count 3 and one item chosen it reads 1.
     */
    val selectedCount by derivedStateOf {
        list.count { wrapper -> wrapper.key != emptyKey }
    }

    /**
     * The previews' form: the slots come as a list, from which full and selectedCount follow.
     */
    constructor(strictCount: Boolean, count: Int, full: Boolean, selectedCount: Int, list: List<MediaItemWrapper>) :
        this(count, strictCount) {
        list.forEachIndexed { i, item -> this.list[i] = item }
    }

    /**
     * With count 0 the list stays empty and chooseItem returns false.
     */
    init {
        for (i in 0 until count) {
            list.add(MediaItemWrapper(emptyKey))
        }
    }

    internal fun indexOf(key: String): Int {
        list.forEachIndexed { index, mediaItemWrapper ->
            if (mediaItemWrapper.key == key) {
                return index
            }
        }
        return -1
    }

    // removes element and add empty at the end of the list.
    internal fun remove(key: String) {
        val index = list.indexOfFirst { it.key == key }
        if (index != -1) {
            list.removeAt(index)
            list.add(MediaItemWrapper(emptyKey))
        }
    }

    /** The remove icon of a chosen item in SelectedContainer. */
    internal fun onItemClick(item: MediaItemWrapper) = remove(item.key)

    internal fun chooseItem(key: String, res: MediaResource): Boolean {
        val index = list.indexOfFirst { it.key == key }
        // Choosing an already chosen key unselects it and still returns true.
        if (index != -1) {
            list.removeAt(index)
            list.add(MediaItemWrapper(emptyKey))
            return true
        }
        // With count 15 and 1 selected, the new item goes to index 1; with every slot taken it
        // returns false.
        if (selectedCount < count) {
            // selected items fill the front of the list, so the first free slot is at index selectedCount
            if (list[selectedCount].key == emptyKey) {
                list[selectedCount] = MediaItemWrapper(key, res)
            }
            return true
        }
        return false
    }

    companion object {
        val emptyKey = "null"
    }
}
