package app.filter;

/**
 * Raw resource ids for shader sources. The ids sort by name, so cross_10 and cross_11 fall between
 * cross_1 and cross_2; FilterFactory lists the cross shaders in numeric order itself.
 */
public final class ShaderResources {
    public static final class ShaderRaw {
        public static final int cross_1 = 2131689473;
        public static final int cross_10 = 2131689474;
        public static final int cross_11 = 2131689475;
        public static final int cross_2 = 2131689476;
        public static final int cross_3 = 2131689477;
        public static final int cross_4 = 2131689478;
        public static final int cross_5 = 2131689479;
        public static final int cross_6 = 2131689480;
        public static final int cross_7 = 2131689481;
        public static final int cross_8 = 2131689482;
        public static final int cross_9 = 2131689483;
        public static final int fragment_shader_beauty = 2131689484;
        public static final int fragment_shader_ext_tone_curve = 2131689485;
        public static final int fragment_shader_mosaic = 2131689486;
        public static final int fragment_shader_no_filter = 2131689487;
        public static final int vertex_shader = 2131689492;
        public static final int vertex_shader_qiniu = 2131689493;
        public static final int vertex_shader_two_input = 2131689494;
    }
}
