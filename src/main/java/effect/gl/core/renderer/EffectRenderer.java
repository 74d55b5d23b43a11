package effect.gl.core.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.filter.filters.Filter;
import app.filter.render.ExtFilterCreator;
import app.filter.render.FilterFactory;
import app.filter.render.FilterRenderer;
import effect.gl.core.config.EffectParams;

/**
 * Applies a filter to each frame of a GL stream: draw renders the input texture through the
 * current filter into a texture of its own and returns that texture's id. New params take effect
 * at the next draw. init, onSizeChanged, draw and release must run on the GL thread; setParams may
 * be called from any thread.
 */
public class EffectRenderer {
    private final Context context;
    private final boolean enabled;
    private final ExtFilterCreator filterFactory;
    private volatile EffectParams pendingParams;
    private EffectParams currentParams;
    private FilterRenderer renderer;
    private final float[] identityMatrix = new float[16];
    private int frameBuffer;
    private int outputTexture;
    private int width;
    private int height;

    private EffectRenderer(Builder builder) {
        this.context = builder.context;
        this.enabled = builder.enabled;
        this.filterFactory = builder.filterFactory;
        this.pendingParams = builder.params != null ? builder.params : new EffectParams(false, 0);
        Matrix.setIdentityM(identityMatrix, 0);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setParams(EffectParams params) {
        if (params != null) {
            pendingParams = params;
        }
    }

    private Filter createFilter(EffectParams params) {
        if (filterFactory != null) {
            return filterFactory.onCreateExtFilter(context, params.getFilterIndex());
        }
        return FilterFactory.createFilter(context, params.getFilterIndex(), params.isExternal());
    }

    /**
     * Builds the filter of the current params; call once the GL surface exists.
     */
    public void init() {
        if (!enabled) {
            return;
        }
        currentParams = pendingParams;
        if (renderer != null) {
            renderer.release(true);
        }
        renderer = new FilterRenderer(createFilter(currentParams));
    }

    /**
     * (Re)creates the output texture and its frame buffer at the new size.
     */
    public void onSizeChanged(int width, int height) {
        if (!enabled || (width == this.width && height == this.height && frameBuffer != 0)) {
            return;
        }
        this.width = width;
        this.height = height;
        deleteFrameBuffer();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        outputTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, outputTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws the frame through the filter.
     *
     * @param textureId input texture
     * @param texMatrix transform of the texture coordinates; null for none
     * @return the filtered texture, or the input one when disabled or not yet initialised
     */
    public int draw(int textureId, float[] texMatrix, int width, int height) {
        if (!enabled || renderer == null) {
            return textureId;
        }
        EffectParams params = pendingParams;
        if (!params.sameAs(currentParams)) {
            currentParams = params;
            renderer.setFilter(createFilter(params));
        }
        onSizeChanged(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
        renderer.draw(textureId, texMatrix != null ? texMatrix : identityMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return outputTexture;
    }

    private void deleteFrameBuffer() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = 0;
        }
        if (outputTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
            outputTexture = 0;
        }
    }

    /**
     * Frees the filter and the frame buffer; init must run again before the next draw.
     */
    public void release() {
        if (renderer != null) {
            renderer.release(true);
            renderer = null;
        }
        deleteFrameBuffer();
        width = 0;
        height = 0;
    }

    public static class Builder {
        private Context context;
        private boolean enabled = true;
        private ExtFilterCreator filterFactory;
        private EffectParams params;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * When false, draw hands back the input texture untouched.
         */
        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Makes the filters instead of FilterFactory.
         */
        public Builder filterFactory(ExtFilterCreator filterFactory) {
            this.filterFactory = filterFactory;
            return this;
        }

        public Builder params(EffectParams params) {
            this.params = params;
            return this;
        }

        public EffectRenderer build() {
            return new EffectRenderer(this);
        }
    }
}
