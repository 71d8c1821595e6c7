/*
 * Immutable holder for a Config policy, set once at construction.
 */
package com.galriren.client.events;

import vendor.sdk.core.base.services.config.Config;

final class ThrottleState {

    final Config policy;

    ThrottleState(Config policy) {
        this.policy = policy;
    }
}
