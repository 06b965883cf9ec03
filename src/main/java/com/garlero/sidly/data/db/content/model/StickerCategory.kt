/*
 * Room entity for one sticker category, keyed by id, with title and position.
 */
package com.garlero.sidly.data.db.content.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class StickerCategory(@PrimaryKey val id: String, val title: String, val position: Int)
