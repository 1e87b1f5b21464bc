package app.usage;

/**
 * Provides access to data usage state for SDKs
 */
public interface DataUsageTracker {
    /** Represents possible usage states SDKs can be in */
    enum UsageState {
        /**
         * COMBINED equals SDK | GLOBAL (1 | 2 = 3), and NONE is 0.
         */
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        UsageState(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Gets the current {@link UsageState} of the SDK.
     *
     * @param sdkId A string which identifies the SDK
     * @return The {@link UsageState} of the SDK
     */
    UsageState getUsageState(String sdkId);
}
