/*
 * Reads a SchemeInformation element in one parse: single values from the first child of each name,
 * the multilingual names, the pointers to other lists, and two lists of texts. An absent single
 * element leaves its field null, while an absent list leaves an empty list.
 */
package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * The SchemeInformation of a trusted list.
 */
public class SchemeInformation extends XmlNodeHolder {

	private Content versionIdentifier;
	private String sequenceNumber;
	private MultiLangList schemeOperatorName;
	private MultiLangList schemeInformationUri;
	private final ArrayList<OtherTslPointer> pointersToOtherTsl = new ArrayList<OtherTslPointer>();
	private String listIssueDateTime;
	private ArrayList<String> nextUpdate;
	private ArrayList<String> distributionPoints;

	public static SchemeInformation parse(Node node) throws XmlException {
		SchemeInformation s = new SchemeInformation();
		s.setNode(node);
		s.versionIdentifier = Tsl.content(node, "TSLVersionIdentifier");
		// The sequence number is kept as trimmed text and is never parsed as a number.
		s.sequenceNumber = Tsl.text(node, "TSLSequenceNumber");
		s.schemeOperatorName = MultiLangList.parse(Tsl.child(node, "SchemeOperatorName"));
		s.schemeInformationUri = MultiLangList.parse(Tsl.child(node, "SchemeInformationURI"));
		// A missing PointersToOtherTSL gives an empty pointer list, since Tsl.children of null
		// finds nothing.
		for (Node n : Tsl.children(Tsl.child(node, "PointersToOtherTSL"), "OtherTSLPointer")) {
			s.pointersToOtherTsl.add(OtherTslPointer.parse(n));
		}
		s.listIssueDateTime = Tsl.text(node, "ListIssueDateTime");
		// The list is empty when NextUpdate is absent or has no dateTime child; a dateTime with no
		// text adds "" instead of null.
		s.nextUpdate = Tsl.texts(node, "NextUpdate", "dateTime");
		// For example, URI children with texts " x " and "y" give ["x", "y"], in document order.
		s.distributionPoints = Tsl.texts(node, "DistributionPoints", "URI");
		return s;
	}

	public Content getVersionIdentifier() {
		return versionIdentifier;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public MultiLangList getSchemeOperatorName() {
		return schemeOperatorName;
	}

	public MultiLangList getSchemeInformationUri() {
		return schemeInformationUri;
	}

	public ArrayList<OtherTslPointer> getPointersToOtherTsl() {
		return pointersToOtherTsl;
	}

	public String getListIssueDateTime() {
		return listIssueDateTime;
	}

	/** @return the dateTime of NextUpdate, none for a closed list */
	public ArrayList<String> getNextUpdate() {
		return nextUpdate;
	}

	public ArrayList<String> getDistributionPoints() {
		return distributionPoints;
	}
}
