/*
 * Joins the backgrounds server to the local Room table. The repository's flow emits the stored
 * rows, and starting a collection first runs refresh, which replaces the table with the server's
 * groups. A failed refresh is logged and reported as false, while the flow goes on emitting the
 * stored groups.
 */
package com.ixnerex.backgrounds.data.repo

import android.content.Context
import android.util.Log
import com.ixnerex.backgrounds.core.BackgroundContentRepo
import com.ixnerex.backgrounds.core.BackgroundGroup
import com.ixnerex.backgrounds.data.api.BackgroundApi
import com.ixnerex.backgrounds.data.db.BackgroundDao
import com.ixnerex.backgrounds.data.db.BackgroundDbEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

@Singleton
class BackgroundContentRepoImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: BackgroundApi,
    private val dao: BackgroundDao
) : BackgroundContentRepo {

    /**
     * onStart runs refresh before the DAO flow begins, once for every new collector. Splitting
     * drops empty pieces, so a row with an empty images string becomes an empty list instead of
     * one empty url.
     */
    override val backgrounds: Flow<List<BackgroundGroup>> = dao.observeAll()
        .onStart { refresh() }
        .map { list -> list.map { BackgroundGroup(it.id, it.title, it.images.split('\n').filter(String::isNotEmpty)) } }

    override suspend fun refresh(): Boolean = try {
        // The network call finishes before the database is touched. A failed request leaves the
        // stored rows as they were.
        dao.replaceAll(api.getBackgrounds().groups.map {
            BackgroundDbEntity(it.id, it.title, it.position, it.images.joinToString("\n"))
        })
        true
    } catch (e: Exception) {
        // Catching Exception here also catches coroutine cancellation.
        Log.w("Backgrounds", "refresh failed", e)
        false
    }
}
