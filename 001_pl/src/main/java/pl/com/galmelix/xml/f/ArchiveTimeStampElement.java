package pl.com.galmelix.xml.f;

/**
 * The archive time-stamp of a signature.
 */
public class ArchiveTimeStampElement extends SignatureTimeStampElement {

	public ArchiveTimeStampElement() {
		// Same children as a signature time-stamp, written under its own tag.
		super("ArchiveTimeStamp");
	}
}
