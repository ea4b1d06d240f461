/*
 * Named Color constants for HTML color names, each built from its #RRGGBB code by
 * SwingHelper.getColor. As interface fields they are implicitly public, static and final, and all
 * of them are created together the first time any one of them is used.
 */
package pl.com.galmelix.util.swing;

import java.awt.Color;

public interface SwingHTMLColor {
	/**
	 * Each code holds hex pairs for red, green and blue; #0000FF means red 0, green 0 and blue
	 * 255.
	 */
	Color BLUE = SwingHelper.getColor("#0000FF");
	Color RED = SwingHelper.getColor("#FF0000");
	Color GREEN = SwingHelper.getColor("#008000");
	Color YELLOW = SwingHelper.getColor("#FFFF00");
	Color BLACK = SwingHelper.getColor("#000000");
	Color WHITE = SwingHelper.getColor("#FFFFFF");
	Color SILVER = SwingHelper.getColor("#C0C0C0");
	Color NAVY = SwingHelper.getColor("#000080");
	Color PURPLE = SwingHelper.getColor("#800080");
	/**
	 * AQUA and CYAN share the same code, #00FFFF.
	 */
	Color AQUA = SwingHelper.getColor("#00FFFF");
	Color GRAY = SwingHelper.getColor("#808080");
	Color LIME = SwingHelper.getColor("#00FF00");
	Color MAROON = SwingHelper.getColor("#800000");
	Color TEAL = SwingHelper.getColor("#008080");
	Color OLIVE = SwingHelper.getColor("#808000");
	Color BROWN = SwingHelper.getColor("#A52A2A");
	Color ORANGE = SwingHelper.getColor("#FFA500");
	Color GOLD = SwingHelper.getColor("#FFD700");
	Color KHAKI = SwingHelper.getColor("#F0E68C");
	Color CYAN = SwingHelper.getColor("#00FFFF");
	Color MAGENTA = SwingHelper.getColor("#FF00FF");
	Color TAN = SwingHelper.getColor("#D2B48C");
	Color LIGHT_BLUE = SwingHelper.getColor("#ADD8E6");
	Color LIGHT_GRAY = SwingHelper.getColor("#D3D3D3");
	Color LIGHT_GREEN = SwingHelper.getColor("#90EE90");
	Color DARK_BLUE = SwingHelper.getColor("#00008B");
	/**
	 * DARK_GRAY, at #A9A9A9, is lighter than GRAY at #808080, which matches the HTML names.
	 */
	Color DARK_GRAY = SwingHelper.getColor("#A9A9A9");
	Color DARK_GREEN = SwingHelper.getColor("#006400");
	Color ORANGE_RED = SwingHelper.getColor("#FF4500");
	Color GREEN_YELLOW = SwingHelper.getColor("#ADFF2F");
	Color LIME_GREEN = SwingHelper.getColor("#32CD32");
	Color ROYAL_BLUE = SwingHelper.getColor("#4169E1");
	Color SKY_BLUE = SwingHelper.getColor("#87CEEB");
	Color SPRING_GREEN = SwingHelper.getColor("#00FF7F");
	Color STEEL_BLUE = SwingHelper.getColor("#4682B4");
	Color YELLOW_GREEN = SwingHelper.getColor("#9ACD32");
	Color LIGHT_STEEL_BLUE = SwingHelper.getColor("#B0C4DE");
	Color LIGHT_SKY_BLUE = SwingHelper.getColor("#87CEFA");
}
