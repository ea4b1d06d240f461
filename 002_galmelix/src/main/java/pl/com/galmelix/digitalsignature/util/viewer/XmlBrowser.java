package pl.com.galmelix.digitalsignature.util.viewer;

import chrriis.dj.nativeswing.NSSystemProperty;
import chrriis.dj.nativeswing.NativeSwing;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.NativeInterfaceListener;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import pl.com.galmelix.digitalsignature.util.AppLocation;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.xml.XmlFactoryConfigurer;

/**
 * Przeglądarka dokumentów XML, które przed wyświetleniem są przekształcane
 * wskazanym w nich arkuszem XSLT; względny adres arkusza jest rozwiązywany
 * względem lokalizacji aplikacji.
 */
public class XmlBrowser extends BaseViewer implements NativeInterfaceListener {
	private static final long serialVersionUID = 1L;
	private JWebBrowser browser;
	private boolean browserOpen;
	private static final String[] strings;

	// Tablica napisów jest przechowywana w postaci zakodowanej.
	static {
		String[] table = new String[15];
		int count = unpack("", '1', 77, table, 0);
		unpack("", '\u0006', 99, table, count);
		strings = table;
		if (!strings[13].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
			System.setProperty(strings[12], strings[3]);
			NativeSwing.initialize();
		}
	}

	/**
	 * Odtwarza kolejne napisy z bloku, w którym każdy następny napis
	 * poprzedza znak z jego długością.
	 */
	private static int unpack(String packed, char firstLength, int key, String[] table, int count) {
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index % 7)));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return count;
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int mask(int position) {
		switch (position) {
		case 0:
			return 35;
		case 1:
			return 120;
		case 2:
			return 112;
		case 3:
			return 99;
		case 4:
			return 1;
		case 5:
			return 27;
		default:
			return 6;
		}
	}
	
	public XmlBrowser(boolean isOpaque) {
		super(isOpaque);
		if (!strings[11].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
			browserOpen = false;
			NativeInterface.addNativeInterfaceListener(this);
		}
	}

	private void createBrowser() {
		if (!strings[11].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
			if (!browserOpen)
				NativeInterface.open();
		}
		this.setLayout(new BorderLayout());
		if (browser != null) return;
		browser = new JWebBrowser(JWebBrowser.destroyOnFinalization(), JWebBrowser.proxyComponentHierarchy());
		browser.setBarsVisible(false);
		browser.setStatusBarVisible(false);
		browser.setFocusable(false);
		browser.requestFocus(false);
	}
	
	@Override
	public synchronized void close() {
		if (strings[11].equals(NSSystemProperty.DEPLOYMENT_TYPE.get()))
			return;
		if (browserOpen)
			NativeInterface.close();
	}

	@Override
	public void showPath(String path) throws Exception {
		File resFile = new File(path);
		if (!resFile.isAbsolute())
			path = System.getProperty(strings[4]) + File.separatorChar + path;
		createBrowser();
		SwingUtilities.invokeLater(new FileLoader(this, path));
		this.add(browser, 0);
	}

	@Override
	public void showDocument(byte[] body, String mime) throws Exception {
		String xmlData = renderXml(body);
		createBrowser();
		SwingUtilities.invokeLater(new ByteLoader(this, xmlData));
		this.add(browser, 0);
	}
	
	@Override
	public void showFile(File file) throws Exception {
		String xmlName = file.getAbsolutePath();
		createBrowser();
		SwingUtilities.invokeLater(new FileLoader(this, xmlName));
		this.add(browser, 0);
	}

	@Override
	public void refresh() {
		try {
			browser.repaint();
		} catch (Exception ignore) {}
	}
	
	private synchronized String renderXml(byte[] xmlData) {
		boolean completed = false;
		Transformer transformer = null;
		String rendered = null;
		if (strings[11].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
			System.setProperty(strings[9], strings[0]);
			Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		}
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			try {
				XmlFactoryConfigurer.configure(parserFactory);
				transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				SAXParser parser = parserFactory.newSAXParser();
				XmlContentHandler contentHandler = new XmlContentHandler(this);
				ByteArrayInputStream originalBais = new ByteArrayInputStream(xmlData);
				parser.parse(originalBais, contentHandler);
				originalBais.reset();
				String stylesheetURI = contentHandler.getReference();
				if (stylesheetURI == null) {
					rendered = new String(xmlData, strings[8]);
				} else {
					URI stylesheetURL = new URI(stylesheetURI);
					if (!stylesheetURL.isAbsolute()) {
						URI thisLocation = AppLocation.getLocation();
						if (thisLocation != null) {
							String foundURL = AppLocation.getLocation().toString() + "" + stylesheetURI;
							stylesheetURL = new URI(foundURL);
						}
					}
					byte[] xslData = DataReader.readData(stylesheetURL);
					StreamSource xsl = new StreamSource(new ByteArrayInputStream(xslData));
					StreamSource xml = new StreamSource(originalBais);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					StreamResult sr = new StreamResult(baos);
					transformer = transformerFactory.newTransformer(xsl);
					transformer.transform(xml, sr);
					rendered = new String(baos.toByteArray(), strings[2]);
				}
				completed = true;
			} catch (Exception ex) {
				rendered = strings[5] + ex.getMessage() + strings[10];
				String toRender = "";
				try {
					toRender = new String(xmlData, strings[8]);
				} catch (UnsupportedEncodingException uee) {
					uee.printStackTrace();
				}
				rendered += toRender;
				rendered += strings[14];
				ex.printStackTrace();
			}
		} finally {
			// Wartość przywracanej właściwości zależy od tego, czy przetwarzanie się powiodło.
			if (strings[11].equals(NSSystemProperty.DEPLOYMENT_TYPE.get()))
				System.setProperty(strings[7], completed ? strings[6] : strings[1]);
		}
		return rendered;
	}

	public void nativeInterfaceClosed() {
		browserOpen = false;
	}

	public void nativeInterfaceInitialized() {}

	public void nativeInterfaceOpened() {
		browserOpen = true;
	}

	/** Udostępnia przeglądarkę klasom ładującym zawartość. */
	static JWebBrowser getBrowser(XmlBrowser container) {
		return container.browser;
	}

}
