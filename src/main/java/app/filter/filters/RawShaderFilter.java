package app.filter.filters;

import android.content.Context;

import java.io.InputStream;

/**
 * Draws the texture through a fragment shader read from the stream (the cross shaders of res/raw),
 * which is closed once read.
 */
public class RawShaderFilter extends Filter {

    public RawShaderFilter(Context context, InputStream fragmentShader, boolean isExternal) {
        super(context, readShader(fragmentShader), isExternal);
    }
}
