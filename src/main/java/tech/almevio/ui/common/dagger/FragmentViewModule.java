/*
 * Dagger module that contributes no bindings itself and only includes FragmentModule.
 */
package tech.almevio.ui.common.dagger;

import dagger.Module;
import tech.almevio.ui.base.fragment.FragmentModule;

@Module(includes = FragmentModule.class)
public class FragmentViewModule {
}
