/*
 * Dagger members injector for QAListFragment: injectMembers asks presenterQAProvider for a
 * presenter on each call and stores it in presenterQA, a field that must stay visible to Java code
 * in this package.
 */
package com.zalviren.carbon.view.event.qanda;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QAListFragment_MembersInjector implements MembersInjector<QAListFragment> {
  private final Provider<QAListFragmentPresenter> presenterQAProvider;

  public QAListFragment_MembersInjector(Provider<QAListFragmentPresenter> presenterQAProvider) {
    this.presenterQAProvider = presenterQAProvider;
  }

  public static MembersInjector<QAListFragment> create(Provider<QAListFragmentPresenter> presenterQAProvider) {
    return new QAListFragment_MembersInjector(presenterQAProvider);
  }

  @Override
  public void injectMembers(QAListFragment instance) {
    injectPresenterQA(instance, presenterQAProvider.get());
  }

  public static void injectPresenterQA(QAListFragment instance, QAListFragmentPresenter presenterQA) {
    instance.presenterQA = presenterQA;
  }
}
