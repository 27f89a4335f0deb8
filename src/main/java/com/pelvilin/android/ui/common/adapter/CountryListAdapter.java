/*
 * Feeds an Android list widget with a country picker split into two sections. The constructor
 * fetches the list from CountryUtil once, and createItems turns it into a flat list. That list
 * holds a header, then the countries whose codes are in a fixed set, then a second header, then
 * every other country, with each section keeping the source order. getView inflates one of two
 * layouts depending on whether the row is a country or a header, and caches its TextView in a tag
 * holder for reuse.
 */
package com.pelvilin.android.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvilin.android.R;
import com.pelvilin.android.util.Country;
import com.pelvilin.android.util.CountryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CountryListAdapter extends BaseAdapter {

  private final LayoutInflater inflater;
  private final List<Item> items;

  public CountryListAdapter(Context context, boolean showPhonePrefix) {
    inflater = LayoutInflater.from(context);
    items = createItems(context, CountryUtil.getCountryList(), showPhonePrefix);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Item getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is a country row and type 1 is a header. Values must stay below getViewTypeCount so
    // the widget only hands back a recycled view of the same kind, which lets getView reuse the
    // tag's TextView without checking which layout it came from.
    return getItem(position).isCountryItem() ? 0 : 1;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Item item = getItem(position);
    ItemViewHolder holder;
    if (convertView != null) {
      holder = (ItemViewHolder) convertView.getTag();
    } else {
      holder = new ItemViewHolder();
      if (item.isCountryItem()) {
        convertView = inflater.inflate(R.layout.item_country, parent, false);
        holder.textView = (TextView) convertView.findViewById(R.id.tv_country_name);
      } else {
        convertView = inflater.inflate(R.layout.item_country_list_section_header, parent, false);
        holder.textView = (TextView) convertView.findViewById(R.id.tv_caption);
      }
      convertView.setTag(holder);
    }
    holder.textView.setText(item.text);
    return convertView;
  }

  private List<Item> createItems(Context context, List<Country> countries,
      boolean showPhonePrefix) {
    // Codes are matched exactly as returned by getCode(). The two loops test opposite conditions,
    // so each country lands in exactly one section; for example, source order FI, US, SE gives
    // header, FI, SE, header, US. If no code matches, the first header stands alone.
    Set<String> pelvilinCountryCodes = new HashSet<>(Arrays.asList("FI", "SE", "IE", "NO", "ES", "GB"));
    List<Item> items = new ArrayList<>();
    items.add(Item.newHeaderItem(context.getString(R.string.pelvilin_countries)));
    for (Country country : countries) {
      if (pelvilinCountryCodes.contains(country.getCode())) {
        items.add(Item.newCountryItem(country, showPhonePrefix));
      }
    }
    items.add(Item.newHeaderItem(context.getString(R.string.other_countries)));
    for (Country country : countries) {
      if (!pelvilinCountryCodes.contains(country.getCode())) {
        items.add(Item.newCountryItem(country, showPhonePrefix));
      }
    }
    return items;
  }

  public static class Item {

    /**
     * Null for header rows, and isCountryItem relies on that.
     */
    public final Country country;
    public final String text;

    public static Item newCountryItem(Country country, boolean showPhonePrefix) {
      return new Item(country, showPhonePrefix);
    }

    public static Item newHeaderItem(String text) {
      return new Item(text);
    }

    private Item(String text) {
      this.country = null;
      this.text = text;
    }

    /**
     * With showPhonePrefix set, the label is the name, a space, then getPhonePrefix(); otherwise
     * it is just the name.
     */
    private Item(Country country, boolean showPhonePrefix) {
      this.country = country;
      if (showPhonePrefix) {
        this.text = String.format("%s %s", country.getName(), country.getPhonePrefix());
      } else {
        this.text = country.getName();
      }
    }

    public boolean isCountryItem() {
      return country != null;
    }
  }

  private static class ItemViewHolder {

    public TextView textView;
  }
}
