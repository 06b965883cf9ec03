/*
 * Builds the music data chain for one test: a stub server, system properties pointing the API
 * module's base URLs at it, an in-memory Room database and the two repositories. close() undoes
 * each part and must run after every test, since the properties are JVM-wide.
 */
package com.garlero.music

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.music.data.AppleRepoRepoImpl
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.data.MusicRepoImpl
import com.garlero.music.data.api.AppleApiTokenProvider
import com.garlero.music.data.db.MusicDB
import com.garlero.music.di.ApiModule
import stubs.server.music.MusicServer

/** The music chain as the app's modules build it, pointed at a local stub server. */
class MusicTestEnv(token: String = "test-token") {
    /**
     * The server is created with the fixed "test-token", whatever token this environment hands its
     * clients.
     */
    val server = MusicServer("test-token").start()
    val context: Context = ApplicationProvider.getApplicationContext()
    val tokenProvider = object : AppleApiTokenProvider {
        override suspend fun getAppleApiToken() = token
    }

    /**
     * Initializers and init blocks run top to bottom, so these properties are set before the
     * ApiModule calls below read them.
     */
    init {
        System.setProperty("sidly.music.url", server.musicUrl)
        System.setProperty("sidly.apple.url", server.appleUrl)
    }

    /**
     * allowMainThreadQueries lets tests call the DAO from the test thread.
     */
    val db: MusicDB = Room.inMemoryDatabaseBuilder(context, MusicDB::class.java).allowMainThreadQueries().build()
    val files = MusicFilesManager(context)
    val musicRepo = MusicRepoImpl(db.musicDao(), ApiModule().getBackgroundApi(tokenProvider), context)
    val appleRepo = AppleRepoRepoImpl(ApiModule().getAppleApi(tokenProvider), context)

    fun close() {
        db.close()
        server.stop()
        System.clearProperty("sidly.music.url")
        System.clearProperty("sidly.apple.url")
    }
}
