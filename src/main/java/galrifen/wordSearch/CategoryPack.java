/*
 * Holds a list of category names, which setCategories can replace wholesale, and reads names back
 * as an array or by position.
 */
package galrifen.wordSearch;

import java.util.ArrayList;

public class CategoryPack
{
	ArrayList<String> categories;
	
	public CategoryPack()
	{
		categories = new ArrayList<String>();
	}
	
	public String[] getCategoriesNames()
	{
		// The result is null only when setCategories was given null; an empty list gives an empty
		// array.
		String arr[] = null;
		if (categories != null)
		{
			arr = new String[categories.size()];
			for (int i=0; i < categories.size(); i++)
				arr[i] = categories.get(i);
		}
		return arr;
	}

	public String getCategory(int id)
	{
		String category = null;
		try
		{
			category = categories.get(id);
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
			// An id out of range falls back to the first category. If the list is empty, this
			// fallback throws IndexOutOfBoundsException itself.
			category = categories.get(0);
		}
		return category;
	}
	
	public void setCategories(ArrayList<String> categs)
	{
		categories = categs;
	}
}
