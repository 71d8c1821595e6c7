/*
 * Click listener that flips the controller's muted flag, passes it to the controller's player, and
 * refreshes the volume icon; the player must already be set.
 */
package com.syrodex.sdk.vast.views;

import android.view.View;

  final class VolumeToggleListener implements View.OnClickListener {
		
		final VastMediaController controller;
		
		VolumeToggleListener(VastMediaController controller){
			this.controller = controller;
		}

		@Override
        public void onClick(View v) {
			controller.muted = !controller.muted;
			controller.player.setMuted(controller.muted);
			controller.updateVolumeIcon();
        }
	}
