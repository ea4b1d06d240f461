/*
 * Collects colour values as string constants for HTML attributes such as bgcolor and color. The
 * first group are colour keywords written as they appear in markup; the second are six-digit hex
 * values prefixed with '#'. Either kind can be passed wherever HTMLBuilder or the attribute
 * classes take a colour string. HTMLTextAttributes implements this interface, so its code and
 * subclasses can use the constants unqualified.
 */
package pl.com.galmelix.util.html;

public interface HTMLColor {
	public final static String BLUE = "blue";
	public final static String RED = "red";
	public final static String GREEN = "green";
	public final static String YELLOW = "yellow";
	public final static String BLACK = "black";
	public final static String WHITE = "white";	
	public final static String SILVER = "silver";
	public final static String NAVY = "navy";
	public final static String PURPLE = "purple";
	public final static String AQUA = "aqua";
	public final static String GRAY = "gray";
	public final static String LIME = "lime";
	public final static String MAROON = "maroon";
	public final static String TEAL = "teal";
	public final static String OLIVE = "olive";

	/**
	 * From here on the values are hex strings rather than keywords; HTML accepts both forms as
	 * attribute values.
	 */
	public final static String BROWN = "#A52A2A";
	public final static String ORANGE = "#FFA500";
	public final static String GOLD = "#FFD700";
	public final static String KHAKI = "#F0E68C";
	public final static String CYAN = "#00FFFF";
	public final static String MAGENTA = "#FF00FF";
	public final static String TAN = "#D2B48C";
	public final static String LIGHT_BLUE = "#ADD8E6";
	public final static String LIGHT_GRAY = "#D3D3D3";
	public final static String LIGHT_GREEN = "#90EE90";
	public final static String DARK_BLUE = "#00008B";
	public final static String DARK_GRAY = "#A9A9A9";
	public final static String DARK_GREEN = "#006400";
	public final static String ORANGE_RED = "#FF4500";
	public final static String GREEN_YELLOW = "#ADFF2F";
	public final static String LIME_GREEN = "#32CD32";
	public final static String ROYAL_BLUE = "#4169E1";
	public final static String SKY_BLUE = "#87CEEB";
	public final static String SPRING_GREEN = "#00FF7F";
	public final static String STEEL_BLUE = "#4682B4";
	public final static String YELLOW_GREEN = "#9ACD32";
	public final static String LIGHT_STEEL_BLUE = "#B0C4DE";
	public final static String LIGHT_SKY_BLUE = "#87CEFA";	
}
