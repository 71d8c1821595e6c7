package com.galmezo.jobdispatcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.Driver;
import unnamed.Job;
import android.support.annotation.NonNull;
import unnamed.RetryStrategy;

/**
 * Thin front for a Driver. Every scheduling call first checks driver availability and returns
 * RESULT_NOT_FOUND rather than calling an unavailable driver.
 */
public final class FirebaseJobDispatcher {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_NOT_FOUND = 2;
    public static final int RESULT_BUSY = 3;
    public static final int RESULT_UNKNOWN = 4;

    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_ERROR = 2;

    private final Driver driver;
    private final ValidationEnforcer validationEnforcer;
    private RetryStrategy.Builder requestBuilder;

    /**
     * Create a new FirebaseJobDispatcher using the specified driver.
     * @param driver The {@link Driver} to use.
     */
    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
        // The enforcer wraps the driver's own validator, so builders from this dispatcher apply
        // that driver's rules. A null driver throws NullPointerException here.
        this.validationEnforcer = new ValidationEnforcer(this.driver.getValidator());
        this.requestBuilder = new RetryStrategy.Builder(validationEnforcer);
    }

    /**
     * Schedule a job managed by this dispatcher.
     * @param job The {@link Job} object containing details about this job.
     * @return The result of the attempted scheduling operation, or
     *         {@link #RESULT_NOT_FOUND} if the driver is not available.
     */
    @ResultCode
    public int schedule(@NonNull Job job) {
        // Availability is checked on every call rather than cached at construction, so a driver
        // may come and go between calls.
        if (!driver.isAvailable()) {
            return RESULT_NOT_FOUND;
        }
        return driver.schedule(job);
    }

    /**
     * Cancel a job managed by this dispatcher.
     * @param tag the job tag identifying this job.
     * @return The result of the attempted cancellation, or
     *          {@link #RESULT_NOT_FOUND} if the driver is not available.
     */
    @ResultCode
    public int cancel(@NonNull String tag) {
        if (!driver.isAvailable()) {
            return RESULT_NOT_FOUND;
        }
        return driver.cancel(tag);
    }

    /**
     * Cancel all jobs managed by this dispatcher.
     * @return The result of the attempted cancellation, or
     *          {@link #RESULT_NOT_FOUND} if the driver is not available.
     */
    @ResultCode
    public int cancelAll() {
        if (!driver.isAvailable()) {
            return RESULT_NOT_FOUND;
        }
        return driver.cancelAll();
    }

    /**
     * Schedule a job, throwing if it does not return {@link #RESULT_SUCCESS}
     */
    public void mustSchedule(Job job) {
        @ResultCode
        int result = schedule(job);
        // Any non-success code, including RESULT_NOT_FOUND, throws. The code itself is not carried
        // in the exception.
        if (result != RESULT_SUCCESS) {
            throw new ScheduleFailedException();
        }
    }

    /**
     * Get the {@link ValidationEnforcer} used to validate and verify objects created
     * by this dispatcher.
     */
    public ValidationEnforcer getValidator() {
        return validationEnforcer;
    }

    /**
     * Create a new Job.Builder to build a new job.
     * @return A new Job.Builder to build a new job,
     * initialized with this dispatcher's {@link ValidationEnforcer}
     */
    @NonNull
    public Job.Builder newJobBuilder() {
        return new Job.Builder(validationEnforcer);
    }

    /**
     * Construct and return a {@link RetryStrategy} with the given parameters
     */
    public RetryStrategy newRetryStrategy(int policy, int initialBackoffSeconds, int maximumBackoffSeconds) {
        return requestBuilder.build(policy, initialBackoffSeconds, maximumBackoffSeconds);
    }

    /**
     * Thrown when {@link #mustSchedule(Job)} is called and the schedule
     * request returns any value other than {@link #RESULT_SUCCESS}
     */
    public static final class ScheduleFailedException extends RuntimeException {
    }

    /**
     * With SOURCE retention the annotation is dropped after compilation, so nothing at runtime
     * limits these ints to the RESULT_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface StateCode {}
}
