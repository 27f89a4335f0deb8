/*
 * Fills the Picasso field of a WalktroughItemFrag from a provider, asking the provider once for
 * each injected instance.
 */
package com.pelvilin.android.ui.signin.walkthrough;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalktroughItemFrag_MembersInjector implements MembersInjector<WalktroughItemFrag> {
  private final Provider<Picasso> picassoProvider;

  public WalktroughItemFrag_MembersInjector(Provider<Picasso> picassoProvider) {
    // This check runs only when Java assertions are enabled.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<WalktroughItemFrag> create(Provider<Picasso> picassoProvider) {
    return new WalktroughItemFrag_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(WalktroughItemFrag instance) {
    // A null instance fails at once with a message that names the problem.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }
}
