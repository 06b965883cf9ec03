/*
 * Room row for one color, keyed by id, with optional colorEnd and a position.
 */
package com.garlero.sidly.data.db.content.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Color(@PrimaryKey val id: String, val colorCode: String, val colorEnd: String?, val textColor: String, val position: Int)
