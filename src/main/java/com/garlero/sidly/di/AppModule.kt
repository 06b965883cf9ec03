/*
 * Builds the app-wide Hilt singletons: the application object and its coroutine scope, the Room
 * databases for projects and content, their DAOs, the remote config, and the event logger. The
 * databases are built once, and each DAO is taken from its singleton database, so every consumer
 * shares one connection pool per file. RemoteConfigImpl supplies both config interfaces.
 * BeforeLogger supplies EventLogger, so the renderer logs through the same logger instance that is
 * injected as BeforeLogger.
 */
package com.garlero.sidly.di

import android.content.Context
import androidx.room.Room
import com.garlero.engine.EventLogger
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.collage.provider.mockCollageCollectionProvider
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.remoteconfig.GarleroRemoteConfig
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.common.BeforeLogger
import com.garlero.sidly.common.RemoteConfig
import com.garlero.sidly.common.RemoteConfigImpl
import com.garlero.sidly.data.MIGRATION_12_13
import com.garlero.sidly.data.MIGRATION_13_14
import com.garlero.sidly.data.MIGRATION_14_15
import com.garlero.sidly.data.MIGRATION_15_16
import com.garlero.sidly.data.MIGRATION_16_17
import com.garlero.sidly.data.MIGRATION_17_18
import com.garlero.sidly.data.ProjectDao
import com.garlero.sidly.data.ProjectsDB
import com.garlero.sidly.data.SidlyConverters
import com.garlero.sidly.data.db.content.CONTENT_MIGRATION_2_4
import com.garlero.sidly.data.db.content.CONTENT_MIGRATION_4_5
import com.garlero.sidly.data.db.content.ContentDB
import com.garlero.sidly.data.db.content.ContentDao
import com.ixnerex.commonandroid.utils.CommonConverters
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    @Provides
    @Singleton
    fun provideContext(@ApplicationContext app: Context) = app as SidlyApp

    @Provides
    @Singleton
    fun provideAppScope(app: SidlyApp): CoroutineScope = app.appScope

    @Provides
    @Singleton
    fun getDB(
        @ApplicationContext context: Context,
        @Named("software") stickerLoader: StickerLoader,
        resourceDrawableLoader: ResourceDrawableLoader,
    ) =
        Room.databaseBuilder(
            context.applicationContext,
            ProjectsDB::class.java,
            "sidly_projects.db"
        )
            .fallbackToDestructiveMigration()
            .addTypeConverter(SidlyConverters())
            .addTypeConverter(
                CommonConverters(
                    stickerLoader,
                    stickerLoader,
                    resourceDrawableLoader,
                    mockCollageCollectionProvider,
                )
            )
            .addMigrations(
                MIGRATION_12_13,
                MIGRATION_13_14,
                MIGRATION_14_15,
                MIGRATION_15_16,
                MIGRATION_16_17,
                MIGRATION_17_18,
            )
            .build()

    @Provides
    @Singleton
    fun getContentDb(@ApplicationContext context: Context) = Room.databaseBuilder(
        context.applicationContext,
        ContentDB::class.java,
        "content.db"
    ).fallbackToDestructiveMigration()
        .addMigrations(CONTENT_MIGRATION_2_4, CONTENT_MIGRATION_4_5)
        .build()

    @Provides
    @Singleton
    fun getProjectsDao(db: ProjectsDB): ProjectDao = db.projectDao()

    @Provides
    @Singleton
    fun getContentDao(db: ContentDB): ContentDao = db.contentDao()


    @Provides
    @Singleton
    fun getRemoteConfig(config: RemoteConfigImpl): RemoteConfig {
        // Both RemoteConfig and GarleroRemoteConfig resolve to RemoteConfigImpl, so it must
        // implement both interfaces.
        return config
    }

    @Provides
    @Singleton
    fun getRemoteGarleroConfig(config: RemoteConfigImpl): GarleroRemoteConfig {
        return config
    }

    @Provides
    @Singleton
    fun crashLyticsEventLogger(): BeforeLogger {
        return BeforeLogger()
    }

    @Provides
    @Singleton
    fun eventLoggerForRenderer(beforeLogger: BeforeLogger): EventLogger {
        // The @Singleton BeforeLogger is passed in here, so EventLogger and BeforeLogger are the
        // same object.
        return beforeLogger
    }
}
