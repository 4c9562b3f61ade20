/*
 * Pairs a numeric id with a language name as two plain fields.
 */
package galrifen.wordSearch;

class Language {
	int id;
	String language;
}
