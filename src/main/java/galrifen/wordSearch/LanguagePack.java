/*
 * Keeps an ordered list of language names and returns them all as an array, or one by index with a
 * fallback to the first.
 */
package galrifen.wordSearch;

import java.util.ArrayList;

public class LanguagePack {

    ArrayList<String> languages=new ArrayList<String>();
    public LanguagePack() {
	}

   public String[] getLanguageNames(){
	   String[] langs=new String[languages.size()];
	   for(int i=0;i<languages.size();i++)
		   langs[i]=languages.get(i);
	   
	   return langs;
   } 
   
   public String getLanguage(int id) {
	   String s;
	   try{
		   s=languages.get(id); 
	   }catch (IndexOutOfBoundsException e) {
		   e.printStackTrace();
		   // An out-of-range index returns the first name instead, so id 5 with three names gives
		   // entry 0; with an empty list this get throws as well.
		   s=languages.get(0);
	   }
	   return s;
   }

   public void setLanguages(ArrayList<String> langs){
	   // Keeps the caller's list itself, so later changes to that list show here.
	   languages=langs;
   }
   
}
