/*
 * Supplies the rows of the level-pack list from strings split on '-'. Token 0 is the pack number
 * and token 5 the solved count. Token 3 is a lock flag: isEnabled disables the row at 1, and
 * getView colours the row as open only at 0. Fixed maps keyed by the pack number as text give each
 * pack a localized title and a summary of board size, colours and goals. Each row view is reused
 * through a ViewHolder and gets its own LevelPackItemClickListener, bound to its position and pack
 * number. Pack 0 is drawn as a locked placeholder.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public final class LevelPackAdapter extends BaseAdapter {

  Context                context;
  List                   items;
  private HashMap        descriptions;
  HashMap                titles;

  public LevelPackAdapter(Context context, List items) {
    this.context = context;
    this.items = items;

    // Keys are pack numbers as strings, looked up with Integer.toString in getView. Only packs 1
    // to 14 have entries, so any other nonzero pack number gets null from both maps.
    titles = new HashMap();
    titles.put("1", this.context.getString(R.string.intro));
    titles.put("2", this.context.getString(R.string.two_colors));
    titles.put("3", this.context.getString(R.string.good_day));
    titles.put("4", this.context.getString(R.string.another_way));
    titles.put("5", this.context.getString(R.string.mindfield));
    titles.put("6", this.context.getString(R.string.half_shadow));
    titles.put("7", this.context.getString(R.string.ynwa));
    titles.put("8", this.context.getString(R.string.five_night_at));
    titles.put("9", this.context.getString(R.string.the_fat_of_the_land));
    titles.put("10", this.context.getString(R.string.git_init));
    titles.put("11", this.context.getString(R.string.evil_squares));
    titles.put("12", this.context.getString(R.string.i_am_Legend));
    titles.put("13", this.context.getString(R.string.old_school));
    titles.put("14", this.context.getString(R.string.experience));

    String str_ls_board = this.context.getString(R.string.str_ls_board);
    String str_ls_color = this.context.getString(R.string.str_ls_color);
    String str_ls_colors = this.context.getString(R.string.str_ls_colors);
    String str_ls_goals = this.context.getString(R.string.str_ls_goals);
    
    descriptions = new HashMap();
    // Each entry fills in the board, colour and goals words. The singular colour word is used only
    // where the colour count is 1.
    descriptions.put("1",  String.format("3x3 4x3 %s, 1 %s, 3 %s", str_ls_board, str_ls_color, str_ls_goals));
    descriptions.put("2",  String.format("4x3 5x3 %s, 2 %s, 3 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("3",  String.format("4x3 5x3 %s, 3 %s, 3 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("4",  String.format("5x3 %s, 1 %s, 4 %s", str_ls_board, str_ls_color, str_ls_goals));
    descriptions.put("5",  String.format("5x3 %s, 2 %s, 4 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("6",  String.format("5x3 %s, 3 %s, 4 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("7",  String.format("5x3 5x4 %s, 4 %s, 4 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("8",  String.format("5x4 %s, 1 %s, 5 %s", str_ls_board, str_ls_color, str_ls_goals));
    descriptions.put("9",  String.format("5x4 %s, 2 %s, 5 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("10", String.format("5x4 %s, 3 %s, 5 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("11", String.format("5x4 %s, 4 %s, 5 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("12", String.format("5x4 %s, 5 %s, 5 %s", str_ls_board, str_ls_colors, str_ls_goals));
    descriptions.put("13", String.format("5x4 %s, 1 %s, 6 %s", str_ls_board, str_ls_color, str_ls_goals));
    descriptions.put("14", String.format("5x4 %s, 2 %s, 6 %s", str_ls_board, str_ls_colors, str_ls_goals));
  }

  public boolean areAllItemsEnabled() {
    // Returning false makes the list ask isEnabled for each row, so single rows can be disabled.
    return false;
  }

  public boolean isEnabled(int position) {
    String levelDescription = (String) items.get(position);
    // A token 3 of 1 disables the row; any other number, including 0, enables it. Fewer than four
    // tokens throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
    String[] tokens = levelDescription.split("-");
    int isLocked = Integer.parseInt(tokens[3]);
    return isLocked == 1 ? false : true;
  }

  public int getCount() {
    return items != null ? items.size() : 0;
  }

  public Object getItem(int position) {
    return items.get(position);
  }

  public long getItemId(int position) {
    String levelDescription = (String) items.get(position);
    String[] tokens = levelDescription.split("-");
    // The pack number becomes the row id; for example, a string starting with 3- gives id 3.
    long levelPackNumber = Long.parseLong(tokens[0], 10);
    return levelPackNumber;
  }

  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    String levelDescription = (String) items.get(position);
    String[] tokens = levelDescription.split("-");
    int levelPackNumber = Integer.parseInt(tokens[0]);
    // Needs at least six '-'-separated tokens. All three parses run before the view is touched, so
    // a bad string throws before any row is drawn.
    int levelPackSolved = Integer.parseInt(tokens[5]);
    int isLocked = Integer.parseInt(tokens[3]);
    // Only a fresh view is inflated and has its text views looked up; a recycled view gets its
    // holder back from the tag.
    if (view == null) {
      LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      view = layoutInflater.inflate(R.layout.level_sel_item, null);
      holder = new ViewHolder();
      holder.titleView = ((TextView) view.findViewById(R.id.levelPuzzleTitle));
      holder.countView = ((TextView) view.findViewById(R.id.levelPuzzleCount));
      holder.descriptionView = ((TextView) view.findViewById(R.id.levelPuzzleDescr));
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    view.setFocusable(true);
    // A new listener is set on every bind, so a recycled view always answers for its current
    // position and pack.
    view.setOnClickListener(new LevelPackItemClickListener(this, position, levelPackNumber));
    if (levelPackNumber == 0) {
      holder.countView.setText("0/0");
      holder.titleView.setText(context.getString(R.string.comming_levels));
      holder.countView.setText("0/120");
      // A recycled row may hold another pack's description and colours.
      holder.descriptionView.setText("");
      holder.countView.setTextColor(this.context.getResources().getColor(R.color.cell_lock));
      holder.titleView.setTextColor(this.context.getResources().getColor(R.color.cell_lock));
      holder.descriptionView.setTextColor(this.context.getResources().getColor(R.color.cell_lock));
    } else {
      // Shows the solved count from token 5 out of 120, for example 37/120.
      holder.countView.setText(new StringBuilder(String.valueOf(levelPackSolved)).append("/120").toString());
      holder.titleView.setText((CharSequence) this.titles.get(Integer.toString(levelPackNumber)));
      holder.descriptionView.setText((CharSequence) this.descriptions.get(Integer.toString(levelPackNumber)));
      // Every branch sets all three colours, so a recycled row never keeps the previous pack's
      // colours.
      if (isLocked == 0) {
        holder.countView.setTextColor(this.context.getResources().getColor(R.color.tile_green));
        holder.titleView.setTextColor(this.context.getResources().getColor(R.color.tile_orange));
        holder.descriptionView.setTextColor(this.context.getResources().getColor(R.color.tile_orange));
      } else {
        // A locked pack shows 0/120 whatever its solved token says.
        holder.countView.setTextColor(this.context.getResources().getColor(R.color.cell_lock));
        holder.titleView.setTextColor(this.context.getResources().getColor(R.color.cell_lock));
        holder.descriptionView.setTextColor(this.context.getResources().getColor(R.color.cell_lock));
        holder.countView.setText("0/120");
      }
    }
    return view;
  }
}
