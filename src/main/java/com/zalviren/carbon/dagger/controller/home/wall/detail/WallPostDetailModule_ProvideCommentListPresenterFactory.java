/*
 * Adapts WallPostDetailModule.provideCommentListPresenter to the javax.inject Provider interface,
 * so a Dagger graph can build comment list presenters on demand. The factory holds the module and
 * two providers. Each get() pulls a wall interactor and a connection interactor from them and
 * passes both to the static proxy, which calls the module and rejects a null result. Callers can
 * keep a reusable factory through create, or use the proxy alone to build a single presenter.
 */
package com.zalviren.carbon.dagger.controller.home.wall.detail;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WallPostDetailModule_ProvideCommentListPresenterFactory implements Provider {
  private final WallPostDetailModule module;

  private final Provider<WallInteractor> wallInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  public WallPostDetailModule_ProvideCommentListPresenterFactory(WallPostDetailModule module,
                                                          Provider<WallInteractor> wallInteractorProvider,
                                                          Provider<ConnectionInteractor> connectionInteractorProvider) {
    this.module = module;
    this.wallInteractorProvider = wallInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
  }

  @Override
  public CommentListPresenter get() {
    // Both providers are asked again on every call and nothing is cached here, so each get()
    // yields a separate presenter unless the caller wraps this factory in a memoizing provider.
    return provideCommentListPresenter(module, wallInteractorProvider.get(), connectionInteractorProvider.get());
  }

  public static WallPostDetailModule_ProvideCommentListPresenterFactory create(WallPostDetailModule module,
                                               Provider<WallInteractor> wallInteractorProvider, 
                                               Provider<ConnectionInteractor> connectionInteractorProvider) {
    return new WallPostDetailModule_ProvideCommentListPresenterFactory(module, wallInteractorProvider, connectionInteractorProvider);
  }

  /** Proxies {@link WallPostDetailModule#provideCommentListPresenter(WallInteractor, ConnectionInteractor)}. */
  public static CommentListPresenter provideCommentListPresenter(WallPostDetailModule instance,
                                                           WallInteractor wallInteractor,
                                                           ConnectionInteractor connectionInteractor) {
    CommentListPresenter presenter = instance.provideCommentListPresenter(wallInteractor, connectionInteractor);
    // Throws NullPointerException when the module method returns null, so no caller of this proxy
    // ever receives a null presenter.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
