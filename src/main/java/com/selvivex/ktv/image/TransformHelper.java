/*
 * Adds a Glide RoundedCorners transformation of radius m pixels to the given options and returns
 * the result.
 */
package com.selvivex.ktv.image;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TransformHelper {

    public static RequestOptions roundedCorners(RequestOptions requestOptions, int m) {
        return requestOptions.transform(new RoundedCorners(m));
    }
}
