package app.callback;

public interface FragmentCallback {
    void onRefresh();
}
