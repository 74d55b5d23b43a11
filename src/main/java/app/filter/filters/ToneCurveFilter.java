/*
 * Bakes the curve into a texture once, when the filter is built on the GL thread. The texture is
 * bound on unit 1 around each draw while the image stays on unit 0, and release frees it before
 * the program.
 */
package app.filter.filters;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.ShaderResources;

import java.nio.ByteBuffer;

/**
 * Maps each colour channel through a tone curve kept in a 256x1 lookup texture. The curve is a
 * gentle S (darker shadows, brighter highlights), drawn through the control points below with
 * linear interpolation, the same for the three channels.
 */
public class ToneCurveFilter extends Filter {
    /**
     * Input and output levels, sorted by input from 0 to 255; curveValue depends on that order.
     */
    private static final int[][] CURVE_POINTS = {{0, 0}, {64, 54}, {128, 128}, {192, 204}, {255, 255}};

    private final int toneCurveLocation;
    private int toneCurveTexture;

    public ToneCurveFilter(Context context, boolean isExternal) {
        super(context, readRawShader(context, ShaderResources.ShaderRaw.fragment_shader_ext_tone_curve), isExternal);
        toneCurveLocation = GLES20.glGetUniformLocation(program, "uToneCurveTexture");
        toneCurveTexture = createCurveTexture();
    }

    private static int createCurveTexture() {
        ByteBuffer pixels = ByteBuffer.allocateDirect(256 * 4);
        for (int x = 0; x < 256; x++) {
            // Levels above 127 turn negative as Java bytes, but GL_UNSIGNED_BYTE reads the same
            // bits back as 128 to 255.
            byte value = (byte) curveValue(x);
            pixels.put(value).put(value).put(value).put((byte) 255);
        }
        pixels.position(0);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping keeps linear filtering at the ends from blending in texels from the other end.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    private static int curveValue(int x) {
        for (int i = 1; i < CURVE_POINTS.length; i++) {
            int[] from = CURVE_POINTS[i - 1];
            int[] to = CURVE_POINTS[i];
            if (x <= to[0]) {
                // Integer division rounds down: x = 100 lies between (64,54) and (128,128), so 54
                // + 74*36/64 = 54 + 41 = 95.
                return from[1] + (to[1] - from[1]) * (x - from[0]) / (to[0] - from[0]);
            }
        }
        return 255;
    }

    @Override
    protected void onDrawExtras() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toneCurveTexture);
        GLES20.glUniform1i(toneCurveLocation, 1);
    }

    @Override
    protected void onDrawDone() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Unit 0 must be active again so that the unbind Filter.draw makes next clears the image
        // texture, not unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void release() {
        // Zero marks the texture as freed, so a second release skips the delete.
        if (toneCurveTexture > 0) {
            GLES20.glDeleteTextures(1, new int[]{toneCurveTexture}, 0);
            toneCurveTexture = 0;
        }
        super.release();
    }
}
