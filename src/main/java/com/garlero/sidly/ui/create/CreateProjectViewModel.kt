/*
 * Collects two photo URIs, then on createProject saves them to storage and builds a DiffProject
 * with a codec chosen from the resolution. It applies the optional template, stores the project
 * and passes it to one observer through a channel. setPhotoUri fills img1 and then img2, and after
 * that shifts them like a two-slot window. loading is set around the background work, and a
 * successful creation clears both slots and the template.
 */
package com.garlero.sidly.ui.create

import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.data.ProjectDao
import com.garlero.sidly.ui.create.template.ProjectTemplate
import com.ixnerex.commonandroid.FetchImagesViewModel
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.fontly.data.FilesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class CreateProjectViewModel @Inject constructor(
    app: SidlyApp, private val dao: ProjectDao, val man: FilesManager,
    val projectNumberProvider: ProjectNumberProvider
) :
    FetchImagesViewModel(app) {
    /**
     * Optional; when null the resolution falls back to 1080x1920 and no template changes are
     * applied.
     */
    var template: ProjectTemplate? = null
    val img1 = MutableStateFlow<Uri?>(null)
    val img2 = MutableStateFlow<Uri?>(null)
    val loading = MutableStateFlow<Boolean>(false)

    /**
     * Capacity 1 lets send finish with no collector yet; receiveAsFlow gives each project to a
     * single collector only.
     */
    private val createdProj_: Channel<DiffProject> = Channel(1)
    val createdProj: Flow<DiffProject> = createdProj_.receiveAsFlow()

    private val TAG = "CreateProjectViewModel"

    fun createProject() {
        // Both photos are required; if either is missing the call returns at once and loading is
        // left unchanged.
        val uri1 = img1.value ?: return
        val uri2 = img2.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // The same id is used for both saved photos and for the project.
            val id = UUID.randomUUID().toString()
            loading.tryEmit(true)
            Log.d(TAG, "createProject() start")
            val f1 = man.saveFirstPhoto(uri1, id)?.absolutePath
            val f2 = man.saveSecondPhoto(uri2, id)?.absolutePath
            // If either save returns null, a toast is shown on the main thread and loading is
            // reset before returning.
            if (f1 == null || f2 == null) {
                withContext(Dispatchers.Main) {
                    cantCreateToast(this@CreateProjectViewModel)
                }
                loading.tryEmit(false)
                return@launch
            }
            val date = Date()
            val resolution =
                template?.sceneConfiguration?.aspectRationModel?.resolution ?: Resolution(
                    1080,
                    1920
                )
            val codec = CodecConfig.getBaseSupported(resolution)
            val project = DiffProject(
                id,
                f1,
                f2,
                date,
                null,
                songId = null,
                name = "Project #${projectNumberProvider.getNewProjectNumber()}",
                codecConfig = codec,
            )
            // This runs before insert, so the stored row includes whatever the template changes.
            template?.applyTo(project)
            dao.insert(project)
            createdProj_.send(project)
            Log.d(TAG, "createProject() finish")
            EventTracker.trackEvent("project_created")
            loading.tryEmit(false)
            // Only a successful creation clears the photos and the template; a failed save keeps them.
            clear()
        }
    }

    fun setPhotoUri(uri: Uri) {
        if (img1.value == null) {
            img1.value = uri
        } else if (img2.value == null) {
            img2.value = uri
        } else {
            // Example: with A and B set, choosing C gives img1 = B and img2 = C, and A is dropped.
            img1.value = img2.value
            img2.value = uri
        }
    }

    private fun clear() {
        img1.value = null
        img2.value = null
        template = null
    }
}
