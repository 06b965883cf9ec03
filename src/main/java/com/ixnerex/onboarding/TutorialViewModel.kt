/*
 * Keeps how often each tutorial page was seen (TutorialDataStore, keyed by the page's key):
 * TutorialHandler shows a page while its count is below 1 and counts it up when it is done.
 */
package com.ixnerex.onboarding

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private val Context.tutorialStore: DataStore<Preferences> by preferencesDataStore(name = "tutorial_store")

fun Context.getTutorialDataStore(): DataStore<Preferences> = applicationContext.tutorialStore

@HiltViewModel
class TutorialViewModel @Inject constructor(@ApplicationContext context: Context) : ViewModel() {
    private val store = TutorialDataStore(context)

    val pagesValues: Flow<Map<String, Int>> = store.intValues

    fun incrementPage(key: String) {
        viewModelScope.launch {
            store.saveIntValue(key, (store.intValues.first()[key] ?: 0) + 1)
        }
    }
}
