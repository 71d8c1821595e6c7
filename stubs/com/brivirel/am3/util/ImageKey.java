// Stand-in for the am3 SDK's ImageKey (in-house am3 ad SDK, not in the first commit): the Glide
// model of a creative image URL.
package com.brivirel.am3.util;

import com.bumptech.glide.load.model.GlideUrl;

public class ImageKey extends GlideUrl {
    public ImageKey(String url) {
        super(url);
    }
}
