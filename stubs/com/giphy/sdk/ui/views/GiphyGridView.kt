/*
 * Stand-in for the Giphy SDK's GiphyGridView (com.giphy.sdk.ui.views): a grid of the first page of
 * `content`, loaded from Giphy.apiHost off the main thread; a tap on a cell reports the media to
 * `callback`. Holds the members the app sets.
 */
package com.giphy.sdk.ui.views

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.pagination.GPHContent
import java.net.URL
import kotlin.concurrent.thread

/**
 * Shows only the first page that GPHContent.load fetches (25 items by default), each cell a still
 * bitmap decoded from the original rendition. The Giphy SDK's grid pages on scroll and animates
 * its cells; this stub does neither, and it never reads direction or showCheckeredBackground.
 */
class GiphyGridView(context: Context) : FrameLayout(context) {
    var items: List<Media> = emptyList()
        private set
    var callback: GPHGridCallback? = null
    var direction: Int = 1
    var showCheckeredBackground: Boolean = true
    var cellPadding: Int = 0
        set(value) { field = value; grid.horizontalSpacing = value; grid.verticalSpacing = value }
    var spanCount: Int = 2
        set(value) { field = value; grid.numColumns = value }
    var content: GPHContent? = null
        set(value) {
            if (value == field) return
            field = value
            value?.let(::load)
        }

    private val main = Handler(Looper.getMainLooper())
    private val adapter = object : BaseAdapter() {
        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val media = items[position]
            val view = (convertView as? ImageView) ?: ImageView(context)
            view.setImageBitmap(null)
            view.tag = media.id
            view.contentDescription = media.title
            view.setOnClickListener { callback?.didSelectMedia(media) }
            media.images.original?.gifUrl?.let { url ->
                thread {
                    val bmp = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
                    main.post { if (view.tag == media.id) view.setImageBitmap(bmp) }
                }
            }
            return view
        }
    }
    private val grid = GridView(context).also {
        it.numColumns = spanCount
        it.adapter = adapter
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun load(request: GPHContent) = thread {
        val result = runCatching { request.load() }.getOrDefault(emptyList())
        main.post {
            if (request != content) return@post
            items = result
            adapter.notifyDataSetChanged()
            callback?.contentDidUpdate(result.size)
        }
    }
}
