/*
 * Builds the app's four Room databases, each in its own file, and hands out their DAOs, all as
 * singletons so each file has one database object. Each database uses destructive fallback: when
 * its version changes without a migration, Room drops and recreates the tables. That loses the
 * stored catalogues and the download and star markers.
 */
package com.ixnerex.fontly.data.di

import android.content.Context
import androidx.room.Room
import com.ixnerex.fontly.data.db.ContentDB
import com.ixnerex.fontly.data.db.FontsDao
import com.ixnerex.fontly.data.db.colors.ColorsDB
import com.ixnerex.fontly.data.db.colors.ColorsDao
import com.ixnerex.fontly.data.db.effect.EffectsDB
import com.ixnerex.fontly.data.db.effect.EffectsDao
import com.ixnerex.fontly.data.db.filters.FiltersDB
import com.ixnerex.fontly.data.db.filters.FiltersDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DbModule {
    @Provides
    @Singleton
    fun getContentDb(@ApplicationContext context: Context): ContentDB =
        Room.databaseBuilder(context, ContentDB::class.java, "fontly_content.db").fallbackToDestructiveMigration(true).build()

    /**
     * Each DAO depends on its singleton database, so the first request for a DAO builds that
     * database.
     */
    @Provides
    @Singleton
    fun getContentDao(db: ContentDB): FontsDao = db.fontsDao()

    @Provides
    @Singleton
    fun getColorsDb(@ApplicationContext context: Context): ColorsDB =
        Room.databaseBuilder(context, ColorsDB::class.java, "fontly_colors.db").fallbackToDestructiveMigration(true).build()

    @Provides
    @Singleton
    fun getColorsDao(db: ColorsDB): ColorsDao = db.colorsDao()

    @Provides
    @Singleton
    fun getEffectsDb(@ApplicationContext context: Context): EffectsDB =
        Room.databaseBuilder(context, EffectsDB::class.java, "fontly_effects.db").fallbackToDestructiveMigration(true).build()

    @Provides
    @Singleton
    fun getEffectsDao(db: EffectsDB): EffectsDao = db.effectsDao()

    @Provides
    @Singleton
    fun getFiltersDb(@ApplicationContext context: Context): FiltersDB =
        Room.databaseBuilder(context, FiltersDB::class.java, "fontly_filters.db").fallbackToDestructiveMigration(true).build()

    @Provides
    @Singleton
    fun getFiltersDao(db: FiltersDB): FiltersDao = db.filtersDao()
}
