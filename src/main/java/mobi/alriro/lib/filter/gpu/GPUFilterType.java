package mobi.alriro.lib.filter.gpu;

/**
 * TEMPORARY stand-in until part C lands its GPUFilterType; delete when main has it.
 */
public enum GPUFilterType {
    NOFILTER
}
