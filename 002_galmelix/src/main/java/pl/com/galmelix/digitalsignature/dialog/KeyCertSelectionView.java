package pl.com.galmelix.digitalsignature.dialog;

/** A view where the user chooses the keys to sign with. */
public interface KeyCertSelectionView {
}
