/*
 * Produces an AddMemberListPresenter for the container by taking one ConnectionInteractor from its
 * provider on each get() and passing it, with the stored ChatModule, to the static helper. The
 * helper calls provideAddMemberListPresenter and rejects a null return. Nothing is cached, so each
 * get() yields whatever that module method builds, which is a new presenter.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListPresenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatModule_ProvideAddMemberListPresenterFactory implements Factory<AddMemberListPresenter> {
  private final ChatModule module;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  public ChatModule_ProvideAddMemberListPresenterFactory(ChatModule module,
      Provider<ConnectionInteractor> connectionInteractorProvider) {
    this.module = module;
    this.connectionInteractorProvider = connectionInteractorProvider;
  }

  @Override
  public AddMemberListPresenter get() {
    return provideAddMemberListPresenter(module, connectionInteractorProvider.get());
  }

  public static ChatModule_ProvideAddMemberListPresenterFactory create(ChatModule module,
      Provider<ConnectionInteractor> connectionInteractorProvider) {
    return new ChatModule_ProvideAddMemberListPresenterFactory(module, connectionInteractorProvider);
  }

  public static AddMemberListPresenter provideAddMemberListPresenter(ChatModule instance,
      ConnectionInteractor connectionInteractor) {
    // A null from the module throws a NullPointerException with this message rather than reaching
    // the caller.
    return Preconditions.checkNotNull(instance.provideAddMemberListPresenter(connectionInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
