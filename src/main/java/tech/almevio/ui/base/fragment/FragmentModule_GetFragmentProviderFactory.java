/*
 * Dagger factory that serves ScopeModule instances from a FragmentModule through
 * getFragmentProvider. The get method passes through provideInstance to proxyGetFragmentProvider,
 * which rejects a null result. FragmentModule builds a new ScopeModule on each call, so each get
 * yields a fresh instance.
 */
package tech.almevio.ui.base.fragment;

import com.app.inject.module.ScopeModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_GetFragmentProviderFactory  implements Factory<ScopeModule> {
  private final FragmentModule module;

  public FragmentModule_GetFragmentProviderFactory(FragmentModule module) {
    this.module = module;
  }

  public static FragmentModule_GetFragmentProviderFactory create(FragmentModule module) {
    return new FragmentModule_GetFragmentProviderFactory(module);
  }

  @Override
  public ScopeModule get() {
    return provideInstance(module);
  }

  public static ScopeModule provideInstance(FragmentModule module) {
    return proxyGetFragmentProvider(module);
  }


  public static ScopeModule proxyGetFragmentProvider(FragmentModule instance) {
    // Throws a NullPointerException with this message if getFragmentProvider returns null.
    return Preconditions.checkNotNull(instance.getFragmentProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

}
