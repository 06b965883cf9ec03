package com.ixnerex.commonandroid.admin

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Developer options of the app, reached from the settings' admin page. */
interface AdminOption

@Singleton
class AdminOptionImpl @Inject constructor(@ApplicationContext val context: Context) : AdminOption
