/*
 * Hilt module for the singleton component: it binds AdminOption to AdminOptionImpl and builds one
 * ProjectNumberProvider from the application context.
 */
package com.ixnerex.commonandroid.di

import android.content.Context
import com.ixnerex.commonandroid.admin.AdminOption
import com.ixnerex.commonandroid.admin.AdminOptionImpl
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class CommonModule {
    @Provides
    @Singleton
    fun getAdminOptions(impl: AdminOptionImpl): AdminOption = impl

    @Provides
    @Singleton
    fun getProjectCounterProvider(@ApplicationContext context: Context) = ProjectNumberProvider(context)
}
