/*
 * Builds GetFontsUseCase objects: create wraps a ContentRepo provider, and each get call pulls a
 * repo from it and passes it to newInstance.
 */
package com.garlero.sidly.domain.usecase;

import com.garlero.sidly.core.repository.ContentRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetFontsUseCase_Factory implements Factory<GetFontsUseCase> {
  private final Provider<ContentRepo> repoProvider;

  private GetFontsUseCase_Factory(Provider<ContentRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetFontsUseCase get() {
    // A new use case is built on every get call; only the repo provider's scoping decides whether
    // instances share one repo.
    return newInstance(repoProvider.get());
  }

  public static GetFontsUseCase_Factory create(Provider<ContentRepo> repoProvider) {
    return new GetFontsUseCase_Factory(repoProvider);
  }

  public static GetFontsUseCase newInstance(ContentRepo repo) {
    return new GetFontsUseCase(repo);
  }
}
