/*
 * Turns the stored projects into a UI-ready list and passes delete and rename requests to the DAO.
 * Each DAO row becomes a ProjectEntity, and the result is collected eagerly in viewModelScope.
 * Writes run in GlobalScope, so leaving the screen does not cancel them.
 */
package com.garlero.sidly.ui.main.projects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.sidly.data.ProjectDao
import com.ixnerex.commonandroid.events.EventTracker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ProjectsViewModel @Inject constructor(
    private val dao: ProjectDao
) : ViewModel() {

    /**
     * Collection starts when the view model is built, so the value stays an empty list until the
     * DAO first emits; later emissions replace it.
     */
    val projects: StateFlow<List<ProjectEntity>> = dao.getAllSimple()
        .map { list -> list.map { it.toProjectEntity() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    @OptIn(DelicateCoroutinesApi::class)
    fun deleteProject(id: String) {
        // The event is recorded before the delete is launched, so it counts even if the delete
        // then fails.
        EventTracker.trackEvent("project_delete")
        GlobalScope.launch {
            dao.deleteById(id)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun rename(id: String, name: String) {
        GlobalScope.launch {
            dao.rename(id, name)
        }
    }
}
