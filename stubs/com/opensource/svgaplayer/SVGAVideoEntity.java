package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's SVGAVideoEntity (not served by any registry): a parsed animation.
 * The renderer is not rebuilt, so it keeps only its source and a play length per loop.
 */
public class SVGAVideoEntity {
    /** How long one loop plays, in milliseconds. */
    static final long LOOP_DURATION_MS = 1000;

    private final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}
