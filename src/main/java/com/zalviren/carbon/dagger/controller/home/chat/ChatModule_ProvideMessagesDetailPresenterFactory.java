/*
 * Produces a ConversationDetailPresenter for the container by calling
 * ChatModule.provideMessagesDetailPresenter. Each get() takes one value from each of four
 * providers (Firestore, connection, user and telemetry, in that order) and passes them with the
 * stored ChatModule to the static helper. The helper rejects a null return from the module with a
 * NullPointerException. Nothing is cached, so the module is called again on every get(), and
 * whether the four dependencies are shared depends on the providers supplied at construction.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailPresenter;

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
public final class ChatModule_ProvideMessagesDetailPresenterFactory implements Factory<ConversationDetailPresenter> {
  private final ChatModule module;

  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  // Feeds the module's telemetricsService parameter, the last of the four arguments.
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public ChatModule_ProvideMessagesDetailPresenterFactory(ChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public ConversationDetailPresenter get() {
    // Four provider lookups per call, evaluated left to right before the module is invoked; if any
    // provider throws, the module method is never reached.
    return provideMessagesDetailPresenter(module, firestoreInteractorProvider.get(), connectionInteractorProvider.get(), userInteractorProvider.get(), telemetryProvider.get());
  }

  public static ChatModule_ProvideMessagesDetailPresenterFactory create(ChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new ChatModule_ProvideMessagesDetailPresenterFactory(module, firestoreInteractorProvider, connectionInteractorProvider, userInteractorProvider, telemetryProvider);
  }

  // Being static, it can be called with ready dependencies and no factory instance, and the null
  // check still applies.
  public static ConversationDetailPresenter provideMessagesDetailPresenter(ChatModule instance,
      FirestoreInteractor firestoreInteractor, ConnectionInteractor connectionInteractor,
      UserInteractor userInteractor, CarbonTelemetryListener telemetricsService) {
    // This message text is what a null result puts into the thrown exception.
    return Preconditions.checkNotNull(instance.provideMessagesDetailPresenter(firestoreInteractor, connectionInteractor, userInteractor, telemetricsService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
