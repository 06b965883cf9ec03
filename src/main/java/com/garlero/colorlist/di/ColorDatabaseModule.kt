/*
 * Gives Hilt one Room database for the whole application, stored in the file bookmarked_colors.db,
 * and provides its bookmark DAO for injection.
 */
package com.garlero.colorlist.di

import android.content.Context
import androidx.room.Room
import com.garlero.colorlist.db.BookmarkedColorDao
import com.garlero.colorlist.db.ColorDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ColorDatabaseModule {
    @Provides
    @Singleton
    fun provideColorDatabase(@ApplicationContext context: Context): ColorDatabase =
        Room.databaseBuilder(context, ColorDatabase::class.java, "bookmarked_colors.db").build()

    /**
     * Unscoped, so each injection calls the accessor of that single database.
     */
    @Provides
    fun provideBookmarkedColorDao(db: ColorDatabase): BookmarkedColorDao = db.bookmarkedColorDao()
}
