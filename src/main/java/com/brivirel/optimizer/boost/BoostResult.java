package com.brivirel.optimizer.boost;

import android.content.Context;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.util.SizeFormatter;

/**
 * Either a type-only result (1 or 2) or a success (type 0) carrying the process count and freed
 * bytes.
 */
public final class BoostResult {
  private int processCount;
  private long freedBytes;
  private int resultType; //0 - OK, 1 - already boosted (this interval), 2 - no apps to kill
  
  /**
   * @param resultType 0 - OK, 1 - already boosted (this interval), 2 - no apps to kill
   */
  public BoostResult(int resultType) {
    this.resultType = resultType;
  }
  
  /**
   * @param processCount = number of closed processes
   * @param freedBytes = number of freed bytes
   */
  public BoostResult(int processCount, long freedBytes) {
    this.processCount = processCount;
    this.freedBytes = freedBytes;
    this.resultType = 0;
  }
  
  /**
   * Types 1 and 2 both give the already_boosted text; only type 0 formats count and size.
   */
  public final String getMessage(Context context) {
    if (resultType == 0) {
      return context.getString(R.string.boosted_on, Integer.valueOf(processCount), SizeFormatter.toFormattedSize(context, freedBytes).toString());
    } else {
      return context.getString(R.string.already_boosted);
    }
  }
}
