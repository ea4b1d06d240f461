/*
 * Maps each JsonParser.Event ordinal to a small code for switching: 1 key name, 2 string, 3 true,
 * 4 false, 5 null; every other event stays 0.
 */
package pl.com.galmelix.crypto.library.json;

import javax.json.stream.JsonParser;

class JsonEventMap {
	
	// event code map
	final static int eventCodes[];
	static
	{
		// Sized to the enum so any ordinal indexes safely.
		eventCodes = new int[JsonParser.Event.values().length];
		try {
			// NoSuchFieldError is caught so an absent constant leaves its code at 0.
			eventCodes[JsonParser.Event.KEY_NAME.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			eventCodes[JsonParser.Event.VALUE_STRING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			eventCodes[JsonParser.Event.VALUE_TRUE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			eventCodes[JsonParser.Event.VALUE_FALSE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			eventCodes[JsonParser.Event.VALUE_NULL.ordinal()] = 5;
		} catch(NoSuchFieldError e) {
		}
	}
}
