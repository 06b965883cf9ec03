/*
 * Room row for a font: id key, url, title and position.
 */
package com.garlero.sidly.data.db.content.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Font(@PrimaryKey val id: String, val url: String, val title: String, val position: Int)
