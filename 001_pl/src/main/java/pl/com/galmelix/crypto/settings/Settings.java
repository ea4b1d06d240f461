/*
 * Parses the settings XML into a single shared instance. readGlobalSettingsFromBuffer replaces
 * that instance from given text, and getInstance loads the settings.xml resource on first use when
 * nothing was read. The constructor reads only direct children of the root: the provider type
 * under signing, the time stamping server, the local store directory, and repeated option and
 * keyStore elements.
 */
package pl.com.galmelix.crypto.settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.com.galmelix.common.client.ClientId;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * The program's settings, read from the settings XML (see settings.xml beside this class for
 * the shipped defaults).
 */
public class Settings {

	/** Settings shipped with the program, read when no others were given. */
	private static final String DEFAULT_RESOURCE = "settings.xml";

	/**
	 * Returned by getInstance and replaced by readGlobalSettingsFromBuffer; both are static
	 * synchronized, so they share the class lock.
	 */
	private static Settings instance;
	private static XmlNodeHolder[] nodeHolders;
	private static ClientId clientId;

	private final Signing signing;
	private final TimeStampConfig timeStamping = new TimeStampConfig();
	private final LocalStore localStore = new LocalStore();
	private final Properties options = new Properties();
	private final List<URI> keyStores = new ArrayList<URI>();

	/** Signing part of the settings. */
	public static class Signing {
		private final ProviderSettings providerSettings;

		Signing(ProviderSettings providerSettings) {
			this.providerSettings = providerSettings;
		}

		public ProviderSettings getProviderSettings() {
			return providerSettings;
		}
	}

	/**
	 * For signing, timeStamping and localStore, only the first child element with that name
	 * counts.
	 */
	private Settings(Element root) {
		Element e = child(root, SettingsKeys.SIGNING);
		String type = e == null ? "" : e.getAttribute(SettingsKeys.PROVIDER_TYPE);
		// A missing signing element or providerType attribute gives type 0. A non-numeric value
		// throws NumberFormatException, which is an IllegalArgumentException, so parse passes it
		// on unchanged.
		signing = new Signing(new ProviderSettings(type.isEmpty() ? 0 : Integer.parseInt(type.trim())));
		e = child(root, SettingsKeys.TIME_STAMPING);
		if (e != null) {
			// Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
			// misspelled enabled attribute leaves time stamping off.
			timeStamping.setEnabled(Boolean.parseBoolean(e.getAttribute(SettingsKeys.ENABLED)));
			// Missing url, policy, keyStore or password attributes are stored as empty strings,
			// because getAttribute returns "" for them.
			timeStamping.setUrl(e.getAttribute(SettingsKeys.URL));
			timeStamping.setPolicy(e.getAttribute(SettingsKeys.POLICY));
			timeStamping.setAuthorisation(Boolean.parseBoolean(e.getAttribute(SettingsKeys.AUTHORISATION)));
			timeStamping.setKeystore(e.getAttribute(SettingsKeys.KEY_STORE));
			timeStamping.setPassword(e.getAttribute(SettingsKeys.PASSWORD));
		} else {
			// Without a timeStamping element, only enabled is set; url, policy and the credentials
			// are not set here.
			timeStamping.setEnabled(false);
		}
		e = child(root, SettingsKeys.LOCAL_STORE);
		String directory = e == null ? "" : e.getAttribute(SettingsKeys.DIRECTORY).trim();
		// A blank or missing directory leaves the store's directory null, so LocalStore keeps
		// revocation lists in memory only.
		if (!directory.isEmpty())
			localStore.setDirectory(new File(directory));
		// An option element becomes a name/value pair, and a later option with the same name
		// replaces an earlier one; only the value is trimmed. keyStore elements become URIs in
		// document order, and URI.create throws IllegalArgumentException on a malformed location.
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && SettingsKeys.OPTION.equals(n.getNodeName()))
				options.setProperty(((Element) n).getAttribute(SettingsKeys.NAME),
						((Element) n).getAttribute(SettingsKeys.VALUE).trim());
			else if (n instanceof Element && SettingsKeys.KEY_STORE.equals(n.getNodeName()))
				keyStores.add(URI.create(((Element) n).getAttribute(SettingsKeys.LOCATION).trim()));
	}

	/**
	 * Reads the settings from their XML text and makes them the program's settings.
	 *
	 * @throws IllegalArgumentException when the text is not settings XML
	 */
	public static synchronized Settings readGlobalSettingsFromBuffer(String text) {
		// The text is encoded as UTF-8 before parsing. If parsing throws, the assignment never
		// happens and the previous instance stays.
		instance = parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		return instance;
	}

	/** @return the program's settings, the shipped ones when no others were read */
	public static synchronized Settings getInstance() {
		if (instance == null) {
			// The resource is looked up next to this class. A missing resource gives
			// IllegalStateException, while an XML or read error inside parse comes out as
			// IllegalArgumentException.
			try (InputStream in = Settings.class.getResourceAsStream(DEFAULT_RESOURCE)) {
				if (in == null)
					throw new IllegalStateException(DEFAULT_RESOURCE + " not found");
				instance = parse(in);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		return instance;
	}

	public static XmlNodeHolder[] getNodeHolders() {
		return nodeHolders;
	}

	public static void setClientId(ClientId id) {
		clientId = id;
	}

	public Signing getSigning() {
		return signing;
	}

	public TimeStampConfig getTimeStamping() {
		return timeStamping;
	}

	public LocalStore getLocalStore() {
		return localStore;
	}

	/** @return the key store files and folders named by the keyStore elements */
	public List<URI> getKeyStores() {
		return keyStores;
	}

	/** @return true when the option is set to true */
	public boolean isOptionSet(String name) {
		// An unset option gives null, which parseBoolean reads as false; values were trimmed when
		// stored, so " true " counts as set.
		return Boolean.parseBoolean(options.getProperty(name));
	}

	private static Settings parse(InputStream in) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity references are not expanded and a DOCTYPE declaration is refused, so the
			// document cannot bring in a DTD or external entities.
			factory.setExpandEntityReferences(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			if (!SettingsKeys.ROOT_ELEMENT.equals(root.getNodeName()))
				throw new IllegalArgumentException("not a settings document: " + root.getNodeName());
			return new Settings(root);
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the first direct child element with the name, or null; text and comment nodes are
	 * skipped.
	 */
	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getNodeName()))
				return (Element) n;
		return null;
	}
}
