/*
 * Marker subtype of LoadingView that adds no methods of its own.
 */
package ui.presenter;

public interface ProgressView extends LoadingView {
}
