/*
 * Builds a DataUsageRegistrar from the Context that the container resolves. This relies on the
 * required Context dependency declared in DataUsageRegistrar.createComponent. A single shared
 * instance is handed out by getInstance.
 */
package app.usage;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** {@link ComponentFactory} for the {@link DataUsageRegistrar} class. */
final class UsageComponentFactory implements ComponentFactory {

    private static final UsageComponentFactory instance = new UsageComponentFactory();

    private UsageComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        return instance;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return new DataUsageRegistrar(componentContainer.get(Context.class));
    }
}
