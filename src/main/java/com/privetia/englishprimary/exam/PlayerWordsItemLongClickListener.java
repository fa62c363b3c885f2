/*
 * A long press on a word row asks the activity to add that word to the new-words list, then shows
 * a toast chosen by the returned row id.
 */
package com.privetia.englishprimary.exam;

import android.view.View;
import android.widget.AdapterView;

class PlayerWordsItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final PlayerWordsActivity activity;

    PlayerWordsItemLongClickListener(PlayerWordsActivity activity)
    {
        this.activity = activity;
    }

   public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
   {
       long rowId = this.activity.addToNewWords(position);
       // 200 means the word is already saved
       if (rowId == 200L)
           this.activity.showToast( "生词本内已存在该单词");
       else if (rowId > 0L)
           this.activity.showToast("");
       else {
           this.activity.showToast("");
       }
         // Returning true consumes the long press, so no normal click follows it.
         return true;
   }

}
