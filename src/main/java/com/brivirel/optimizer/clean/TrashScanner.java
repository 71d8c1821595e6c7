/*
 * Holds the cancellation state of a trash scan: ScanContext wraps a bolts CancellationToken in a
 * Cancellation, whose isCancelled polls the token on every call.
 */
package com.brivirel.optimizer.clean;

import bolts.CancellationToken;

final class TrashScanner {

    static final class ScanContext {
        final Cancellation cancelToken;

        ScanContext(CancellationToken token) {
            cancelToken = new Cancellation(token);
        }
    }

    static final class Cancellation {
        private final CancellationToken token;

        Cancellation(CancellationToken token) {
            this.token = token;
        }

        boolean isCancelled() {
            return token.isCancellationRequested();
        }
    }
}
