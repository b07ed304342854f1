/*
 * Produces the DialogManager by combining a FrameActivityManager and a CarbonReviewManager. Each
 * get() resolves both from their providers and passes them to AppModule.provideDialogManager. The
 * review manager therefore reaches dialogs only through this module call.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDialogManagerFactory implements Provider<DialogManager> {
  private final AppModule module;

  private final Provider<FrameActivityManager> frameActivityManagerProvider;

  /**
   * Typically backed by the review-manager factory. Any instance reuse comes from how that
   * provider is set up, not from this field.
   */
  private final Provider<CarbonReviewManager> carbonReviewManagerProvider;

  public AppModule_ProvideDialogManagerFactory(AppModule module,
      Provider<FrameActivityManager> frameActivityManagerProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider) {
    this.module = module;
    this.frameActivityManagerProvider = frameActivityManagerProvider;
    this.carbonReviewManagerProvider = carbonReviewManagerProvider;
  }

  @Override
  public DialogManager get() {
    // Resolves the activity manager before the review manager. Either provider throwing aborts
    // creation before the module is called.
    return provideDialogManager(module, frameActivityManagerProvider.get(), carbonReviewManagerProvider.get());
  }

  public static AppModule_ProvideDialogManagerFactory create(AppModule module,
      Provider<FrameActivityManager> frameActivityManagerProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider) {
    return new AppModule_ProvideDialogManagerFactory(module, frameActivityManagerProvider, carbonReviewManagerProvider);
  }

  public static DialogManager provideDialogManager(AppModule module,
      FrameActivityManager frameActivityManager, CarbonReviewManager carbonReviewManager) {
    DialogManager dialogManager = module.provideDialogManager(frameActivityManager, carbonReviewManager);
    // A null DialogManager is rejected with NullPointerException.
    Preconditions.checkNotNullFromProvides(dialogManager);
    return dialogManager;
  }
}
