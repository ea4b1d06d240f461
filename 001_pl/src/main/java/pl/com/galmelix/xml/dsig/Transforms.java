package pl.com.galmelix.xml.dsig;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * The Transforms of a Reference, in the order they apply.
 */
public class Transforms {

	private final List<Transform> transforms = new ArrayList<Transform>();

	/** Adds a transform; a null one (not created) is left out. */
	public void addTransform(Transform transform) {
		if (transform != null) transforms.add(transform);
	}

	void write(MarkupBuilder b, String prefix) {
		// An empty list writes nothing at all, not an empty Transforms element.
		if (transforms.isEmpty()) return;
		String name = MarkupBuilder.qualify(prefix, "Transforms");
		b.start(name);
		// Written in the order they were added, which is the order in which they apply.
		for (Transform t : transforms) t.write(b, prefix);
		b.end(name);
	}
}
