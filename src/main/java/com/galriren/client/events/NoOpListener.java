/*
 * Implements ReportListener with methods that do nothing; isRunning always returns false, so the
 * listener never reports itself running, even after start.
 */
package com.galriren.client.events;

import vendor.sdk.core.base.services.model.Status;

final class NoOpListener implements ReportListener {

	@Override
	public final boolean isRunning() {
		return false;
	}

	@Override
	public final void start() {
	}

	@Override
	public final void stop() {
	}

	@Override
	public final void process(Report.Details report) {
	}

	@Override
	public final void configure(Status status, String imageId) {
	}

	@Override
	public final void reset() {
	}
}
