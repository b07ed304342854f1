/*
 * Child graph of the home component that injects AmazonPlayerActivity using AmazonPlayerModule and
 * inherited bindings.
 */
package com.zalviren.carbon.dagger.controller.home.amazonplayer;

import com.zalviren.carbon.view.amazon.AmazonPlayerActivity;

import dagger.Subcomponent;

@Subcomponent(modules = AmazonPlayerModule.class)
public interface AmazonPlayerSubComponent {
  void inject(AmazonPlayerActivity amazonPlayerActivity);
}
