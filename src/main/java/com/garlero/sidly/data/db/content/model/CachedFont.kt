package com.garlero.sidly.data.db.content.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Marks that the file of the row with the same id has been downloaded.
 */
@Entity
class CachedFont(@PrimaryKey val id: String)
