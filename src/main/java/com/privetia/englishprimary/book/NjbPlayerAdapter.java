package com.privetia.englishprimary.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.englishprimary.R;

class NjbPlayerAdapter extends BaseAdapter {
    final NjbPlayerBooksActivity activity;

    NjbPlayerAdapter(NjbPlayerBooksActivity njbplayerbooksactivity) {
        super();
        activity = njbplayerbooksactivity;
    }

    @Override
    public int getCount() {
        return activity.lines != null ? activity.lines.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        PlayItemViewHolder playitemviewholder;
        if (view == null) {
            playitemviewholder = new PlayItemViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.item_play_book, viewgroup, false);
            view.setTag(playitemviewholder);
            playitemviewholder.englishText = (TextView) view.findViewById(R.id.item_textview_english);
            playitemviewholder.chineseText = (TextView) view.findViewById(R.id.item_textview_chinese);
        } else {
            playitemviewholder = (PlayItemViewHolder) view.getTag();
        }
        playitemviewholder.englishText.setTypeface(activity.typeface);
        playitemviewholder.englishText.setTextSize(activity.textSize);
        playitemviewholder.chineseText.setTypeface(activity.typeface);
        playitemviewholder.chineseText.setTextSize(activity.textSize - 2);
        if (i == activity.lineIndex) {
            playitemviewholder.englishText.setTextColor(activity.selectTextColor);
            playitemviewholder.chineseText.setTextColor(activity.selectTextColor);
        } else {
            playitemviewholder.englishText.setTextColor(activity.normalTextColor);
            playitemviewholder.chineseText.setTextColor(activity.explainColor);
        }
        String s = (String) activity.lines.get(i);
        playitemviewholder.englishText.setVisibility(8);
        playitemviewholder.chineseText.setVisibility(8);
        int j = s.indexOf("_____");
        String s1 = s.substring(0, j);
        String s2 = s.substring(j + 5);
        if (activity.translationVisible) {
            playitemviewholder.englishText.setVisibility(0);
            playitemviewholder.chineseText.setVisibility(0);
            if (activity.currentTab == 0) {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append(s1);
                stringbuffer.append(" ");
                stringbuffer.append((String) activity.tags.get(i)).append(" ");
                playitemviewholder.englishText.setText(stringbuffer.toString());
                playitemviewholder.chineseText.setText(s2);
            } else {
                playitemviewholder.englishText.setText(s1);
                playitemviewholder.chineseText.setText(s2);
            }
        } else {
            playitemviewholder.englishText.setVisibility(0);
            if (activity.currentTab == 0) {
                StringBuffer stringbuffer1 = new StringBuffer();
                stringbuffer1.append(s1);
                stringbuffer1.append(" ");
                stringbuffer1.append((String) activity.tags.get(i)).append(" ");
                playitemviewholder.englishText.setText(stringbuffer1.toString());
            } else {
                playitemviewholder.englishText.setText(s1);
            }
        }
        return view;
    }
}
