/*
 * Reports whether an SDK, the app as a whole, or both have recorded data usage at the current
 * moment, by querying a UsageStore obtained from the Android Context. createComponent declares
 * Context as a required dependency so that the container can pass one to UsageComponentFactory,
 * which builds this class.
 */
package app.usage;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/**
 * The implementation for {@link DataUsageTracker}
 */
public class DataUsageRegistrar implements DataUsageTracker {

    private UsageStore store;

    DataUsageRegistrar(Context context) {
        this.store = UsageStore.getInstance(context);
    }

    /** Creates the component for {@link DataUsageTracker}. */
    public static Component<DataUsageTracker> createComponent() {
        Component.Builder<DataUsageTracker> builder =
                Component.builder(DataUsageTracker.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(UsageComponentFactory.getInstance());
        return builder.build();
    }

    @Override
    public DataUsageTracker.UsageState getUsageState(String sdkId) {
        // One timestamp feeds both store queries, so both answers refer to the same instant.
        long date = System.currentTimeMillis();
        boolean sdk = store.hasSdkUsage(sdkId, date);
        boolean global = store.hasGlobalUsage(date);

        // The combined case is tested first because it needs both flags; for example, sdk=true
        // with global=false falls through to SDK.
        if (sdk && global) {
            return DataUsageTracker.UsageState.COMBINED;
        } else if (global) {
            return DataUsageTracker.UsageState.GLOBAL;
        } else if (sdk) {
            return DataUsageTracker.UsageState.SDK;
        }

        return DataUsageTracker.UsageState.NONE;
    }
}
