/*
 * Feeds the mosaic fragment shader a per-draw block size in texture units; everything else in
 * drawing comes from Filter.
 */
package app.filter.filters;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.ShaderResources;

/**
 * Pixelates the texture into square blocks, BLOCKS_ACROSS of them across its width.
 */
public class MosaicFilter extends Filter {
    private static final float BLOCKS_ACROSS = 48f;

    private final int blockSizeLocation;

    public MosaicFilter(Context context, boolean isExternal) {
        super(context, readRawShader(context, ShaderResources.ShaderRaw.fragment_shader_mosaic), isExternal);
        blockSizeLocation = GLES20.glGetUniformLocation(program, "uBlockSize");
    }

    @Override
    protected void onDrawExtras() {
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        float aspect = viewport[3] > 0 ? (float) viewport[2] / viewport[3] : 1f;
        // The viewport is read at each draw, and a zero height falls back to 1. A 1920x1080
        // viewport gives blocks 1/48 wide and 1.78/48 high, which is 40 pixels each way.
        GLES20.glUniform2f(blockSizeLocation, 1f / BLOCKS_ACROSS, aspect / BLOCKS_ACROSS);
    }
}
