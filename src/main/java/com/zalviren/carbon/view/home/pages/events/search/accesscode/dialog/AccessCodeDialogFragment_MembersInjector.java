/*
 * Fills an AccessCodeDialogFragment's presenterAccessCode field. injectMembers pulls one presenter
 * from the stored Provider on each call and hands it to the static injectPresenterAccessCode. That
 * method only assigns the field, and it can be used on its own with a presenter already at hand.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccessCodeDialogFragment_MembersInjector implements MembersInjector<AccessCodeDialogFragment> {
  private final Provider<AccessCodeDialogFragmentPresenter> presenterAccessCodeProvider;

  public AccessCodeDialogFragment_MembersInjector(Provider<AccessCodeDialogFragmentPresenter> presenterAccessCodeProvider) {
    this.presenterAccessCodeProvider = presenterAccessCodeProvider;
  }

  public static MembersInjector<AccessCodeDialogFragment> create(Provider<AccessCodeDialogFragmentPresenter> presenterAccessCodeProvider) {
    return new AccessCodeDialogFragment_MembersInjector(presenterAccessCodeProvider);
  }

  @Override
  public void injectMembers(AccessCodeDialogFragment instance) {
    injectPresenterAccessCode(instance, presenterAccessCodeProvider.get());
  }

  public static void injectPresenterAccessCode(AccessCodeDialogFragment instance, AccessCodeDialogFragmentPresenter presenterAccessCode) {
    instance.presenterAccessCode = presenterAccessCode;
  }
}
