package effect.gl.core.config;

/**
 * Which filter an EffectRenderer applies: the index of FilterFactory (or of the renderer's own
 * filter factory), and whether the input texture is an external (OES) one.
 */
public class EffectParams {
    private final boolean isExternal;
    private final int filterIndex;

    public EffectParams(boolean isExternal, int filterIndex) {
        this.isExternal = isExternal;
        this.filterIndex = filterIndex;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public boolean sameAs(EffectParams other) {
        return other != null && other.isExternal == isExternal && other.filterIndex == filterIndex;
    }
}
