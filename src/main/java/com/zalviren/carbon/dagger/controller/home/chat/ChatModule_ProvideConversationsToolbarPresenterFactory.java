/*
 * Produces a ConversationListToolbarPresenter for the container. Each get() draws a
 * FirestoreInteractor and a CarbonTelemetryListener from the stored providers and passes them,
 * with the stored ChatModule, to the static helper. The helper calls
 * provideConversationsToolbarPresenter and refuses a null result. No instance is kept between
 * calls.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarPresenter;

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
public final class ChatModule_ProvideConversationsToolbarPresenterFactory implements Factory<ConversationListToolbarPresenter> {
  private final ChatModule module;

  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  // Supplies the value passed as the module's telemetricsService parameter.
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public ChatModule_ProvideConversationsToolbarPresenterFactory(ChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public ConversationListToolbarPresenter get() {
    // Arguments evaluate left to right, so the Firestore provider is asked before the telemetry
    // provider on every call.
    return provideConversationsToolbarPresenter(module, firestoreInteractorProvider.get(), telemetryProvider.get());
  }

  public static ChatModule_ProvideConversationsToolbarPresenterFactory create(ChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new ChatModule_ProvideConversationsToolbarPresenterFactory(module, firestoreInteractorProvider, telemetryProvider);
  }

  public static ConversationListToolbarPresenter provideConversationsToolbarPresenter(
      ChatModule instance, FirestoreInteractor firestoreInteractor,
      CarbonTelemetryListener telemetricsService) {
    // checkNotNull turns a null from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideConversationsToolbarPresenter(firestoreInteractor, telemetricsService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
