/*
 * The refresh runs on a single-threaded IO scope under a SupervisorJob, so one failing refresh
 * does not stop later ones. The key is marked updated only after a successful response, so
 * failures leave the next call to try again.
 */
package com.ixnerex.fontly.data.repo

import android.content.Context
import com.ixnerex.commonandroid.content.BaseContentRepo
import com.ixnerex.fontly.data.api.ColorsApi
import com.ixnerex.fontly.data.convert.toColorDbEntity
import com.ixnerex.fontly.data.db.colors.ColorDbEntity
import com.ixnerex.fontly.data.db.colors.ColorsDao
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The text colours: the stored list at once, refreshed from ColorsApi on first use and after the timeout. */
@Singleton
class ColorsRepo @Inject constructor(
    @ApplicationContext context: Context,
    private val colorsDao: ColorsDao,
    private val colorsApi: ColorsApi,
) : BaseContentRepo(context) {
    private val repoScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    fun getColors(): Flow<List<ColorDbEntity>> {
        repoScope.launch {
            if (shouldFirstLoad(COLORS_CONTENT_KEY) || shouldUpdateResourceByTimeout(COLORS_CONTENT_KEY)) {
                val response = try {
                    colorsApi.getColors()
                } catch (e: IOException) {
                    return@launch
                }
                if (response.isSuccessful) {
                    // A successful response with no body still counts as updated, so no retry
                    // happens until the timeout.
                    response.body()?.let { colors -> colorsDao.insertAll(colors.map { it.toColorDbEntity() }) }
                    resourceUpdated(COLORS_CONTENT_KEY)
                }
            }
        }
        // Returned before the refresh finishes, so stored rows show first and fresh ones arrive as
        // a later emission.
        return colorsDao.getColors()
    }

    companion object {
        const val COLORS_CONTENT_KEY = "COLORS_CONTENT_KEY"
    }
}
