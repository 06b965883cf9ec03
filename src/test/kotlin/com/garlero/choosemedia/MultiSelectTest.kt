/*
 * Covers multi-selection. MultiItemsWrapper must refuse items past its count and free slots when
 * items are removed. SelectMediaVM must answer a pending MediaRequest exactly once, with a list or
 * a single item.
 */
package com.garlero.choosemedia

import android.net.Uri
import com.garlero.choosemedia.multi.MultiItemsWrapper
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.choosemedia.ui.MediaRequest
import com.garlero.choosemedia.ui.SelectMediaVM
import com.garlero.choosemedia.ui.defaultMediaTabs
import com.garlero.choosemedia.gallery.SelectGalleryMediaMode
import com.garlero.choosemedia.ui.GalleryResourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiSelectTest {
    /**
     * Each n gives a distinct gallery image URI, so the resources compare unequal.
     */
    private fun res(n: Int) = MediaResource.GalleryResource(Uri.parse("content://media/external/images/media/$n"), GalleryResourceType.IMAGE)

    @Test fun strictCountRefusesPastTheCountAndRemovesByIcon() {
        // Built with 2 and true, so at most two items can be chosen.
        val wrapper = MultiItemsWrapper(2, true)
        assertTrue(wrapper.chooseItem("a", res(1)))
        assertTrue(wrapper.chooseItem("b", res(2)))
        assertFalse(wrapper.chooseItem("c", res(3)))       // the max warning case
        assertEquals(2, wrapper.selectedCount)
        // Clicking the first slot removes "a"; "b" moves up and the freed slot shows emptyKey.
        wrapper.onItemClick(wrapper.list[0])
        assertEquals(listOf("b", MultiItemsWrapper.emptyKey), wrapper.list.map { it.key })
        assertTrue(wrapper.chooseItem("b", res(2)))         // a second tap unselects
        assertEquals(0, wrapper.selectedCount)
    }

    /**
     * Each onResourcesReady answers the current request at most once; the request's callback
     * collects the answers.
     */
    @Test fun severalAllowedAnswersAListOneAllowedTheItem() {
        val vm = SelectMediaVM()
        val answers = mutableListOf<MediaResource>()
        // This request allows two, so its answer is wrapped as a ListResource.
        vm.request = MediaRequest(false, 2, true, listOf(SelectGalleryMediaMode.IMAGE), defaultMediaTabs) { answers += it }
        vm.onResourcesReady(listOf(res(1), res(2)))
        vm.onResourcesReady(listOf(res(3)))                // no pending request any more
        vm.request = MediaRequest(false, 1, false, listOf(SelectGalleryMediaMode.IMAGE), defaultMediaTabs) { answers += it }
        // This request allows one, so its answer is the bare resource rather than a list.
        vm.onResourcesReady(listOf(res(4)))
        // res(3) is missing because it arrived after the first request had already been answered.
        assertEquals(listOf(MediaResource.ListResource(listOf(res(1), res(2))), res(4)), answers)
    }
}
