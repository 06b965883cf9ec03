/*
 * Link previews through the link-preview web API; RepoModule binds it as the LinkPreviewRepo.
 */
package com.ixnerex.linkpreview

import com.ixnerex.linkpreview.core.model.LinkInfo
import com.ixnerex.linkpreview.core.repo.LinkPreviewRepo
import com.ixnerex.linkpreview.linkpreview.api.LinkPreviewApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LinkPreviewRepoImpl @Inject constructor(private val api: LinkPreviewApi) : LinkPreviewRepo {
    /**
     * Errors propagate, since Retrofit suspend calls throw on network failure and on non-2xx
     * responses.
     */
    override suspend fun getLinkInfo(url: String): LinkInfo = api.preview(url)
}

/**
 * Shares its simple name with fontly's RepoModule but sits in another package, and both install
 * into SingletonComponent.
 */
@Module
@InstallIn(SingletonComponent::class)
class RepoModule {
    /**
     * Callers that inject LinkPreviewRepo get this one shared instance.
     */
    @Provides
    @Singleton
    fun getPreviewRepo(impl: LinkPreviewRepoImpl): LinkPreviewRepo = impl
}
