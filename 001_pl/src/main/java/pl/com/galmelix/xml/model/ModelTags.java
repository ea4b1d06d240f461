/*
 * Maps each element tag to a constructor so that parsing can turn a tag name into a fresh, empty
 * model node. The static block calls every listed constructor once, asks the instance for its tag
 * and registers the constructor under that tag. create then looks the tag up and builds a new node
 * on each call. The map is filled only during class initialisation and is only read afterwards,
 * and each tag may belong to just one class.
 */
package pl.com.galmelix.xml.model;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import pl.com.galmelix.xml.core.Base64Element;
import pl.com.galmelix.xml.f.*;
import pl.com.galmelix.xml.g.*;
import pl.com.galmelix.xml.model.common.FormatType;
import pl.com.galmelix.xml.model.info.XmlPropertyValue;
import pl.com.galmelix.xml.model.info.XmlSignatureInfo;
import pl.com.galmelix.xml.model.info.XmlSignatureInfoSet;
import pl.com.galmelix.xml.model.properties.XmlPropertiesReference;
import pl.com.galmelix.xml.model.refs.XmlRefData;
import pl.com.galmelix.xml.signature.XmlEntryNode;
import pl.com.galmelix.xml.signature.XmlSummaryNode;

/**
 * The element classes read back by {@link ModelNode#parse}, by tag.
 */
final class ModelTags {

	private static final Map<String, Supplier<ModelNode>> TAGS = new HashMap<String, Supplier<ModelNode>>();

	private static void add(Supplier<ModelNode> s) {
		// put returns the constructor already stored for the tag, so a non-null result means two
		// classes share a tag; throwing here during static initialisation makes the class fail to
		// load.
		if (TAGS.put(s.get().getTag(), s) != null) throw new IllegalStateException("tag used twice: " + s.get().getTag());
	}

	static {
		// The array is typed Supplier<?> because Java cannot create a generic array of
		// Supplier<ModelNode>.
		Supplier<?>[] all = { XmlSignatureTree::new, XmlSignatureNode::new, XmlSignaturePart::new, XmlCertificate::new,
				XmlCertificateInfo::new, XmlSignatureResult::new, SignatureInfoPart::new, XmlEntryNode::new, XmlSummaryNode::new,
				XmlSignatureFormat::new, FormatType::new, XmlBooleanElement::new, XmlParameter::new, XmlDocumentNode::new,
				XmlDocumentEntry::new, XmlDataObject::new, XmlSignatureRef::new, XmlSignatureTarget::new, XmlSignatureAttributes::new,
				XmlSignatureProperties::new, XmlSignedProperties::new, XmlSignedInfo::new, XmlTimestampElement::new,
				OpenCertificateParams::new, XmlPropertiesReference::new, XmlRefData::new, XmlSignatureInfoSet::new,
				XmlSignatureInfo::new, XmlPropertyValue::new, XmlSignatureProperty::new, XmlSignatureList::new,
				XmlReferenceEntry::new, XmlGroupReference::new, XmlSignatureGroup::new, XmlSignatureRequest::new,
				XmlDocumentInfo::new, XmlDataObjectReference::new, XmlDocumentPackage::new, XmlEnvelopeRequest::new,
				XmlEnvelopeItem::new, XmlCertificateList::new, XmlCertificateEntry::new, TransformElement::new,
				AlgorithmElement::new, ParametersElement::new, XmlCertificateDescription::new, KeyUsageElement::new,
				CertificateEntry::new, CertificateList::new, XmlBinaryData::new, Base64Element::new,
				IssuerElement::new, SubjectElement::new, SerialNumberElement::new, NotBeforeElement::new, NotAfterElement::new,
				SigningTimeElement::new, SigningTimeValueElement::new, X509CertificateElement::new,
				DataObjectReferenceElement::new, CertificateElement::new, SigningCertificateElement::new,
				SignatureTimeStampElement::new, ArchiveTimeStampElement::new, SignatureTimeStampList::new,
				CounterSignatureElement::new, SignatureElement::new, SignatureEntry::new, SignatureValueElement::new,
				SignatureEncodedIdElement::new, SignatureDocument::new };
		for (Supplier<?> s : all) {
			// The cast is unchecked; a constructor of a non-ModelNode class would fail with
			// ClassCastException at the first get in add.
			@SuppressWarnings("unchecked")
			Supplier<ModelNode> m = (Supplier<ModelNode>) s;
			add(m);
		}
	}

	static ModelNode create(String tag) {
		Supplier<ModelNode> s = TAGS.get(tag);
		// An unknown tag gives null rather than an exception, so callers must check the result.
		return s == null ? null : s.get();
	}
}
