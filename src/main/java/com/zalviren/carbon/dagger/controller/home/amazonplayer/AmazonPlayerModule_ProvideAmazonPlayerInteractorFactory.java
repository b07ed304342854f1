/*
 * Supplies an AmazonPlayerInteractor by calling provideAmazonPlayerInteractor on the module it was
 * built with; that module method takes no arguments, so the factory holds no providers, and
 * nothing is cached, so each get() calls the module again.
 */
package com.zalviren.carbon.dagger.controller.home.amazonplayer;

import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AmazonPlayerModule_ProvideAmazonPlayerInteractorFactory implements Factory<AmazonPlayerInteractor> {
  private final AmazonPlayerModule module;

  public AmazonPlayerModule_ProvideAmazonPlayerInteractorFactory(AmazonPlayerModule module) {
    this.module = module;
  }

  @Override
  public AmazonPlayerInteractor get() {
    return provideAmazonPlayerInteractor(module);
  }

  public static AmazonPlayerModule_ProvideAmazonPlayerInteractorFactory create(
      AmazonPlayerModule module) {
    return new AmazonPlayerModule_ProvideAmazonPlayerInteractorFactory(module);
  }

  public static AmazonPlayerInteractor provideAmazonPlayerInteractor(AmazonPlayerModule instance) {
    // A null from the module becomes a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideAmazonPlayerInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
