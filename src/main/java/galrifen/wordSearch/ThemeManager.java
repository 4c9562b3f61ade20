/*
 * An empty public class with no fields, methods or behavior.
 */
package galrifen.wordSearch;

public class ThemeManager {
	
}
