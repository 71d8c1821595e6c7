package com.galriren.client.events;

import java.io.File;
import java.util.List;

import vendor.sdk.core.base.services.files.FileSender;
import vendor.sdk.core.base.services.tasks.retry.RetryState;

/**
 * Forwards a batch only after the backoff delay has passed. A success resets the retry count, and
 * a failure increments it.
 */
final class FileThrottlePolicy implements FileSender {

    private final FileBatchSender fileFilter;
    private final ThrottleRecord state;

    FileThrottlePolicy(FileBatchSender fileFilter, ThrottleRecord state) {
        this.fileFilter = fileFilter;
        this.state = state;
    }

    @Override
    public final boolean send(List<File> files) {

        long now = System.nanoTime();

        final ThrottleRecord record = state;
        final RetryState current = record.state;
        // only try once the backoff delay since the last failed attempt has passed
        final boolean shouldThrottle = (now - record.lastTime) >= (current.backoff.getDelayMillis(current.retryCount) * 1000000L);
        if (shouldThrottle) {
            if (fileFilter.send(files)) {
                // sent some files, reset
                record.lastTime = 0;
                record.state = new RetryState(current.backoff, current.policy);
                return true;
            }
            else {
                // did nothing, next time, try again
                record.lastTime = now;
                record.state = new RetryState(current.retryCount + 1, current.backoff, current.policy);
                return false;
            }
        }

        // indicate it has not sent anything
        return false;
    }
}
