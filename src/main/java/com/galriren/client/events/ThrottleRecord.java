/*
 * Mutable last failed-attempt time and retry state, which FileThrottlePolicy updates in place.
 */
package com.galriren.client.events;

import vendor.sdk.core.base.services.tasks.retry.RetryState;

final class ThrottleRecord {

	long lastTime;
	RetryState state;

	public ThrottleRecord(RetryState state) {
		this.state = state;
	}
}
