/*
 * Exposes raw resource ids of shader sources from the application's generated R class under one
 * nested class, so filter code names shaders through these constants. The eleven cross entries are
 * listed here alphabetically, while FilterFactory orders them by their numeric suffix, cross_1
 * through cross_11, so that order is the one that maps filter indices to shaders.
 */
package app.filter;

import com.selvivex.sing.R;

public final class ShaderResources {
    public static final class ShaderRaw {
        public static final int cross_1 = R.raw.cross_1;
        public static final int cross_10 = R.raw.cross_10;
        public static final int cross_11 = R.raw.cross_11;
        public static final int cross_2 = R.raw.cross_2;
        public static final int cross_3 = R.raw.cross_3;
        public static final int cross_4 = R.raw.cross_4;
        public static final int cross_5 = R.raw.cross_5;
        public static final int cross_6 = R.raw.cross_6;
        public static final int cross_7 = R.raw.cross_7;
        public static final int cross_8 = R.raw.cross_8;
        public static final int cross_9 = R.raw.cross_9;
        public static final int fragment_shader_beauty = R.raw.fragment_shader_beauty;
        public static final int fragment_shader_ext_tone_curve = R.raw.fragment_shader_ext_tone_curve;
        public static final int fragment_shader_mosaic = R.raw.fragment_shader_mosaic;
        public static final int fragment_shader_no_filter = R.raw.fragment_shader_no_filter;
        public static final int vertex_shader = R.raw.vertex_shader;
        public static final int vertex_shader_qiniu = R.raw.vertex_shader_qiniu;
        public static final int vertex_shader_two_input = R.raw.vertex_shader_two_input;
    }
}
