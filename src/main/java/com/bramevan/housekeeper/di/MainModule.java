/*
 * Declares a javax.inject scope annotation, which AppComponent carries as its scope.
 */
package com.bramevan.housekeeper.di;

import javax.inject.Scope;

@Scope
public @interface MainModule {
}
