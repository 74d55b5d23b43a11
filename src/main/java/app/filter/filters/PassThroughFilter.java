/*
 * Adds no uniforms or textures of its own, so drawing runs only the steps of Filter.draw.
 */
package app.filter.filters;

import android.content.Context;

import app.filter.ShaderResources;

/**
 * Draws the texture unchanged.
 */
public class PassThroughFilter extends Filter {

    public PassThroughFilter(Context context, boolean isExternal) {
        super(context, readRawShader(context, ShaderResources.ShaderRaw.fragment_shader_no_filter), isExternal);
    }
}
