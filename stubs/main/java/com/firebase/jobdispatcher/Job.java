// Stand-in for Firebase JobDispatcher's Job (not served): what was scheduled, also the parameters its JobService is started with.
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {
    final Class<? extends JobService> service;
    final String tag;
    final int lifetime;
    final boolean recurring;
    final JobTrigger trigger;
    final boolean replaceCurrent;
    /**
     * Kept, but this stub's driver never reads them, so a job runs without waiting for a network.
     */
    final int[] constraints;
    /** The run the driver posted last. */
    Runnable next;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        lifetime = builder.lifetime;
        recurring = builder.recurring;
        trigger = builder.trigger;
        replaceCurrent = builder.replaceCurrent;
        constraints = builder.constraints;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
        private boolean recurring;
        private JobTrigger trigger = Trigger.NOW;
        private boolean replaceCurrent;
        private int[] constraints = {};

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        /**
         * Builds without any check, so a missing service or tag shows only when the job runs;
         * JobDispatcher's build validates and throws ValidationException.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
