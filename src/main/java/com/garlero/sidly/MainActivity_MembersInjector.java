/*
 * Fills three fields of a MainActivity that already exists, taking each value from a Dagger
 * provider handed to create. create only stores the providers; nothing is fetched until
 * injectMembers runs. injectMembers then calls get on each provider once and passes the result to
 * a static setter that writes the activity field directly. The static setters can also be called
 * on their own with a value obtained some other way.
 */
package com.garlero.sidly;

import com.garlero.engine.scene.sticker.StickerLoader;
import com.garlero.sidly.core.repository.ContentRepo;
import com.ixnerex.fontly.data.BundledContentInitializer;

import dagger.MembersInjector;
import dagger.internal.Provider;

import javax.inject.Named;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are stored rather than the values, so every injectMembers call asks each provider
  // again; whether that yields a shared object or a fresh one depends on how the binding is
  // scoped.
  private final Provider<ContentRepo> contentRepoProvider;

  private final Provider<StickerLoader> stickerLoaderProvider;

  private final Provider<BundledContentInitializer> bundledContentInitializerProvider;

  private MainActivity_MembersInjector(Provider<ContentRepo> contentRepoProvider,
      Provider<StickerLoader> stickerLoaderProvider,
      Provider<BundledContentInitializer> bundledContentInitializerProvider) {
    this.contentRepoProvider = contentRepoProvider;
    this.stickerLoaderProvider = stickerLoaderProvider;
    this.bundledContentInitializerProvider = bundledContentInitializerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The three get calls run in this order. If a provider builds its object on demand, this fixes
    // which of the three dependencies is constructed first.
    injectContentRepo(instance, contentRepoProvider.get());
    injectStickerLoader(instance, stickerLoaderProvider.get());
    injectBundledContentInitializer(instance, bundledContentInitializerProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<ContentRepo> contentRepoProvider,
      Provider<StickerLoader> stickerLoaderProvider,
      Provider<BundledContentInitializer> bundledContentInitializerProvider) {
    return new MainActivity_MembersInjector(contentRepoProvider, stickerLoaderProvider, bundledContentInitializerProvider);
  }

  public static void injectContentRepo(MainActivity instance, ContentRepo contentRepo) {
    instance.contentRepo = contentRepo;
  }

  // The qualifier matches the one on the target field. The StickerLoader passed in must therefore
  // come from the binding named "uri", not from an unqualified StickerLoader binding.
  @Named("uri")
  public static void injectStickerLoader(MainActivity instance, StickerLoader stickerLoader) {
    instance.stickerLoader = stickerLoader;
  }

  public static void injectBundledContentInitializer(MainActivity instance,
      BundledContentInitializer bundledContentInitializer) {
    instance.bundledContentInitializer = bundledContentInitializer;
  }
}
