/*
 * Dagger module that contributes no bindings itself and only includes ActivityModule.
 */
package tech.almevio.ui.common.dagger;

import dagger.Module;
import tech.almevio.ui.base.activity.ActivityModule;

@Module(includes = ActivityModule.class)
public class ActivityViewModule {
}
