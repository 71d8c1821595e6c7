package com.galmezo.jobdispatcher;

import android.text.TextUtils;

import java.util.List;

import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import unnamed.JobParameters;
import unnamed.JobTrigger;
import unnamed.Validator;
import unnamed.RetryStrategy;

/**
 * ValidationEnforcer enforces the contracts and validation rules of the library.  Additionally,
 * it provides methods to validate returning null if the object is valid and returning a list
 * of error messages if it is not.
 */
public class ValidationEnforcer implements Validator {

    /**
     * Every check is delegated. Only a null error list counts as valid.
     */
    private final Validator delegate;

    public ValidationEnforcer(Validator delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public List<String> getErrors(JobParameters parameters) {
        return delegate.getErrors(parameters);
    }

    @Nullable
    @Override
    public List<String> getErrors(JobTrigger trigger) {
        return delegate.getErrors(trigger);
    }

    @Nullable
    @Override
    public List<String> getErrors(RetryStrategy retryStrategy) {
        return delegate.getErrors(retryStrategy);
    }

    /**
     * An empty, non-null error list still makes this false.
     */
    public final boolean isValid(JobParameters parameters) {
        return getErrors(parameters) == null;
    }

    public final boolean isValid(JobTrigger trigger) {
        return getErrors(trigger) == null;
    }

    public final boolean isValid(RetryStrategy retryStrategy) {
        return getErrors(retryStrategy) == null;
    }

    public final void ensureValid(JobParameters parameters) {
        throwIfInvalid(getErrors(parameters));
    }

    public final void ensureValid(JobTrigger trigger) {
        throwIfInvalid(getErrors(trigger));
    }

    public final void ensureValid(RetryStrategy retryStrategy) {
        throwIfInvalid(getErrors(retryStrategy));
    }

    /**
     * Throw a ValidationException if the given errors list is non null.
     */
    private void throwIfInvalid(List<String> errors) {
        if (errors != null) {
            throw new ValidationException("JobParameters is invalid", errors);
        }
    }

    /**
     * An exception that indicates the provided data is invalid
     */
    public static final class ValidationException extends RuntimeException {
        private final List<String> errors;

        public ValidationException(String message, @NonNull List<String> errors) {
            // Errors are joined between items only. For example, message "m" with errors ["a",
            // "b"] gives "m: a\n  - b". The list must be non-null because the join iterates it.
            super(message + ": " + TextUtils.join("\n  - ", errors));
            this.errors = errors;
        }

        public List<String> getErrors() {
            return errors;
        }
    }
}
