/*
 * Builds ContentRepoImpl objects for Dagger from five dependencies: a content DAO, a content API,
 * an Android Context, a FilesManager and an OkHttpClient. The factory holds one Provider for each.
 * On every get call it pulls one value from each Provider and passes them to the static
 * newInstance helper. The constructor and create only store Providers, so no dependency is
 * resolved until get runs.
 */
package com.garlero.sidly.data;

import android.content.Context;

import com.garlero.sidly.data.api.ContentApi;
import com.garlero.sidly.data.db.content.ContentDao;
import com.ixnerex.fontly.data.FilesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ContentRepoImpl_Factory implements Factory<ContentRepoImpl> {
  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<ContentApi> contentApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<OkHttpClient> okhttpProvider;

  public ContentRepoImpl_Factory(Provider<ContentDao> contentDaoProvider,
      Provider<ContentApi> contentApiProvider, Provider<Context> contextProvider,
      Provider<FilesManager> filesManagerProvider, Provider<OkHttpClient> okhttpProvider) {
    this.contentDaoProvider = contentDaoProvider;
    this.contentApiProvider = contentApiProvider;
    this.contextProvider = contextProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.okhttpProvider = okhttpProvider;
  }

  @Override
  public ContentRepoImpl get() {
    // Each call queries every Provider again, in constructor-parameter order. Whether the
    // repository gets shared or new dependencies depends on each Provider, not on this factory.
    return newInstance(contentDaoProvider.get(), contentApiProvider.get(), contextProvider.get(), filesManagerProvider.get(), okhttpProvider.get());
  }

  public static ContentRepoImpl_Factory create(Provider<ContentDao> contentDaoProvider,
      Provider<ContentApi> contentApiProvider, Provider<Context> contextProvider,
      Provider<FilesManager> filesManagerProvider, Provider<OkHttpClient> okhttpProvider) {
    return new ContentRepoImpl_Factory(contentDaoProvider, contentApiProvider, contextProvider, filesManagerProvider, okhttpProvider);
  }

  // Lets callers build a repository straight from ready values, without Providers.
  public static ContentRepoImpl newInstance(ContentDao contentDao, ContentApi contentApi,
      Context context, FilesManager filesManager, OkHttpClient okhttp) {
    return new ContentRepoImpl(contentDao, contentApi, context, filesManager, okhttp);
  }
}
