/*
 * Draws a texture through one Filter using fixed quad geometry from DrawParams and a
 * model-view-projection matrix that starts as identity.
 */
package app.filter.render;

import android.opengl.Matrix;

import app.filter.draw.DrawParams;
import app.filter.filters.Filter;

public class FilterRenderer {
    private final DrawParams drawParams = new DrawParams();
    private Filter filter;
    /**
     * Public, so callers can transform it in place before each draw.
     */
    public final float[] mvpMatrix = new float[16];

    public FilterRenderer(Filter filter) {
        this.filter = filter;
        Matrix.setIdentityM(this.mvpMatrix, 0);
    }

    /**
     * Passing false detaches the filter without freeing it, leaving ownership with the caller.
     */
    public void release(boolean releaseFilter) {
        if (this.filter != null) {
            if (releaseFilter) {
                this.filter.release();
            }
            this.filter = null;
        }
    }

    public Filter getFilter() {
        return this.filter;
    }

    /**
     * The old filter is always released here, so callers must not keep using it.
     */
    public void setFilter(Filter newFilter) {
        this.filter.release();
        this.filter = newFilter;
    }

    /**
     * filterAngle and textureId pass through unchanged to the filter.
     */
    public void draw(int textureId, float[] filterAngle) {
        this.filter.draw(this.mvpMatrix, this.drawParams.getVertexArray(), 0, this.drawParams.getVertexCount(), this.drawParams.getCoordsPerVertex(), this.drawParams.getVertexStride(), filterAngle, this.drawParams.getTexCoordArray(), textureId, this.drawParams.getTexCoordStride());
    }
}
