package com.bramevan.housekeeper.data;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Builds a new RetrofitDao on every get and injects its members before handing it out.
 */
public final class RetrofitDao_Factory implements Factory<RetrofitDao> {
  private final MembersInjector<RetrofitDao> membersInjector;

  public RetrofitDao_Factory(MembersInjector<RetrofitDao> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RetrofitDao get() {
    RetrofitDao instance = new RetrofitDao();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RetrofitDao> create(MembersInjector<RetrofitDao> membersInjector) {
    return new RetrofitDao_Factory(membersInjector);
  }
}
