/*
 * Builds counters that summarise a signature archive tree. fromArchive walks the archive's
 * signature nodes, document nodes, info sets, attachments and signature groups, adding their
 * reference, signature, object and entry counts into local totals and setting the signed and
 * timestamped flags along the way. The totals are stored through the setters only at the end, so
 * anything not reached reads as zero. How much is walked depends on CryptoWorkspace.getMode(): in
 * mode zero only the signer count and signed flag are filled, plus the list entry count when there
 * are no signature groups.
 */
package pl.com.galmelix.crypto.library;

import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.crypto.settings.TimeStampConfig;
import pl.com.galmelix.xml.model.XmlDocumentNode;
import pl.com.galmelix.xml.model.XmlSignatureGroup;
import pl.com.galmelix.xml.model.XmlSignatureNode;
import pl.com.galmelix.xml.model.XmlSignatureTree;
import pl.com.galmelix.xml.model.info.XmlSignatureInfoSet;

/**
 * Statistical information for signature archive.
 */
public class SignatureStatistics {
	/**
	 * Set when there is at least one signature node, or, outside mode zero, at least one signature
	 * group.
	 */
	private boolean signed = false;

	/**
	 * Set outside mode zero by a timestamp-bearing signature or document type while time stamping
	 * is enabled, by any info set while stamping is enabled, or by any attachment.
	 */
	private boolean timestamped = false;

	private int signedDataSize = 0;

	private int timestampDataSize = 0;

	/**
	 * Filled with the total member count across all signature groups.
	 */
	private int certificateSize = 0;

	private int signerCount = 0;

	/**
	 * Filled with the number of document nodes in the archive.
	 */
	private int certificateCount = 0;

	/**
	 * Filled with the number of info sets in the archive.
	 */
	private int revocationCount = 0;

	/**
	 * Sum of references, signatures and objects over all signature nodes; equal to signedDataSize
	 * whenever both are filled.
	 */
	private int signatureTotalSize = 0;
	
	/**
	 * Total references across all document nodes.
	 */
	private int detachedDataSize = 0;
	
	/**
	 * Sum of entries plus references over all info sets.
	 */
	private int contentSize = 0;
	
	private int attachmentCount = 0;
	
	/**
	 * Filled with the number of signature groups.
	 */
	private int referenceCount = 0;
	
	private int listEntryCount = 0;

	/**
	 * Private, so instances come only from fromArchive.
	 */
	private SignatureStatistics() {
	}
	
	/**
	 * Create statistical information of archive
	 * @param archive
	 */
	public static SignatureStatistics fromArchive(XmlSignatureTree archive) {
		int mode = CryptoWorkspace.getMode();
		// stampFlag mirrors the time stamping setting; outside mode zero a missing setting leaves
		// it false.
		boolean stampFlag = false;
		TimeStampConfig tsc = Settings.getInstance().getTimeStamping();
		if(mode != 0) {
			if(tsc != null) {
				tsc = Settings.getInstance().getTimeStamping();
				stampFlag = tsc.isEnabled();
			}
		} else {
			stampFlag = tsc.isEnabled();
		}
		SignatureStatistics stat = new SignatureStatistics();
		int st_size = 0;
		int ts_size = 0;
		int cert_count = 0;
		int sig_size = 0;
		int detached_size = 0;
		int content_size = 0;
		// The signer count is taken from the signature nodes in every mode, before any mode check.
		stat.setSignerCount(archive.getSignatureNodes().length);
		int count = archive.getSignatureNodes().length;
		if(mode != 0) {
			if(count > 0) {
				stat.setSigned(true);
				// Example: a node with 2 references, 1 signature and 0 objects adds 3 to both
				// st_size and sig_size.
				for(int i = 0; i < archive.getSignatureNodes().length; i++) {
					XmlSignatureNode xsn = archive.getSignatureNodes()[i];
					SignatureType st = SignatureType.getFromName(xsn.getType().getName());
					int nodeSize = xsn.getReferences().length + xsn.getSignatures().length + xsn.getObjects().length;
					st_size += nodeSize;
					sig_size += nodeSize;
					if(st.hasTimestamp() && stampFlag) {
						stat.setTimestamped(true);
						ts_size = st_size;
					}
					if(st.isArchivalForm() && stampFlag) {
						ts_size += xsn.getReferences().length;
					}
					// Each inner signature's own type can add one for a timestamp and one more for
					// archival form, so at most two per signature.
					for(int j = 0; j < xsn.getSignatures().length; j++) {
						SignatureType signType = SignatureType.getFromName(xsn.getSignatures()[j].getInfo().getType().getName());
						if(signType.hasTimestamp() && stampFlag) {
							ts_size++;
						}
						if(signType.isArchivalForm() && stampFlag) {
							ts_size++;
						}
						if(mode == 0) {
							TaskProcessor.process("vJmomb");
							break;
						}
					}
				}
			}
			// Every document node's references count as detached data; with stamping on and a
			// timestamp on either type they also count toward the timestamp total, twice if either
			// type is archival, so 4 references then add 8.
			stat.setCertificateCount(archive.getDocumentNodes().length);
			if(archive.getDocumentNodes().length > 0) {
				for(int i = 0; i < archive.getDocumentNodes().length; i++) {
					XmlDocumentNode xdn = archive.getDocumentNodes()[i];
					SignatureType docType = SignatureType.getFromName(xdn.getDocumentType().getName());
					SignatureType infoType = SignatureType.getFromName(xdn.getInfoType().getName());
					if((docType.hasTimestamp() || infoType.hasTimestamp()) && stampFlag) {
						stat.setTimestamped(true);
						ts_size += xdn.getReferences().length;
						if(docType.isArchivalForm() || infoType.isArchivalForm()) {
							ts_size += xdn.getReferences().length;
						}
					}
					detached_size += xdn.getReferences().length;
				}
			}
			stat.setRevocationCount(archive.getInfoSets().length);
			if(archive.getInfoSets().length > 0) {
				if(stampFlag) {
					stat.setTimestamped(true);
				}
				for(int i = 0; i < archive.getInfoSets().length; i++) {
					XmlSignatureInfoSet xsis = archive.getInfoSets()[i];
					// Example: an info set with 3 entries and 2 references adds 5 to content_size,
					// and 5 to ts_size when stamping is on.
					content_size += xsis.getEntries().length + xsis.getReferences().length;
					if(stampFlag) {
						ts_size += xsis.getEntries().length + xsis.getReferences().length;
					}
				}
			}
			stat.setAttachmentCount(archive.getAttachments().length);
			if(archive.getAttachments().length > 0) {
				// Attachments mark the archive timestamped even with stamping disabled, adding one
				// to the timestamp total per attachment.
				stat.setTimestamped(true);
				ts_size += archive.getAttachments().length;
			}
			stat.setReferenceCount(archive.getSignatureGroups().size());
			// count is reused so the signed check below looks at signature groups, not signature
			// nodes, outside mode zero.
			count = archive.getSignatureGroups().size();
		}
		if(count > 0) {
			stat.setSigned(true);
			for(int i = 0; i < archive.getSignatureGroups().size(); i++) {
				// In mode zero the first iteration returns, so the totals below are never stored
				// and stay zero; with no groups the loop is skipped and zeros are stored.
				if(mode == 0) {
					return stat;
				}
				// Groups with a null member list add nothing.
				if(archive.getSignatureGroups().get(i).getMembers() != null) {
					cert_count += archive.getSignatureGroups().get(i).getMembers().size();
				}
			}
		}
		// All totals are written only here, after every walk has finished.
		stat.setListEntryCount(archive.getListEntries().size());
		stat.setSignedDataSize(st_size);
		stat.setTimestampDataSize(ts_size);
		stat.setCertificateSize(cert_count);
		stat.setSignatureTotalSize(sig_size);
		stat.setDetachedDataSize(detached_size);
		stat.setContentSize(content_size);
		return stat;
	}
	/**
	 * @return the signed flag
	 */
	public boolean isSigned() {
		return signed;
	}
	/**
	 * @return the timestamped flag
	 */
	public boolean isTimestamped() {
		return timestamped;
	}
	/**
	 * @param bSigned
	 *            the signed to set
	 */
	public void setSigned(boolean bSigned) {
		this.signed = bSigned;
	}
	/**
	 * @param bTimestamped
	 *            the timestamped to set
	 */
	public void setTimestamped(boolean bTimestamped) {
		this.timestamped = bTimestamped;
	}
	/**
	 * @return true if signed or timestamped
	 */
	public boolean isSignedOrTimestamped() {
		// In mode zero only the signed flag counts; otherwise the result is signed or timestamped.
		int mode = CryptoWorkspace.getMode();
		boolean b = signed;
		if(mode == 0) return b;
		if(!b)
			b = timestamped;
		return b;
	}
	/**
	 * @return true if signed and timestamped
	 */
	public boolean isSignedAndTimestamped() {
		// Uses the secondary mode: when it is zero the result is signed and timestamped; otherwise
		// it is just the signed flag.
		int mode = CryptoWorkspace.getSecondaryMode();
		boolean b = signed;
		if(mode == 0) {
			if(!b) {
				return false;
			}
			b = timestamped;
		}
		if(mode != 0) return b;
		if(b) return true; else return false;
	}
	/**
	 * @return the signedDataSize
	 */
	public int getSignedDataSize() {
		return signedDataSize;
	}
	/**
	 * @return the timestampDataSize
	 */
	public int getTimestampDataSize() {
		return timestampDataSize;
	}
	/**
	 * @param signedDataSize
	 *            the signedDataSize to set
	 */
	public void setSignedDataSize(int signedDataSize) {
		this.signedDataSize = signedDataSize;
	}
	/**
	 * @param timestampDataSize
	 *            the timestampDataSize to set
	 */
	public void setTimestampDataSize(int timestampDataSize) {
		this.timestampDataSize = timestampDataSize;
	}
	/**
	 * @return the certificateSize
	 */
	public int getCertificateSize() {
		return certificateSize;
	}

	/**
	 * @param certificateSize
	 *            the certificateSize to set
	 */
	public void setCertificateSize(int certificateSize) {
		this.certificateSize = certificateSize;
	}

	/**
	 * @return the signerCount
	 */
	public int getSignerCount() {
		return signerCount;
	}

	/**
	 * @return the certificateCount
	 */
	public int getCertificateCount() {
		return certificateCount;
	}

	/**
	 * @return the revocationCount
	 */
	public int getRevocationCount() {
		return revocationCount;
	}

	/**
	 * @return the signatureTotalSize
	 */
	public int getSignatureTotalSize() {
		return signatureTotalSize;
	}

	/**
	 * @return the detachedDataSize
	 */
	public int getDetachedDataSize() {
		return detachedDataSize;
	}

	/**
	 * @return the contentSize
	 */
	public int getContentSize() {
		return contentSize;
	}

	/**
	 * @return the attachmentCount
	 */
	public int getAttachmentCount() {
		return attachmentCount;
	}

	/**
	 * @return the referenceCount
	 */
	public int getReferenceCount() {
		return referenceCount;
	}

	/**
	 * @return the listEntryCount
	 */
	public int getListEntryCount() {
		return listEntryCount;
	}

	/**
	 * @param signerCount
	 *            the signerCount to set
	 */
	public void setSignerCount(int signerCount) {
		this.signerCount = signerCount;
	}

	/**
	 * @param certificateCount
	 *            the certificateCount to set
	 */
	public void setCertificateCount(int certificateCount) {
		this.certificateCount = certificateCount;
	}

	/**
	 * @param revocationCount
	 *            the revocationCount to set
	 */
	public void setRevocationCount(int revocationCount) {
		this.revocationCount = revocationCount;
	}

	/**
	 * @param signatureUnitSize
	 *            the signatureTotalSize to set
	 */
	public void setSignatureTotalSize(int signatureUnitSize) {
		this.signatureTotalSize = signatureUnitSize;
	}

	/**
	 * @param detachedDataSize
	 *            the detachedDataSize to set
	 */
	public void setDetachedDataSize(int detachedDataSize) {
		this.detachedDataSize = detachedDataSize;
	}

	/**
	 * @param contentSize
	 *            the contentSize to set
	 */
	public void setContentSize(int contentSize) {
		this.contentSize = contentSize;
	}

	/**
	 * @param attachmentCount
	 *            the attachmentCount to set
	 */
	public void setAttachmentCount(int attachmentCount) {
		this.attachmentCount = attachmentCount;
	}

	/**
	 * @param referenceCount
	 *            the referenceCount to set
	 */
	public void setReferenceCount(int referenceCount) {
		this.referenceCount = referenceCount;
	}

	/**
	 * @param listEntryCount
	 *            the listEntryCount to set
	 */
	public void setListEntryCount(int listEntryCount) {
		this.listEntryCount = listEntryCount;
	}
}
