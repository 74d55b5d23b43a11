package com.selvivex.ktv.image;

/**
 * This is a image source resize tool. it use the image capacity's suffix resize
 * it by {@link #suffix()} method's return string.
 */
public enum ImageResize {

    TINY() {
        @Override
        public String suffix() {
            return "_140_140";
        }
    },

    SMALL() {
        @Override
        public String suffix() {
            return "_280_280";
        }
    },

    MIDDLE() {
        @Override
        public String suffix() {
            return "_400_400";
        }
    },

    LARGE() {
        @Override
        public String suffix() {
            return "_800_800";
        }
    };

    /**
     * Inserts the suffix before the last dot, e.g. "a/b.jpg" with "_140_140" gives
     * "a/b_140_140.jpg". Null, blank or dotless sources return null.
     */
    public static String resize(String src, String suffix) {
        if (src == null || src.trim().equals("") || !src.contains(".")) return null;
        int index = src.lastIndexOf(".");
        return src.substring(0, index) + suffix + src.substring(index, src.length());
    }

    /**
     * Each constant gives a square size tag of the form _N_N.
     */
    protected abstract String suffix();

    public String resize(String src) {
        return resize(src, suffix());
    }
}
