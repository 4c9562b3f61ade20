/*
 * Plain holder of a category name with its id and language number; it has no behaviour.
 */
package galrifen.wordSearch;

class Category
{
    String category;
    int id;
    int language;
}
