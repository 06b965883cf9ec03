/*
 * View model of the track picker. It tracks which source is shown, the own library or the Apple
 * catalog, and gates the switch to the catalog behind a one-time consent. It also exposes the
 * genres of the current source and turns a chosen track into a stored, downloaded song. The genre
 * list follows the mode through flatMapLatest, so a switch cancels the old source's flow. Both
 * song paths write the file through MusicFilesManager, record the song as downloaded through a use
 * case, and run on the IO dispatcher.
 */
package com.garlero.music.ui

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.music.core.entity.Genre
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.domain.usecase.CustomSongDownloadedUseCase
import com.garlero.music.domain.usecase.GetGenresUseCase
import com.garlero.music.domain.usecase.SetSongDownloadedUseCase
import com.garlero.music.domain.usecase.apple.GetAppleGenresUseCase
import com.garlero.remoteconfig.GarleroRemoteConfig
import com.ixnerex.commonandroid.utils.pickedFileTitle
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import okhttp3.OkHttpClient
import okhttp3.Request

/** Progress of a song's download: the fraction done, then the stored song. */
sealed class SongDownloadState {
    /**
     * fraction is bytes written over content length; for example, 512000 of 2048000 gives 0.25.
     */
    data class Progress(val fraction: Float) : SongDownloadState()
    /**
     * Sent once, last, after the song is recorded as downloaded.
     */
    data class Ready(val song: SongEntity) : SongDownloadState()
}

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ChooseTrackVM @Inject constructor(
    @ApplicationContext private val context: Context,
    private val musicFilesManager: MusicFilesManager,
    getGenresUseCase: GetGenresUseCase,
    private val setSongDownloadedUseCase: SetSongDownloadedUseCase,
    private val customSongDownloadedUseCase: CustomSongDownloadedUseCase,
    getAppleGenresUseCase: GetAppleGenresUseCase,
    remoteConfig: GarleroRemoteConfig,
    private val okHttpClient: OkHttpClient,
) : ViewModel() {

    /**
     * Private preferences file that holds the consent flag.
     */
    private val prefs = context.getSharedPreferences("music_settings", Context.MODE_PRIVATE)

    /**
     * Starts on the library; only setMusicMode changes it.
     */
    private val _musicMode = MutableStateFlow(MusicMode.LIBRARY)
    val musicMode: StateFlow<MusicMode> = _musicMode

    /** The Apple catalog is offered only while remote config enables it. */
    val availableModes: StateFlow<List<MusicMode>> = remoteConfig.itunesMusicEnabled()
        .map { enabled -> if (enabled) listOf(MusicMode.LIBRARY, MusicMode.ITUNES) else listOf(MusicMode.LIBRARY) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, listOf(MusicMode.LIBRARY))

    /**
     * Started eagerly and seeded with an empty list, so the list stays empty until the current
     * source first emits.
     */
    val genres: StateFlow<List<Genre>> = _musicMode
        .flatMapLatest { if (it == MusicMode.ITUNES) getAppleGenresUseCase() else getGenresUseCase() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Fires once per consent request, and its observers show the consent dialog.
     */
    private val _showConsentDialogEvent = MutableLiveData<Unit>()
    val showConsentDialogEvent: LiveData<Unit> = _showConsentDialogEvent

    /**
     * In-memory guard, so the dialog is requested at most once per view model even before the flag
     * is saved.
     */
    private var consentAsked = false

    /**
     * Until consent is given, a switch to the Apple catalog only asks for it and the library stays;
     * the dialog's agree sets the mode again, which then switches.
     */
    fun setMusicMode(mode: MusicMode) {
        // Selecting the current mode again does nothing, so the consent check never fires for it.
        if (_musicMode.value == mode) return
        // Trace: on the first ITUNES request with no saved flag, consentAsked becomes true, the
        // event fires and the mode stays LIBRARY. The next ITUNES request skips this branch and
        // switches.
        if (mode == MusicMode.ITUNES && !consentAsked && !prefs.getBoolean(KEY_CONSENT_SHOWN, false)) {
            consentAsked = true
            _showConsentDialogEvent.value = Unit
            return
        }
        _musicMode.value = mode
    }

    /**
     * Persists the consent with apply, which writes asynchronously, so later view models skip the
     * dialog.
     */
    fun saveConsentDialogShown() {
        prefs.edit().putBoolean(KEY_CONSENT_SHOWN, true).apply()
    }

    /** Copies a track picked on the device into music storage; null when it can't be read. */
    fun getCustomSongEntity(id: String, uri: Uri): Flow<SongEntity?> = flow<SongEntity?> {
        // openInputStream may return null, and checkNotNull turns that into an exception, which
        // the catch below maps to a null song.
        val input = checkNotNull(context.contentResolver.openInputStream(uri))
        musicFilesManager.saveSong(id, input)
        // Falls back to the id when no display title can be read for the uri.
        val title = context.pickedFileTitle(uri) ?: id
        // The song keeps the picked content uri as its url, has an empty artist and no artwork,
        // and is marked downloaded because its file was just saved.
        val song = SongEntity(id, title, "", null, uri.toString(), downloaded = true)
        customSongDownloadedUseCase(song)
        emit(song)
    }.catch {
        Log.e(TAG, "getCustomSongEntity", it)
        emit(null)
    }.flowOn(Dispatchers.IO)

    /**
     * Fetches the song's file into music storage, unless it is stored already, and marks it
     * downloaded. Fails when the file can't be had.
     */
    fun downloadSong(song: SongEntity): Flow<SongDownloadState> = channelFlow {
        // A file already in storage skips the network, so a second download of one song only marks
        // it again.
        val stored = musicFilesManager.getDownloadedSongFile(song.id)
        if (stored == null) {
            // A song without a url fails the flow with an IllegalStateException, which collectors
            // see as an error.
            val url = checkNotNull(song.url) { "no file for ${song.id}" }
            // execute blocks, and flowOn(Dispatchers.IO) keeps it off the main thread; use closes
            // the response once the body is saved.
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                check(resp.isSuccessful) { "download ${song.id}: ${resp.code}" }
                val body = checkNotNull(resp.body)
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported at all.
                val length = body.contentLength()
                // trySend never suspends, so a progress value may be dropped when the channel is
                // full instead of holding up the write.
                musicFilesManager.saveSong(song.id, body.byteStream()) { done ->
                    if (length > 0) trySend(SongDownloadState.Progress(done.toFloat() / length))
                }
            }
        }
        // Marked downloaded before it is recorded, so the stored row reads back as downloaded.
        val ready = song.copy(downloaded = true)
        setSongDownloadedUseCase(ready)
        // send suspends until the value is accepted, so Ready cannot be dropped the way a progress
        // value can.
        send(SongDownloadState.Ready(ready))
    }.flowOn(Dispatchers.IO)

    companion object {
        const val TAG = "ChooseTrackVM"
        // Key of the consent flag in the music_settings preferences.
        private const val KEY_CONSENT_SHOWN = "itunes_consent_shown"
    }
}
