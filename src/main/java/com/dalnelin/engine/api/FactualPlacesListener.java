/*
 * Callback with one method for a places response and one for an error.
 */
package com.dalnelin.engine.api;

import com.dalnelin.FactualError;

import unnamed.PlacesResponse;

public interface FactualPlacesListener {
  void onResult(PlacesResponse response);

  void onError(FactualError error);
}
