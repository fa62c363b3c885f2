/*
 * Lists the units of the current term, one row per entry of the activity's words array. Each row
 * shows the unit name and a right-side icon when isUnitDownloaded reports the unit as present. The
 * saved position is drawn in blue, but only if that unit is downloaded. Tapping a row opens its
 * words and a long press downloads it again. Rows are inflated once with a themed background and
 * reused through the holder in the view tag.
 */
package com.privetia.englishprimary.exam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.englishprimary.R;

class UnitListAdapter extends BaseAdapter {
   final UnitListenAndExamWordActivity activity;
   UnitListAdapter(UnitListenAndExamWordActivity activity)
   {
      this.activity = activity;
   }

   public int getCount() {
     // A null words array yields zero rows instead of a failure.
     return ((activity.words == null) ? 0 : activity.words.length);
   }

   public Object getItem(int position) {
     return null;
   }

   public long getItemId(int position) {
     return 0L;
   }

   public View getView(final int position, View convertView, ViewGroup parent)
   {
     final UnitViewHolder holder;
     if (convertView == null) {
       convertView = activity.getLayoutInflater().inflate(R.layout.item_unit, parent, false);
       if (activity.darkMode) {
         convertView.setBackgroundResource(R.drawable.btn_item_click_selector_night);
       } else {
         convertView.setBackgroundResource(R.drawable.btn_word_more_selector);
       }
       holder = new UnitViewHolder();
       holder.tagIcon = ((ImageView)convertView.findViewById(R.id.item_unit_tag));
       holder.tagIcon.setVisibility(View.VISIBLE);
       holder.rightIcon = ((ImageView)convertView.findViewById(R.id.item_right));
       holder.lineView = ((ImageView)convertView.findViewById(R.id.item_unit_line));
       holder.lineView.setBackgroundResource(activity.lineDrawable);
       holder.label = ((TextView)convertView.findViewById(R.id.item_unit_textview));
       convertView.setTag(holder);
     } else {
       holder = (UnitViewHolder)convertView.getTag();
     }
     // The colour is reset on every bind, so a recycled row that was blue returns to the normal
     // colour.
     holder.label.setTextColor(activity.selectTextColor);
     if (activity.isUnitDownloaded(activity.termIndex, position)) {
       holder.rightIcon.setVisibility(View.VISIBLE);
       if (activity.savedPosition == position)
         holder.label.setTextColor(activity.getResources().getColor(R.color.normal_blue_color));
     }
     else
       holder.rightIcon.setVisibility(View.INVISIBLE);

     holder.label.setText(activity.words[position]);

     // Listeners are rebuilt on every bind, so a recycled view acts on its current position.
     convertView.setOnClickListener(new UnitItemClickListener(this, position));

     convertView.setOnLongClickListener(new UnitItemLongClickListener(this, position));

     return convertView;
}
}
