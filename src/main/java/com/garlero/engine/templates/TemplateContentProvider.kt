package com.garlero.engine.templates

/** Maps fonts and stickers between local paths and the content ids templates store. */
interface TemplateContentProvider {
    suspend fun provideFontIdByPath(path: String): String?
    suspend fun provideFontPathById(id: String?): String?
    suspend fun provideStickerIdByPath(path: String): String?
    suspend fun provideStickerPathById(id: String): String?
}
