package ui.presenter;

/**
 * A group row that opens to show its devices: expanded, collapsed in the middle of the list
 * (wider gap below), or collapsed as the last row.
 */
public interface LoadingView {
    void onExpand();
    void onCollapseAnimated();
    void onCollapse();
}
