package app.filter.filters;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.filter.ShaderResources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture through a fragment shader. The shared vertex shader places the
 * geometry with uMVPMatrix and the texture with uTexMatrix. An external texture (camera or video
 * frames, GL_TEXTURE_EXTERNAL_OES) needs samplerExternalOES, so the fragment source is adapted to
 * the kind of texture the filter is built for. Must be built, drawn and released on the thread that
 * owns the GL context.
 */
public abstract class Filter {
    private static final String EXTERNAL_EXTENSION = "#extension GL_OES_EGL_image_external : require";

    protected final boolean isExternal;
    protected int program;
    private final int positionLocation;
    private final int textureCoordLocation;
    private final int mvpMatrixLocation;
    private final int texMatrixLocation;

    protected Filter(Context context, String fragmentSource, boolean isExternal) {
        this.isExternal = isExternal;
        String vertexSource = readRawShader(context, ShaderResources.ShaderRaw.vertex_shader);
        program = createProgram(vertexSource, adaptFragmentSource(fragmentSource, isExternal));
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    protected int getTextureTarget() {
        return isExternal ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    /**
     * Draws the texture over the given geometry.
     *
     * @param mvpMatrix       model-view-projection matrix of the geometry
     * @param vertexBuffer    vertex positions
     * @param firstVertex     first vertex to draw
     * @param vertexCount     number of vertices to draw
     * @param coordsPerVertex floats per vertex position
     * @param vertexStride    bytes between vertex positions
     * @param texMatrix       transform of the texture coordinates
     * @param texBuffer       texture coordinates, two floats per vertex
     * @param textureId       texture to draw
     * @param texStride       bytes between texture coordinates
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                     int textureId, int texStride) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, coordsPerVertex, GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false,
                texStride, texBuffer);
        onDrawExtras();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        onDrawDone();
        GLES20.glBindTexture(getTextureTarget(), 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Sets the filter's own uniforms and textures; called with the program in use, before the
     * geometry is drawn.
     */
    protected void onDrawExtras() {
    }

    /**
     * Unbinds what onDrawExtras bound; called right after the geometry is drawn.
     */
    protected void onDrawDone() {
    }

    /**
     * Deletes the program; the filter cannot draw afterwards.
     */
    public void release() {
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }

    protected static String readRawShader(Context context, int rawResId) {
        return readShader(context.getResources().openRawResource(rawResId));
    }

    protected static String readShader(InputStream input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("cannot read shader source", e);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Switches the sampler of sTexture between sampler2D and samplerExternalOES, adding or removing
     * the extension line, so one source serves both kinds of texture.
     */
    private static String adaptFragmentSource(String source, boolean isExternal) {
        if (isExternal) {
            if (source.contains("samplerExternalOES")) {
                return source;
            }
            return EXTERNAL_EXTENSION + "\n"
                    + source.replace("uniform sampler2D sTexture", "uniform samplerExternalOES sTexture");
        }
        return source.replace(EXTERNAL_EXTENSION, "")
                .replace("uniform samplerExternalOES sTexture", "uniform sampler2D sTexture");
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("shader compile failed: " + log);
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The shaders stay attached to the program; deleting them now frees them with it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("program link failed: " + log);
        }
        return program;
    }
}
