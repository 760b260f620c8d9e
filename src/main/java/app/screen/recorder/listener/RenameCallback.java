package app.screen.recorder.listener;

/**
 * Marks the fragment that MediaStoreHelper.renameMediaFile reports back to.
 */
public interface RenameCallback {
}
