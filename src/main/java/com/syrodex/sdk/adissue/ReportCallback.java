/*
 * Declares no methods; AdIssueReporter only checks whether one was supplied.
 */
package com.syrodex.sdk.adissue;

public interface ReportCallback {

}
