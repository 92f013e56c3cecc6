package api.h5tbx

/**
 * Marks a view that shows the H5 tool-box portal inside another screen.
 */
interface KWebViewInterface
