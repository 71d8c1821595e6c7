// Stand-in for the syrodex SDK's internal logger com.syrodex.util.Logger2 (not in the first commit,
// served by no registry): only the member the built code calls; debug logging is off.
package com.syrodex.util;

public final class Logger2 {

	public static boolean isDebugEnabled() {
		return false;
	}
}
