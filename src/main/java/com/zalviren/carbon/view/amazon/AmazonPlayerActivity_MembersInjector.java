/*
 * Fills the two injected fields of an AmazonPlayerActivity from providers. injectMembers asks each
 * provider for a value once per call and assigns it through the static inject methods, presenter
 * first and interactor second. Provider.get() runs on every injection, so whether activities share
 * an instance depends on how the providers are bound. The static methods write the fields
 * directly, so those fields must be visible from this package.
 */
package com.zalviren.carbon.view.amazon;

import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmazonPlayerActivity_MembersInjector implements MembersInjector<AmazonPlayerActivity> {
  private final Provider<AmazonPlayerActivityPresenter> presenterAmazonPlayerProvider;

  private final Provider<AmazonPlayerInteractor> amazonPlayerInteractorProvider;

  public AmazonPlayerActivity_MembersInjector(Provider<AmazonPlayerActivityPresenter> presenterAmazonPlayerProvider, Provider<AmazonPlayerInteractor> amazonPlayerInteractorProvider) {
    this.presenterAmazonPlayerProvider = presenterAmazonPlayerProvider;
    this.amazonPlayerInteractorProvider = amazonPlayerInteractorProvider;
  }

  public static MembersInjector<AmazonPlayerActivity> create(Provider<AmazonPlayerActivityPresenter> presenterAmazonPlayerProvider, Provider<AmazonPlayerInteractor> amazonPlayerInteractorProvider) {
    return new AmazonPlayerActivity_MembersInjector(presenterAmazonPlayerProvider, amazonPlayerInteractorProvider);
  }

  @Override
  public void injectMembers(AmazonPlayerActivity instance) {
    injectPresenterAmazonPlayer(instance, presenterAmazonPlayerProvider.get());
    injectAmazonPlayerInteractor(instance, amazonPlayerInteractorProvider.get());
  }

  public static void injectPresenterAmazonPlayer(AmazonPlayerActivity instance, AmazonPlayerActivityPresenter presenterAmazonPlayer) {
    instance.presenterAmazonPlayer = presenterAmazonPlayer;
  }

  public static void injectAmazonPlayerInteractor(AmazonPlayerActivity instance, AmazonPlayerInteractor amazonPlayerInteractor) {
    instance.amazonPlayerInteractor = amazonPlayerInteractor;
  }
}
