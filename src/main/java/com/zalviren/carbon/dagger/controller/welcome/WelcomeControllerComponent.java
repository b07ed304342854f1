/*
 * Dagger component for the forgot-password, password and user-info welcome fragments. WelcomeScope
 * bindings live as long as one built component, and anything else it needs must come from an
 * AppComponent accessor.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.dagger.scope.WelcomeScope;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragment;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;
import com.zalviren.carbon.view.welcome.password.PasswordFragment;

import dagger.Component;

/**
 * The graph of the welcome fragments, built from the app graph by each fragment.
 */
@WelcomeScope
@Component(dependencies = AppComponent.class, modules = WelcomeControllerModule.class)
public interface WelcomeControllerComponent {
  void inject(ForgotPasswordFragment forgotPasswordFragment);

  void inject(PasswordFragment passwordFragment);

  void inject(UserInfoFragment userInfoFragment);
}
