/*
 * Hilt module that builds one Coil ImageLoader and wraps it in two named StickerLoader bindings
 * for the engine, plus a loader for drawable resources. Both sticker loaders share that
 * ImageLoader and differ only in whether Coil may return hardware bitmaps. Each request reports
 * its result through the callbacks, either a bitmap or an error.
 */
package com.ixnerex.commonandroid.di

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.sticker.StickerLoader
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

/** The app's one Coil ImageLoader and the image loaders the engine's stickers use. */
@Module
@InstallIn(SingletonComponent::class)
class ImageLoaderModule {

    @Provides
    @Singleton
    fun provideImageLoader(@ApplicationContext context: Context): ImageLoader =
        ImageLoader.Builder(context)
            .components {
                // From API 28, animated images are decoded through ImageDecoder; older devices
                // fall back to Coil's GIF decoder.
                if (Build.VERSION.SDK_INT >= 28) add(ImageDecoderDecoder.Factory()) else add(GifDecoder.Factory())
            }
            .build()

    /** Loads images by uri, path or url (hardware bitmaps allowed: for drawing on screen). */
    @Provides
    @Singleton
    @Named("uri")
    fun getUriStickerLoader(@ApplicationContext context: Context, imageLoader: ImageLoader): StickerLoader =
        coilStickerLoader(context, imageLoader, allowHardware = true)

    /** Loads images as software bitmaps, which can be drawn into a Canvas and saved. */
    @Provides
    @Singleton
    @Named("software")
    fun getSoftwareUriStickerLoader(@ApplicationContext context: Context, imageLoader: ImageLoader): StickerLoader =
        coilStickerLoader(context, imageLoader, allowHardware = false)

    /**
     * Yields null when ContextCompat finds no drawable for the id; otherwise the drawable is
     * rasterised to a bitmap at its intrinsic size.
     */
    @Provides
    @Singleton
    fun getResourceDrawableLoader(@ApplicationContext context: Context): ResourceDrawableLoader =
        ResourceDrawableLoader { resId -> ContextCompat.getDrawable(context, resId)?.toBitmap() }

    /**
     * The request is enqueued, so onBitmap or onError runs later from Coil's target, not inside
     * this call. A BitmapDrawable hands over its own bitmap; any other drawable is rasterised with
     * toBitmap.
     */
    private fun coilStickerLoader(context: Context, imageLoader: ImageLoader, allowHardware: Boolean) =
        StickerLoader { path, onError, onBitmap ->
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(path)
                    .allowHardware(allowHardware)
                    .target(
                        onSuccess = { drawable ->
                            (drawable as? BitmapDrawable)?.bitmap?.let(onBitmap) ?: onBitmap(drawable.toBitmap())
                        },
                        onError = { onError() },
                    )
                    .build()
            )
        }
}
