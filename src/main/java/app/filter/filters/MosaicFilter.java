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
        GLES20.glUniform2f(blockSizeLocation, 1f / BLOCKS_ACROSS, 1f / BLOCKS_ACROSS);
    }
}
