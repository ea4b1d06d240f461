package pl.com.galmelix.digitalsignature.dialog;

/** Values the dialogs of this package share. */
final class SharedState {

	private static String[] values;

	private SharedState() {
	}

	static void setValues(String[] newValues) {
		// The array is stored as given and replaces any earlier values.
		values = newValues;
	}
}
