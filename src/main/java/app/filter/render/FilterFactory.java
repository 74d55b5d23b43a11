/*
 * Maps an integer filter index to a new Filter instance for a given context, which callers then
 * hand to FilterRenderer.
 */
package app.filter.render;

import android.content.Context;

import app.filter.ShaderResources;
import app.filter.filters.Filter;
import app.filter.filters.MosaicFilter;
import app.filter.filters.PassThroughFilter;
import app.filter.filters.RawShaderFilter;
import app.filter.filters.ToneCurveFilter;

public class FilterFactory {
    /**
     * Order matters: position k here is reached by filter index k + 3, so reordering changes which
     * shader each index loads.
     */
    private static int[] CROSS_RES_IDS = new int[]{ShaderResources.ShaderRaw.cross_1, ShaderResources.ShaderRaw.cross_2, ShaderResources.ShaderRaw.cross_3, ShaderResources.ShaderRaw.cross_4, ShaderResources.ShaderRaw.cross_5, ShaderResources.ShaderRaw.cross_6, ShaderResources.ShaderRaw.cross_7, ShaderResources.ShaderRaw.cross_8, ShaderResources.ShaderRaw.cross_9, ShaderResources.ShaderRaw.cross_10, ShaderResources.ShaderRaw.cross_11};

    // Indices 0-2 are the built-in filters; higher indices load a raw cross shader.
    public static Filter createFilter(Context context, int index, boolean isExternal) {
        // Valid indices run from 0 to CROSS_RES_IDS.length + 2, which is 13 with eleven shaders;
        // anything outside throws before any resource is opened.
        if (index > (CROSS_RES_IDS.length + 3) - 1 || index < 0) {
            throw new IllegalArgumentException("not have this index.");
        }
        Filter filter;
        switch (index) {
            case 0:
                filter = new PassThroughFilter(context, isExternal);
                break;
            case 1:
                filter = new ToneCurveFilter(context, isExternal);
                break;
            case 2:
                filter = new MosaicFilter(context, isExternal);
                break;
            default:
                // Index 5 reads CROSS_RES_IDS[2], the cross_3 shader; the raw stream is passed
                // straight to the filter's constructor.
                filter = new RawShaderFilter(context, context.getResources().openRawResource(CROSS_RES_IDS[index - 3]), isExternal);
                break;
        }
        return filter;
    }
}
