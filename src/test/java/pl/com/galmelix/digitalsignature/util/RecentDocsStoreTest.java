package pl.com.galmelix.digitalsignature.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;

public class RecentDocsStoreTest {

	private final Preferences node = Preferences.userRoot().node("pl/com/galmelix/test/recent" + System.nanoTime());
	private final List<String> opened = new ArrayList<String>();
	private final RecentDocsStore store = new RecentDocsStore(node, (path, page) -> opened.add(path + "@" + page));

	@After
	public void removeNode() throws Exception {
		node.removeNode();
	}

	@Test
	public void anOpenedDocumentComesFirstOnce() {
		store.add("a.xml");
		store.add("b.xml");
		store.add("a.xml");
		assertArrayEquals(new String[] { "a.xml", "b.xml" }, store.getRecentDocuments());
		assertEquals("[a.xml@0, b.xml@0, a.xml@0]", opened.toString());
	}

	@Test
	public void keepsTheTenLatest() {
		for (int i = 0; i < 12; i++)
			store.add("doc" + i);
		String[] documents = store.getRecentDocuments();
		assertEquals(10, documents.length);
		assertEquals("doc11", documents[0]);
		assertEquals("doc2", documents[9]);
	}

	@Test
	public void reopeningPassesThePage() {
		RecentDocsStore.openRecentDocument(store, "c.xml", 3);
		assertEquals("[c.xml@3]", opened.toString());
		node.put("reopen", "true");
		assertEquals("true", RecentDocsStore.getRegistry(store).getValue("reopen"));
	}
}
