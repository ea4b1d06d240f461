package pl.com.galmelix.digitalsignature.dialog;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/** A view where the user chooses the keys to sign with. */
public interface KeyCertSelectionView {

	boolean isCancelled();

	KeyCertInfo getFirstKey();

	KeyCertInfo getSecondKey();
}
